/*
 * Formats each log entry with a TimestampedLogFormatter and prints it to standard output; reading
 * LoggerRegistry.loggers in the constructor forces that class to initialize first.
 */
package app.core;

import java.util.Map;

/**
 * 控制台日志输出器
 */
public class ConsoleLogger implements LogPrinter {
    public TextFormatter formatter;

    public ConsoleLogger() {
        Map loggers = LoggerRegistry.loggers;
        this.formatter = new TimestampedLogFormatter();
    }

    @Override
    public void onResult(int level, String tag, String message) {
        String output = formatter.format(level, tag, message).toString();
        System.out.println(output);
    }
}
