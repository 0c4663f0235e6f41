/*
 * Shows a toast with the activity as context. VipPlayerCallback.showToast posts it through
 * runOnMain rather than showing the toast directly.
 */
package com.ralredor.newlive.home;

import core.ToastHelper;

/**
 * Runnable for showing toast on UI thread.
 */
public class ShowToastTask implements Runnable {
    public final VipPlayerCallback playerCallback;
    public final String message;

    public ShowToastTask(VipPlayerCallback playerCallback, String message) {
        this.playerCallback = playerCallback;
        this.message = message;
    }

    @Override
    public void run() {
        ToastHelper.show(playerCallback.activity, message);
    }
}
