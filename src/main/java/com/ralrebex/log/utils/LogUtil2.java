package com.ralrebex.log.utils;

import android.util.Log;

/**
 * The log library's own logging, off unless enabled.
 */
public class LogUtil2 {

    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        logError("LogUtil2", e);
    }
}
