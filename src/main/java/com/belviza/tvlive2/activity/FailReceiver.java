package com.belviza.tvlive2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The download failed: once the user chose to update, the dialog says so and closes.
 */
class FailReceiver extends BroadcastReceiver {

    private final UpdateDialogActivity activity;

    FailReceiver(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.downloading) {
            activity.showDownloadFailed();
        }
    }
}
