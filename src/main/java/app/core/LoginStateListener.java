/*
 * Implements the player callback so that each stream event refreshes app state through the owner's
 * context, saves credentials and recomputes the equity flag. onStart and onStatus do nothing.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 登录状态监听
 */
public class LoginStateListener implements PlayerCallback {

    public final LoginPresenter2 owner;

    public LoginStateListener(final LoginPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {}

    @Override
    public void onEvent(StreamInfo info) {
        // Every event refreshes ads, the channel list, login info and product info before the
        // plugin gets the user's credentials and the equity flag is stored.
        AdManager.instance.requestAdConfig();
        //重新加载频道列表
        LiveChannelManager.instance.reloadChannels();

        //发送刷新登录信息广播
        Intent responseIntent = new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO");
        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(responseIntent);

        //刷新会员商品信息
        Intent productIntent = new Intent("com.ralredor.base.action.REFRESH_PRODUCT_INFO");
        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(productIntent);
        LoginManager.saveCredentials(LoginManager.instance);
        UserPrefs preferences = AccountManager.getInstance().userPrefs;
        // -1 is the fallback whether prefs or the key is missing, so the flag comes out false
        // unless the server time is below -1.
        long equityTime = -1L;
        if (preferences != null) {
            SharedPreferences prefs = preferences.prefs;
            if (prefs != null) {
                equityTime = prefs.getLong("equity_time", -1L);
            }
        }
        // The flag is true only when the stored time is strictly later than the server clock; for
        // example, equity_time 5000 against server time 4000 gives true, and equal values give
        // false.
        AppConfigManager.instance.setPreGwEquity(equityTime > AppConfigManager.instance.getServerTimeMillis());
    }
    @Override
    public void onStatus(int status) {
    }

}
