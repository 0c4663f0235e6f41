package com.belviza.tvlive2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The download's progress, in percent.
 */
class ProgressReceiver extends BroadcastReceiver {

    private final UpdateDialogActivity activity;

    ProgressReceiver(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.downloadProgress = intent.getIntExtra("progress", activity.downloadProgress);
        activity.progressBar.setProgress(activity.downloadProgress);
    }
}
