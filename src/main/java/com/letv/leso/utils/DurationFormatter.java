package com.letv.leso.utils;

/**
 * A duration in seconds as "mm:ss", or "h:mm:ss" from an hour on.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }
}
