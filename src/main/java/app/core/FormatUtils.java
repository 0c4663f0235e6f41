package app.core;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the member screens: dates of equity ends and the time left.
 */
public class FormatUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The day an equity ends; a 10-digit time is in seconds, a longer one in milliseconds.
     */
    public static String formatDuration(long endTime) {
        return formatDate(endTime);
    }

    public static String formatDate(long time) {
        if (String.valueOf(time).length() == 10) {
            time *= 1000L;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Days left of a span in milliseconds, rounded up; under a day it counts hours.
     */
    public static String formatRemaining(long remaining) {
        if (remaining <= 0) {
            return "Expired";
        }
        long hours = (remaining + 3599999L) / 3600000L;
        if (hours < 24) {
            return hours + " h left";
        }
        return ((hours + 23) / 24) + " days left";
    }
}
