package app.core;

/**
 * The process-wide default logger (XLog.init): every level, printed by the platform's printer.
 */
public class Xlog {
    public static XlogLogger logger;

    public static synchronized void init() {
        if (logger == null) {
            logger = new XlogLogger(new XlogLogger.LoggerConfigBuilder());
        }
    }
}
