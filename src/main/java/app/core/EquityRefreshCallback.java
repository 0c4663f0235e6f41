package app.core;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * After the member center refreshed the user info: the panel shows it, and when an equity began
 * or ended meanwhile the rest of the app is told (REFRESH_LOGIN_INFO).
 */
public class EquityRefreshCallback implements TaskCallback {
    public final MemberCenterView view;
    public final boolean originAdEquity;
    public final boolean originEquity;

    public EquityRefreshCallback(MemberCenterView view, boolean originAdEquity, boolean originEquity) {
        this.view = view;
        this.originAdEquity = originAdEquity;
        this.originEquity = originEquity;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        view.refreshUserInfo();
        LoginManager manager = LoginManager.instance;
        if (manager.isAdEquityActive() != originAdEquity || manager.isEquityActive() != originEquity) {
            LocalBroadcastManager.getInstance(view.context).sendBroadcast(new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(int code) {
        view.refreshUserInfo();
    }
}
