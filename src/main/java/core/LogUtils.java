package core;

import shared.AppLogger;

/**
 * The screen's log: level 0 is info, 1 a warning and any other an error.
 */
public class LogUtils {
    public static void log(int level, String tag, String msg) {
        if (level == 0) {
            AppLogger.info(tag, msg);
        } else if (level == 1) {
            AppLogger.debug(tag, msg);
        } else {
            AppLogger.error(tag, msg);
        }
    }

    public static void flush() {
    }
}
