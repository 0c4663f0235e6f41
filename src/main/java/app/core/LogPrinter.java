package app.core;

/**
 * Prints one log line of the given Android priority (the XLog printer): to logcat, the console or
 * a file.
 */
public interface LogPrinter {
    void onResult(int level, String tag, String message);
}
