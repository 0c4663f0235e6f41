package support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of the guide: seconds or milliseconds made milliseconds, day keys and durations.
 */
public class TimeUtils {
    /**
     * A time in seconds (before the year 33658 in ms) becomes milliseconds.
     */
    public static long normalize(long time) {
        return time > 0 && time < 100000000000L ? time * 1000L : time;
    }

    /**
     * The start of the day of a yyyyMMdd key; 0 when the key is not one.
     */
    public static long parseDayKey(String key) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(key).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * Seconds as "1小时5分" or "5分钟".
     */
    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        if (minutes >= 60) {
            return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分");
        }
        return Math.max(1, minutes) + "分钟";
    }
}
