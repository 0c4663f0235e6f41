/*
 * Handles the broadcast for a successful silent install. It does the same cleanup as
 * SilentInstallFail: it deletes the "apk" subdirectory and removes the last_file_name, file_size
 * and is_downloaded keys from UPDATE_APP_FILE. It then starts the app's launch intent, but only
 * when AppUtils reports that the app is not in the foreground.
 */
package com.ralredor.tvlive2.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.Logger2;
import app.core.AppUtils;
import app.core.StringUtils2;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;

import java.io.File;

/**
 * 静默安装成功广播
 */
public class SilentInstallSuccess extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("SilentInstallSuccess","Silent install success");
        File dir = FileUtils.getSubDir(context, "apk");
        FileUtils.deleteRecursive(dir);
        PrefStore preferenceHelper = new PrefStore(context, "UPDATE_APP_FILE");
        preferenceHelper.remove("last_file_name");
        preferenceHelper.remove("file_size");
        preferenceHelper.remove("is_downloaded");
        // 安装成功后，若app不在前台则启动主界面
        if(!AppUtils.isAppInForeground(context)){
            context.startActivity(StringUtils2.buildLaunchIntent(context));
        }
    }

}
