package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The named loggers of the process, by tag.
 */
public class LoggerRegistry {
    public static final Map<String, XlogLogger> loggers = new ConcurrentHashMap<>();
}
