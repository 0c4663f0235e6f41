package com.belviza.jni;

import android.content.Context;

import java.io.File;

/**
 * Loads the native library of a JNI class that extends it, from the file of that name in the
 * app's files folder.
 */
public class JniLoader {

    /**
     * False when the file is missing or can't be loaded.
     */
    public static boolean loadLibrary(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            if (file.exists()) {
                System.load(file.getAbsolutePath());
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
