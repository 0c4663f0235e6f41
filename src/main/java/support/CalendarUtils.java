package support;

import java.util.Calendar;

import shared.TimeManager;

/**
 * Texts of the time-shift date row: weekday, month/day and today / yesterday.
 */
public class CalendarUtils {
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static int getDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static String getWeekText(Calendar calendar) {
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDateText(Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * "今天", "昨天", "明天" for those days, else the month/day.
     */
    public static String getDayText(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long today = DateUtils.getDayStart(TimeManager.getInstance().getNow(), 0);
        long day = DateUtils.getDayStart(time, 0);
        long diff = Math.round((day - today) / (24 * 3600 * 1000.0));
        if (diff == 0) {
            return "今天";
        } else if (diff == -1) {
            return "昨天";
        } else if (diff == 1) {
            return "明天";
        }
        return getDateText(calendar);
    }
}
