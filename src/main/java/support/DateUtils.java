package support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import shared.TimeManager;

/**
 * Days of the time-shift panel: day keys (yyyyMMdd), the look-back limit and the hour-long gaps
 * filled before or after a day's programme list. Times are the server's (TimeManager).
 */
public class DateUtils {

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDayKey(long time) {
        return format(time, "yyyyMMdd");
    }

    public static String todayKey() {
        return formatDayKey(TimeManager.getInstance().getNow());
    }

    /**
     * The day a programme ending at endTime belongs to (an end at midnight is the day before).
     */
    public static String dayKeyOf(long endTime) {
        return formatDayKey(endTime - 1);
    }

    public static String dayKeyOfStart(long startTime) {
        return formatDayKey(startTime);
    }

    public static long parseDayKey(String key) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(key).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static boolean isAfterNow(long time) {
        return time > TimeManager.getInstance().getNow();
    }

    /**
     * Older than the look-back window allows.
     */
    public static boolean isBeforeLimit(long time) {
        return time < TimeManager.getInstance().getLimitTime();
    }

    /**
     * The given hour of the day of time.
     */
    public static long getDayStart(long time, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The start of the hour holding time; -1 before the look-back limit.
     */
    public static long getPrevStart(long time) {
        long start = time - time % (3600 * 1000L);
        return isBeforeLimit(start) ? -1 : start;
    }

    /**
     * The end of the hour holding time; -1 when that is later than now.
     */
    public static long getNextEnd(long time) {
        long end = time - time % (3600 * 1000L) + 3600 * 1000L;
        return isAfterNow(end) ? -1 : end;
    }
}
