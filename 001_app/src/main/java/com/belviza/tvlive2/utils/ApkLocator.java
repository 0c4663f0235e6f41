package com.belviza.tvlive2.utils;

import android.content.Context;

import java.io.File;

/**
 * Finds the apks the menu downloaded: files/app/&lt;package&gt;.apk.
 */
public class ApkLocator {

    private static ApkLocator instance;
    private final Context context;

    private ApkLocator(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApkLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ApkLocator(context);
        }
        return instance;
    }

    private File getApk(String packageName) {
        return new File(new File(context.getFilesDir(), "app"), packageName + ".apk");
    }

    public boolean hasApk(String packageName) {
        File apk = getApk(packageName);
        return apk.isFile() && apk.length() > 0;
    }

    /** The apk's path, or null when it was not downloaded. */
    public String getApkPath(String packageName) {
        return hasApk(packageName) ? getApk(packageName).getAbsolutePath() : null;
    }
}
