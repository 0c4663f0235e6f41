/*
 * Reacts to a login event from the album no-data view. It re-requests the ad config, broadcasts a
 * login-refresh intent locally, saves the login credentials, and sets the pre-GW equity flag from
 * the stored equity time. The start and status callbacks do nothing.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.SharedPreferences;

import com.ralredor.tvcore.discovery.album.AlbumPicNoDataView;

public class AlbumLoginCallback implements PlayerCallback {

    public final AlbumPicNoDataView view;

    public AlbumLoginCallback(AlbumPicNoDataView view) {
        this.view = view;
    }

    @Override
    public void onEvent(StreamInfo streamInfo) {
        AdManager.instance.requestAdConfig();
        Intent intent = new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO");
        LocalBroadcastManager.getInstance(view.context).sendBroadcast(intent);
        LoginManager.saveCredentials(LoginManager.instance);
        AppConfigManager timeSource = AppConfigManager.instance;
        UserPrefs store = AccountManager.getInstance().userPrefs;
        // -1 stands for no stored time; it is kept when there is no user prefs store or no
        // SharedPreferences in it.
        long equityTime = -1L;
        if (store != null) {
            SharedPreferences prefs = store.prefs;
            if (prefs != null) {
                equityTime = prefs.getLong("equity_time", -1L);
            }
        }
        // The flag is true only while the stored equity time lies after the server's current time:
        // equity 2000 against server time 1000 gives true, and the default -1 gives false for any
        // non-negative server time.
        timeSource.setPreGwEquity(equityTime > AppConfigManager.instance.getServerTimeMillis());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStatus(int status) {

    }
}
