/*
 * Fills a JSON object with locale and time zone fields: language from the resource configuration's
 * locale, region from the default locale, a clamped whole-hour raw offset, the zone ID and the
 * current offset in seconds. parseJson writes into the object it is given and returns true, while
 * any JSONException propagates to the caller.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoParams extends JsonModel {

    public final Context context;

    public DeviceInfoParams(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    public boolean parseJson(JSONObject params) throws JSONException {
        // 获取系统语言
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = config.locale;
        String lang = sysLocale.getLanguage();
        params.put("language", lang);

        // 获取时区
        TimeZone timeZone = TimeZone.getDefault();
        // Whole hours, truncated toward zero, ignoring daylight saving, then clamped to -12..12.
        // For example, 19800000 ms (+5:30) gives 5.
        int timeZoneRawOffset = timeZone.getRawOffset() / (60 * 60 * 1000);
        if (timeZoneRawOffset < -12) {
            timeZoneRawOffset = -12;
        }
        if (timeZoneRawOffset > 12) {
            timeZoneRawOffset = 12;
        }
        params.put("timezone", timeZoneRawOffset);

        // Region comes from the default locale, which may differ from the configuration locale
        // that supplied the language.
        Locale locale = Locale.getDefault();
        String region = locale.getCountry();
        params.put("region", region);

        // Calendar.getInstance uses the default zone, so this is normally the same zone as above.
        // Unlike "timezone", tz_offset includes daylight saving, so a +1:00 zone in summer gives
        // 3600 while "timezone" stays 1.
        Calendar cal = Calendar.getInstance();
        TimeZone zone = cal.getTimeZone();
        String zoneName = zone.getID();
        // Seconds at the current instant, daylight saving included. For example, a +8:00 zone
        // gives 28800.
        long offset = zone.getOffset(System.currentTimeMillis()) / 1000;
        params.put("tz_name", zoneName);
        // Offsets are below one day (86400 seconds), so the value fits in an int.
        params.put("tz_offset", (int) offset);

        return true;
    }

}
