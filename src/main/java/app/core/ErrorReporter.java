package app.core;

import android.util.Log;

import java.util.Locale;

/**
 * The network library's error log: DEBUG turns on its verbose logging (tag "Volley").
 */
public class ErrorReporter {
    public static final String TAG = "Volley";
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void report(Throwable throwable, String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args), throwable);
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, String.format(Locale.US, format, args));
    }

    public static void debug(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, String.format(Locale.US, format, args));
        }
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
