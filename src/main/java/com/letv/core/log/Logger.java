package com.letv.core.log;

import android.util.Log;

/**
 * Tagged logger of the core library; every message goes to the system log under its tag.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
