package com.letv.pp.log;

import android.util.Log;

/**
 * Log of the CDE player, under the caller's tag.
 */
public final class PlayerLogger {

    private PlayerLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
