package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 登录状态监听
 */
public class LoginStateListener implements PlayerCallback {

    public final LoginOwner owner;

    public LoginStateListener(final LoginOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {}

    @Override
    public void onEvent(StreamInfo info) {
        // Every event refreshes ads, the channel list, login info and product info before updating
        // the time source.
        AdManager.instance.loadAds();
        //重新加载频道列表
        LiveChannelManager.instance.reload();

        //发送刷新登录信息广播
        Intent responseIntent = new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO");
        LocalBroadcastManager.getInstance(owner.host.context).sendBroadcast(responseIntent);

        //刷新会员商品信息
        Intent intent2 = new Intent("com.ralredor.base.action.REFRESH_PRODUCT_INFO");
        LocalBroadcastManager.getInstance(owner.host.context).sendBroadcast(intent2);
        TimeSource.instance.setUserKey(StringUtils.getUserKey(owner.host.context));
        TimeSource timeSource = TimeSource.instance;
        UserPreferences preferences = UserManager2.getInstance().preferences;
        // -1 means no stored equity time, so missing preferences leave equity inactive.
        long equityTime = -1L;
        if (preferences != null) {
            SharedPreferences prefs = preferences.prefs;
            if (prefs != null) {
                equityTime = prefs.getLong("equity_time", -1L);
            }
        }
        // Equity is active only while the stored time lies after the time source's current time.
        timeSource.setEquityActive(equityTime > AppConfigManager.instance.getServerTimeMillis());
    }
    @Override
    public void onStatus(int status) {
    }

}
