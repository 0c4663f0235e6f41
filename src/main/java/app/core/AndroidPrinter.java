package app.core;

import android.util.Log;

/**
 * Prints to logcat, cutting messages longer than logcat's line limit into several lines.
 */
public class AndroidPrinter implements LogPrinter {

    public static final int MAX_LENGTH = 4000;

    @Override
    public void onResult(int level, String tag, String message) {
        int length = message.length();
        for (int start = 0; start < length; start += MAX_LENGTH) {
            Log.println(level, tag, message.substring(start, Math.min(length, start + MAX_LENGTH)));
        }
        if (length == 0) {
            Log.println(level, tag, message);
        }
    }
}
