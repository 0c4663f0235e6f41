package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Simple internal Activation Logging class.
 */
public class ActivationLog {
    /**
     * FINE is below the default INFO threshold, so messages reach handlers only if the logger is
     * configured lower.
     */
    public static final Level level = Level.FINE;
    public static Logger logger;
    public static boolean debugEnabled = false;

    static {
        // if this value is true, messages are logged regardless of the Logger's level
        try {
            // Boolean.getBoolean is true only when the property equals "true", ignoring case.
            debugEnabled = Boolean.getBoolean("javax.activation.debug");
        } catch (Throwable t) {
            // property not readable; debugging stays off
        }
        logger = Logger.getLogger("javax.activation");
    }

    public ActivationLog() {
    }

    /**
	 * Simple internal logging function.
	 * Also prints to standard output when debugging is enabled.
	 */
    public static void log(String msg) {
        if (debugEnabled) {
            System.out.println(msg);
        }
        logger.log(level, msg);
    }

    /**
	 * Simple internal logging function with throwable.
	 * Also prints to standard output when debugging is enabled.
	 */
    public static void logWithError(String msg, Throwable error) {
        if (debugEnabled) {
            System.out.println(msg + "; Exception: " + error);
        }
        logger.log(level, msg, error);
    }

    public static boolean isLoggable() {
        // Lets callers skip building a message that would be dropped anyway.
        return debugEnabled || logger.isLoggable(level);
    }

}
