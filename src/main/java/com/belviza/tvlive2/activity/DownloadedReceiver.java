package com.belviza.tvlive2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.util.AppUtils;

import java.io.File;

/**
 * The new version is downloaded: once the user chose to update, it goes to the installer.
 */
class DownloadedReceiver extends BroadcastReceiver {

    private final UpdateDialogActivity activity;

    DownloadedReceiver(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra("file_path");
        if (activity.downloading && path != null) {
            AppUtils.install(context, new File(path));
            activity.finish();
        }
    }
}
