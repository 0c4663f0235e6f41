package support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The play time of a programme as the guide writes it (HH:mm).
 */
public class PlaytimeUtils {
    public static String toPlaytime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }
}
