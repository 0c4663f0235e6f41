package common;

/**
 * Seconds as "mm:ss".
 */
public class TimeFormatter {
    public static String format(long seconds) {
        return TimeFormatUtils.formatDuration(seconds * 1000);
    }
}
