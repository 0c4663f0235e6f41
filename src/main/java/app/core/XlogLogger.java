package app.core;

/**
 * A logger with its own config (XLog's Logger): prints through the config's printer under its tag
 * when the level is at least the config's log level.
 */
public class XlogLogger {
    public final LoggerConfig config;

    public XlogLogger(LoggerConfigBuilder builder) {
        LogPrinter printer = builder.printer != null ? builder.printer : Logger2.instance.createPrinter();
        config = new LoggerConfig(builder.logLevel, builder.tag, builder.stackTraceEnabled,
                builder.stackTraceOrigin, builder.stackTraceConfigured ? builder.stackTraceDepth : 0, printer);
    }

    public void log(int level, String msg) {
        if (level < config.logLevel) {
            return;
        }
        if (config.stackTraceEnabled) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            StringBuilder sb = new StringBuilder(msg);
            int depth = config.stackTraceDepth > 0 ? config.stackTraceDepth : trace.length;
            for (int i = 1; i < trace.length && i <= depth; i++) {
                sb.append("\n\tat ").append(trace[i]);
            }
            msg = sb.toString();
        }
        config.printer.onResult(level, config.tag, msg);
    }

    public static class LoggerConfigBuilder {
        public int logLevel = Integer.MIN_VALUE;
        public String tag = "X-LOG";
        public boolean stackTraceEnabled;
        public String stackTraceOrigin;
        public int stackTraceDepth;
        public boolean stackTraceConfigured;
        public LogPrinter printer;
    }
}
