package app.core;

/**
 * Formats one log entry with the time it was logged at.
 */
public interface TimeStampFormatter {
    CharSequence format(long timestamp, int level, String tag, String message);
}
