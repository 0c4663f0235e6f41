package com.ralredor.tvcore.report;

import android.content.Context;

import app.core.UserDefinedUtils;

/**
 * Reports why an update check brought no update info.
 */
public class EventReporter {

    public static void report(Context context, String message) {
        UserDefinedUtils.trackEventWithValue(context, "check_update_fail", message);
    }

    /** "Type: message" of the failure, or "unknown" without one. */
    public static String describe(Throwable e) {
        return e == null ? "unknown" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
