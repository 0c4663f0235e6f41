package com.ralrebex.sdk.kyapi.util;

import android.content.Context;

import java.io.File;

/**
 * Test mode and logging can be switched on on a device by a marker file in the app's files:
 * ralrebex/test (test mode on), ralrebex/release (test mode off), ralrebex/log (logging on).
 */
public class DebugConfig {

    public static final String DIR = "ralrebex";

    public static boolean isTestMode(Context context, boolean defaultValue) {
        if (marker(context, "test")) {
            return true;
        }
        if (marker(context, "release")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Logs in test mode, or when the log marker is there.
     */
    public static boolean isLogable(Context context, boolean test) {
        return test || marker(context, "log");
    }

    private static boolean marker(Context context, String name) {
        return context != null && new File(new File(context.getFilesDir(), DIR), name).exists();
    }
}
