/*
 * Receives a refresh interval in minutes from a CheckTask and reschedules the owning
 * RefreshTimer's refresh runnable on that timer's handler.
 */
package com.ralrebex.androidtv.lib.core.ad.controller;

import com.ralrebex.androidtv.lib.core.ad.task.CheckTask;

public class RefreshCallback implements CheckTask.Listener {
    public final RefreshTimer controller;

    public RefreshCallback(RefreshTimer controller) {
        this.controller = controller;
    }

    @Override
    public void scheduleRefresh(int minutes) {
        // Every queued callback and message on the handler is removed first, so only one refresh
        // stays pending. The 60L makes the product long, so 5 minutes becomes 300000 ms without
        // int overflow.
        RefreshTimer.getHandler(controller).removeCallbacksAndMessages(null);
        RefreshTimer.getHandler(controller).postDelayed(RefreshTimer.getRefreshTask(controller), minutes * 60L * 1000);
    }
}
