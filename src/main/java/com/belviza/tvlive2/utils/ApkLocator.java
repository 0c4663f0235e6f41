package com.belviza.tvlive2.utils;

import android.content.Context;

import java.io.File;

/**
 * Finds the apks the menu downloaded: files/app/&lt;package&gt;.apk.
 */
public class ApkLocator {

    private static ApkLocator instance;
    private final Context context;
    private final java.util.Map<String, String> recordedPaths = new java.util.HashMap<String, String>();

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
        String recorded = recordedPaths.get(packageName);
        if (recorded != null && new File(recorded).isFile()) {
            return recorded;
        }
        return hasApk(packageName) ? getApk(packageName).getAbsolutePath() : null;
    }

    /** Where the download of the package put its apk. */
    public void putApkPath(String packageName, String apkPath) {
        recordedPaths.put(packageName, apkPath);
    }
}
