/*
 * Does the same cleanup as the failure receiver: it deletes the "apk" subdirectory and removes the
 * three download keys in UPDATE_APP_FILE. Then, only when the app is not in the foreground, it
 * sends the broadcast built by IntentUtils.createInstallSuccessIntent.
 */
package com.belviza.tvlive2.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.FileUtils;
import com.belviza.tvlive2.utils.IntentUtils;
import com.belviza.base.util.PrefStore;

import java.io.File;

public class SilentInstallSuccess extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.info("SilentInstallSuccess", "Silent install success");
    File apkDirectory = FileUtils.getSubDir(context, "apk");
    FileUtils.deleteRecursive(apkDirectory);
    PrefStore sharedPreferences = new PrefStore(context, "UPDATE_APP_FILE");
    sharedPreferences.remove("last_file_name");
    sharedPreferences.remove("file_size");
    sharedPreferences.remove("is_downloaded");
    // When the app is in the foreground, only the cleanup above runs and no broadcast is sent.
    if (!AppUtils.isAppInForeground(context)) {
      // 静默安装完成时程序在后台
      Intent restartIntent = IntentUtils.createInstallSuccessIntent(context);
      context.sendBroadcast(restartIntent);
    }
  }
}
