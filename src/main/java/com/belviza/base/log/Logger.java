package com.belviza.base.log;

import android.util.Log;

/**
 * Log output of the older version, one class for the tag-based calls (debug, info, warn, error, log)
 * and the untagged ones, which log under the app's tag.
 */
public class Logger {

    private static final String DEFAULT_TAG = "TvLive";

    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(Throwable tr) {
        Log.e(DEFAULT_TAG, String.valueOf(tr), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
