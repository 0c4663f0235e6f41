package com.letv.core.debug.log;

/**
 * Debug log of the screens: prints a message under one of the LogTag tags.
 */
public final class Log {

    private Log() {
    }

    public static void print(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
