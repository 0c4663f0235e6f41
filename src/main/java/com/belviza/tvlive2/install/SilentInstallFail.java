/*
 * On any received broadcast, deletes the "apk" subdirectory and removes the three update-download
 * keys from the UPDATE_APP_FILE preference store.
 */
package com.belviza.tvlive2.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;

import java.io.File;

public class SilentInstallFail extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.info("SilentInstallFail", "Silent install fail");
    File apkDirectory = FileUtils.getSubDir(context, "apk");
    FileUtils.deleteRecursive(apkDirectory);
    // The keys are cleared together with the files, so no file name, size or downloaded flag is
    // left pointing at deleted data.
    PrefStore sharedPreferences = new PrefStore(context, "UPDATE_APP_FILE");
    sharedPreferences.remove("last_file_name");
    sharedPreferences.remove("file_size");
    sharedPreferences.remove("is_downloaded");
  }
}
