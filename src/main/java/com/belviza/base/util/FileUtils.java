package com.belviza.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's working folders (apk, channel, app ...) and their cleanup.
 */
public class FileUtils {

    /**
     * A folder of the given name under the app's files, made if missing.
     */
    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getSubDir(Context context, String name) {
        return getDir(context, name);
    }

    public static File getInternalDir(Context context, String name) {
        return getDir(context, name);
    }

    /**
     * A folder on the external storage when it is mounted, else the internal one.
     */
    public static File getExternalDir(Context context, String name) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(name);
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                return dir;
            }
        }
        return getDir(context, name);
    }

    public static File getStorageDir(Context context, String name) {
        return getExternalDir(context, name);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            clearDir(file);
        }
        return file.delete();
    }

    public static boolean deleteRecursive(File file) {
        return deleteFile(file);
    }

    /**
     * Deletes what a folder holds and keeps the folder.
     */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }
}
