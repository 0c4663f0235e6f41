package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date-time pattern (y, M, d, H, m, s, S and quoted text) that prints instants in the default
 * time zone.
 */
public final class DateTimeFormat {
    public final String pattern;

    private DateTimeFormat(String pattern) {
        this.pattern = pattern;
    }

    public static DateTimeFormat forPattern(String pattern) {
        return new DateTimeFormat(pattern);
    }

    public String print(Instant instant) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(instant.millis));
    }
}
