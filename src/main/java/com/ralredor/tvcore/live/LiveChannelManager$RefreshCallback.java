/*
 * Forwards AppConfig's refresh-finished notification to the LiveChannelManager it was built with,
 * calling reloadOfficialSource so a freshly loaded channel source gets promoted, unless PatchProxy
 * reports a patched body for onFinish.
 */
package com.ralredor.tvcore.live;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.core.AppConfig;

public class LiveChannelManager$RefreshCallback implements AppConfig.RefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LiveChannelManager manager;

    public LiveChannelManager$RefreshCallback(LiveChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.manager.reloadOfficialSource();
    }
}
