package com.belviza.tvlive2.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;
import com.belviza.base.utils.AppLauncher;
import com.belviza.base.utils.FileUtils;
import com.belviza.tvlive2.utils.IntentFactory;
import com.plugin.framework.prefs.PreferencesHelper;

import java.io.File;

public class SilentInstallSuccess extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.info("SilentInstallSuccess", "Silent install success");
    File apkDirectory = FileUtils.getSubDir(context, "apk");
    FileUtils.deleteRecursive(apkDirectory);
    PreferencesHelper sharedPreferences = new PreferencesHelper(context, "UPDATE_APP_FILE");
    sharedPreferences.remove("last_file_name");
    sharedPreferences.remove("file_size");
    sharedPreferences.remove("is_downloaded");
    if (!AppLauncher.isAppInForeground(context)) {
      // 静默安装完成时程序在后台
      Intent restartIntent = IntentFactory.createInstallSuccessIntent(context);
      context.sendBroadcast(restartIntent);
    }
  }
}
