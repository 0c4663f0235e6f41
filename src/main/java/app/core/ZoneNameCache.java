package app.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Caches localized time zone names per locale and zone id; lookups are synchronized because the
 * maps are plain HashMaps filled on demand.
 */
public class ZoneNameCache implements ZoneNameProvider {
    public HashMap<Locale, Map<String, Map<String, Object>>> longNames = newMap();
    public HashMap<Locale, Map<String, Map<Boolean, Object>>> canonicalNames = newMap();

    @Override
    public String getLongName(Locale locale, String str, String str2) {
        String[] lookupNames = lookupNames(locale, str, str2);
        return lookupNames == null ? null : lookupNames[1];
    }

    @Override
    public String getCanonicalName(Locale locale, String str, String str2) {
        String[] lookupNames = lookupNames(locale, str, str2);
        return lookupNames == null ? null : lookupNames[0];
    }

    public final HashMap newMap() {
        return new HashMap(7);
    }

    /**
     * Returns the {short, long} localized names for the English short name str2, standard or
     * daylight, or null when an argument is null or nothing matches.
     */
    public final synchronized String[] lookupNames(Locale locale, String str, String str2) {
        String[] localNames = null;
        if (locale == null || str == null || str2 == null) {
            return null;
        }
        Map zoneIdMap = this.longNames.get(locale);
        if (zoneIdMap == null) {
            zoneIdMap = newMap();
            this.longNames.put(locale, zoneIdMap);
        }
        Map hashMap = (Map) zoneIdMap.get(str);
        // The inner map is stored before searching, so an unknown zone is cached as empty and
        // never scanned again.
        if (hashMap == null) {
            hashMap = newMap();
            zoneIdMap.put(str, hashMap);
            String[] strArr = null;
            for (String[] strArr2 : TimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()) {
                // Rows need at least five entries because indices up to 4 are read.
                if (strArr2 != null && strArr2.length >= 5 && str.equals(strArr2[0])) {
                    strArr = strArr2;
                    break;
                }
            }
            for (String[] strArr3 : TimeUtils.getDateFormatSymbols(locale).getZoneStrings()) {
                if (strArr3 != null && strArr3.length >= 5 && str.equals(strArr3[0])) {
                    localNames = strArr3;
                    break;
                }
            }
            if (strArr != null && localNames != null) {
                hashMap.put(strArr[2], new String[]{localNames[2], localNames[1]});
                // When the English standard and daylight short names are equal, the daylight entry
                // gets "-Summer" so it does not overwrite the standard one.
                if (strArr[2].equals(strArr[4])) {
                    hashMap.put(strArr[4] + "-Summer", new String[]{localNames[4], localNames[3]});
                } else {
                    hashMap.put(strArr[4], new String[]{localNames[4], localNames[3]});
                }
            }
        }
        return (String[]) hashMap.get(str2);
    }

    public final synchronized String[] lookupNamesWithDst(Locale locale, String str, String str2, boolean z) {
        String[] localNames = null;
        if (locale == null || str == null || str2 == null) {
            return null;
        }
        // "Etc/" ids are looked up without the prefix.
        if (str.startsWith("Etc/")) {
            str = str.substring(4);
        }
        Map zoneIdMap = this.canonicalNames.get(locale);
        if (zoneIdMap == null) {
            zoneIdMap = newMap();
            this.canonicalNames.put(locale, zoneIdMap);
        }
        Map hashMap = (Map) zoneIdMap.get(str);
        if (hashMap == null) {
            hashMap = newMap();
            zoneIdMap.put(str, hashMap);
            String[] strArr = null;
            for (String[] strArr2 : TimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()) {
                if (strArr2 != null && strArr2.length >= 5 && str.equals(strArr2[0])) {
                    strArr = strArr2;
                    break;
                }
            }
            for (String[] strArr3 : TimeUtils.getDateFormatSymbols(locale).getZoneStrings()) {
                if (strArr3 != null && strArr3.length >= 5 && str.equals(strArr3[0])) {
                    localNames = strArr3;
                    break;
                }
            }
            if (strArr != null && localNames != null) {
                // TRUE holds the standard names and FALSE the daylight ones.
                hashMap.put(Boolean.TRUE, new String[]{localNames[2], localNames[1]});
                hashMap.put(Boolean.FALSE, new String[]{localNames[4], localNames[3]});
            }
        }
        return (String[]) hashMap.get(z);
    }
}
