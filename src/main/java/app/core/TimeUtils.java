package app.core;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Time helpers of the zone name lookup (ZoneNameCache).
 */
public class TimeUtils {
    /** The date format symbols of the locale, whose zone strings name the time zones. */
    public static DateFormatSymbols getDateFormatSymbols(Locale locale) {
        return DateFormatSymbols.getInstance(locale);
    }
}
