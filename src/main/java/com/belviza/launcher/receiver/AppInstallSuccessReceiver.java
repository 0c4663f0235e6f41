package com.belviza.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belviza.base.log.Logger;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;

import java.io.File;

/**
 * 应用安装成功之后调用的Receiver
 */
public class AppInstallSuccessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            String pkgName = uri.getSchemeSpecificPart();
            if (context.getPackageName().equals(pkgName)) {
                Logger.info("AppInstallSuccessReceiver", "delete apk file");
                File downloadFile = FileUtils.getStorageDir(context, "apk");
                FileUtils.deleteFile(downloadFile);
                PrefStore store = new PrefStore(context, "UPDATE_APP_FILE");
                store.remove("last_file_name");
                store.remove("file_size");
                store.remove("is_downloaded");
            }
        }
    }

}
