/*
 * Thin wrappers over android.util.Log that drop a message when logging is switched off or when the
 * tag or message is null or empty.
 */
package com.ralrebex.sdk.ad.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    /**
     * Global switch read on each call, so setting it to false silences every level and
     * printException at once.
     */
    public static boolean enabled = true;

    public static void verbose(String TAG, String msg) {
        if (enabled && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(msg)) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String TAG, String msg) {
        if (enabled && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String TAG, String msg) {
        if (enabled && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String TAG, String msg) {
        if (enabled && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(msg)) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (enabled && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Prints to standard error rather than through Log, and ignores a null throwable.
     */
    public static void printException(Throwable e) {
        if (enabled && e != null) {
            e.printStackTrace();
        }

    }
}
