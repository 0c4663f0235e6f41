package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The settings of one XlogLogger: the lowest level it prints, its tag, its printer and how it lays
 * out JSON.
 */
public class LoggerConfig {
    public final int logLevel;
    public final String tag;
    public final boolean stackTraceEnabled;
    public final String stackTraceOrigin;
    public final int stackTraceDepth;
    public final LogPrinter printer;
    public final JsonFormatter jsonFormatter = new JsonFormatter();

    public LoggerConfig(int logLevel, String tag, boolean stackTraceEnabled, String stackTraceOrigin,
                        int stackTraceDepth, LogPrinter printer) {
        this.logLevel = logLevel;
        this.tag = tag;
        this.stackTraceEnabled = stackTraceEnabled;
        this.stackTraceOrigin = stackTraceOrigin;
        this.stackTraceDepth = stackTraceDepth;
        this.printer = printer;
    }

    /**
     * Indents a JSON object or array by 4; text that is neither is returned as it is.
     */
    public static class JsonFormatter {
        public String format(String json) {
            if (json == null) {
                return "null";
            }
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    return new JSONObject(trimmed).toString(4);
                }
                if (trimmed.startsWith("[")) {
                    return new JSONArray(trimmed).toString(4);
                }
            } catch (Exception e) {
                // not JSON after all: printed as given
            }
            return json;
        }
    }
}
