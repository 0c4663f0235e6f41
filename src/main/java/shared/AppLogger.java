package shared;

import app.core.Logger2;

/**
 * The newer screen's log calls, written to the app's logger.
 */
public class AppLogger {

    public static void verbose(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Logger2.error(tag, msg, e);
    }
}
