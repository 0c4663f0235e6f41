/*
 * Handles the broadcast for a failed silent install. It logs the failure, deletes the "apk"
 * subdirectory and removes the three download keys from the UPDATE_APP_FILE preferences. The
 * cleanup matches SilentInstallSuccess step for step; only the log message differs.
 */
package com.ralredor.tvlive2.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.Logger2;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;

import java.io.File;

/**
 * 静默安装失败广播
 */
public class SilentInstallFail extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("SilentInstallFail","Silent install fail");
        File dir = FileUtils.getSubDir(context, "apk");
        FileUtils.deleteRecursive(dir);
        PrefStore preferenceHelper = new PrefStore(context, "UPDATE_APP_FILE");
        preferenceHelper.remove("last_file_name");
        preferenceHelper.remove("file_size");
        preferenceHelper.remove("is_downloaded");
    }

}
