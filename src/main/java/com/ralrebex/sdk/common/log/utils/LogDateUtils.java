package com.ralrebex.sdk.common.log.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days as the log directories name them: yyyyMMdd.
 */
public class LogDateUtils {

    public static final String DAY_PATTERN = "yyyyMMdd";

    public static Date parse(String day) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        format.setLenient(false);
        return format.parse(day);
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(date);
    }

    public static String getTodayDateString() {
        return format(new Date());
    }

    /**
     * Today at 00:00.
     */
    public static Date getTodayDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static int compareTo(String day1, String day2) throws ParseException {
        return parse(day1).compareTo(parse(day2));
    }

    /**
     * A day as the server gives it (yyyyMMdd, yyyy-MM-dd or a time in milliseconds) as yyyyMMdd; ""
     * when it is none of these.
     */
    public static String timeConvert(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String digits = time.replace("-", "").trim();
        if (digits.length() == 8) {
            try {
                return format(parse(digits));
            } catch (ParseException e) {
                return "";
            }
        }
        try {
            return format(new Date(Long.parseLong(digits)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
