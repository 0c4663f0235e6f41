package app.core;

import java.util.Locale;

/**
 * Gives the display names of a time zone: the long name and the canonical (short) name, for a
 * locale, a zone id and the zone's name key (ZoneNameCache looks them up).
 */
public interface ZoneNameProvider {
    String getLongName(Locale locale, String id, String nameKey);

    String getCanonicalName(Locale locale, String id, String nameKey);
}
