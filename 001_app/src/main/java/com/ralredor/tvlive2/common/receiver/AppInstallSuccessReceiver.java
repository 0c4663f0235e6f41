package com.ralredor.tvlive2.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralredor.appengine.log.AppLog;
import com.ralredor.tvcore.util.FileUtil;
import com.ralredor.tvcore.util.PreferenceHelper;

/**
 * Handles package broadcasts for this app only. It deletes the downloaded apk and removes the
 * three saved update keys, so the next download starts with no saved state.
 */
public class AppInstallSuccessReceiver extends BroadcastReceiver {

  private final String LAST_FILE_NAME = "last_file_name";
  private final String FILE_SIZE = "file_size";
  private final String IS_DOWNLOADED = "is_downloaded";
  private final String PREFERENCE_NAME = "UPDATE_APP_FILE";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      Uri uri = intent.getData();
      // For package broadcasts the data URI is "package:<name>", so the scheme-specific part is
      // the package name.
      String packageName = uri.getSchemeSpecificPart();
      if (context.getPackageName().equals(packageName)) {
        AppLog.info("AppInstallSuccessReceiver", "delete apk file");
        FileUtil.delete(FileUtil.getFileByType(context, "apk"));
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, PREFERENCE_NAME);
        preferenceHelper.remove(LAST_FILE_NAME);
        preferenceHelper.remove(FILE_SIZE);
        preferenceHelper.remove(IS_DOWNLOADED);
      }
    }
  }
}
