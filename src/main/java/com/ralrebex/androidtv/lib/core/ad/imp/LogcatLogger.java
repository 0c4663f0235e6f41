/*
 * Forwards debug messages to Android's Log.d only while the shared static flag is true, and drops
 * every call otherwise.
 */
package com.ralrebex.androidtv.lib.core.ad.imp;

import android.util.Log;

import com.ralrebex.androidtv.lib.core.ad.api.ILog;

public class LogcatLogger implements ILog {
    /**
     * The flag is off by default, and this single flag governs all instances.
     */
    static public boolean enabled = false;

    @Override
    public void d(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        if (enabled)
            Log.d(tag, msg, tr);
    }
}
