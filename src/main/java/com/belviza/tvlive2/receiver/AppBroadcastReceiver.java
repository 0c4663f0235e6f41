/*
 * Deletes a cached APK when a package broadcast arrives. The package name from the intent data
 * names a file <package>.apk in the app cache directory, and that file is removed only if its
 * canonical path lies inside the directory.
 */
package com.belviza.tvlive2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;
import com.belviza.base.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("AppBroadcastReceiver","onReceive");
        String action = intent.getAction();
        // For a data URI such as package:com.example.tv the scheme-specific part is
        // com.example.tv. With no data, pn is null and the file name becomes null.apk.
        String pn = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        File cacheFile = FileUtils.getDir(context,"app");
        File apkFile = new File(cacheFile, pn+".apk");
        // Canonical paths resolve ../ segments in the name, so a name that leads outside the cache
        // directory is ignored.
        if (!isInsideDir(cacheFile, apkFile)) {
            Logger.debug("AppBroadcastReceiver","ignore file:"+apkFile.toString());
            return;
        }
        if (apkFile.exists()) {
            apkFile.delete();
            Logger.debug("AppBroadcastReceiver","delete file:"+apkFile.toString());
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Adding the separator stops a sibling such as app2 from matching the base app as a
            // plain string prefix. An IOException from resolving either path counts as outside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
