package com.letv.leso.utils;

/**
 * Dates of the server ("2014-08-28" or "2014-08-28 20:00:00", or a year) as the screens show them.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * The year of a date; the text itself when it has no year in front.
     */
    public static String formatYear(String date) {
        if (date == null) {
            return null;
        }
        String d = date.trim();
        return d.length() >= 4 && d.substring(0, 4).matches("\\d{4}") ? d.substring(0, 4) : d;
    }

    /**
     * The date without its time.
     */
    public static String formatDate(String date) {
        if (date == null) {
            return null;
        }
        int space = date.indexOf(' ');
        return space > 0 ? date.substring(0, space) : date;
    }

    /**
     * Month and day of a play date ("08-28").
     */
    public static String formatPlayDate(String date) {
        String d = formatDate(date);
        if (d != null && d.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return d.substring(5);
        }
        return d == null ? "" : d;
    }
}
