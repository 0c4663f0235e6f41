/*
 * When a package-install broadcast names this app's own package, deletes the downloaded apk
 * directory and clears the stored download record (file name, size, downloaded flag) from the
 * UPDATE_APP_FILE preferences.
 */
package com.ralredor.tvlive2.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.Logger2;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;

public class AppInstallSuccessReceiver extends BroadcastReceiver {

  private final String LAST_FILE_NAME = "last_file_name";
  private final String FILE_SIZE = "file_size";
  private final String IS_DOWNLOADED = "is_downloaded";
  private final String PREFERENCE_NAME = "UPDATE_APP_FILE";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      Uri uri = intent.getData();
      String packageName = uri.getSchemeSpecificPart();
      // The package name is the data URI's scheme-specific part, so package:com.x gives com.x;
      // broadcasts about other packages are ignored.
      if (context.getPackageName().equals(packageName)) {
        Logger2.info("AppInstallSuccessReceiver", "delete apk file");
        FileUtils.deleteRecursive(FileUtils.getSubDir(context, "apk"));
        PrefStore preferenceHelper = new PrefStore(context, PREFERENCE_NAME);
        preferenceHelper.remove(LAST_FILE_NAME);
        preferenceHelper.remove(FILE_SIZE);
        preferenceHelper.remove(IS_DOWNLOADED);
      }
    }
  }
}
