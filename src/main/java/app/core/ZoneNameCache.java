/*
 * Caches localized time-zone display names for each locale and zone id. The entries are built
 * lazily by finding the zone's row in the English and the requested locale's DateFormatSymbols
 * zone strings. lookupNames keys each pair by English short name and backs getLongName and
 * getCanonicalName, which take the long and short halves. lookupNamesWithDst keeps a separate
 * cache keyed by a Boolean standard-time flag and removes an "Etc/" prefix first. Both lookups are
 * synchronized on the instance, so their lazy fills do not interleave.
 */
package app.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ZoneNameCache implements ZoneNameProvider {
    public HashMap<Locale, Map<String, Map<String, Object>>> longNames = newMap();
    public HashMap<Locale, Map<String, Map<Boolean, Object>>> canonicalNames = newMap();

    @Override
    public String getLongName(Locale locale, String id, String nameKey) {
        String[] lookupNames = lookupNames(locale, id, nameKey);
        return lookupNames == null ? null : lookupNames[1];
    }

    @Override
    public String getCanonicalName(Locale locale, String id, String nameKey) {
        String[] lookupNames = lookupNames(locale, id, nameKey);
        // Index 0 of the pair is the localized short name.
        return lookupNames == null ? null : lookupNames[0];
    }

    /**
     * A raw HashMap with initial capacity 7 is used at every cache level.
     */
    public final HashMap newMap() {
        return new HashMap(7);
    }

    /**
     * Returns the {short, long} localized names for the English short name nameKey, standard or
     * daylight, or null when an argument is null or nothing matches.
     */
    public final synchronized String[] lookupNames(Locale locale, String id, String nameKey) {
        String[] localNames = null;
        if (locale == null || id == null || nameKey == null) {
            return null;
        }
        Map zoneIdMap = this.longNames.get(locale);
        if (zoneIdMap == null) {
            zoneIdMap = newMap();
            this.longNames.put(locale, zoneIdMap);
        }
        Map hashMap = (Map) zoneIdMap.get(id);
        // The empty map is stored before scanning, so a zone with no matching rows is scanned once
        // per locale and afterwards always yields null.
        if (hashMap == null) {
            hashMap = newMap();
            zoneIdMap.put(id, hashMap);
            String[] englishRow = null;
            for (String[] row : TimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()) {
                // Each zone-string row is {id, long standard, short standard, long daylight, short
                // daylight}; rows with fewer than 5 entries are skipped.
                if (row != null && row.length >= 5 && id.equals(row[0])) {
                    englishRow = row;
                    break;
                }
            }
            for (String[] row : TimeUtils.getDateFormatSymbols(locale).getZoneStrings()) {
                if (row != null && row.length >= 5 && id.equals(row[0])) {
                    localNames = row;
                    break;
                }
            }
            if (englishRow != null && localNames != null) {
                hashMap.put(englishRow[2], new String[]{localNames[2], localNames[1]});
                // When the English standard and daylight short names are equal, the daylight key
                // gets a "-Summer" suffix so it does not overwrite the standard entry; for
                // example, both "GMT" gives the keys "GMT" and "GMT-Summer".
                if (englishRow[2].equals(englishRow[4])) {
                    hashMap.put(englishRow[4] + "-Summer", new String[]{localNames[4], localNames[3]});
                } else {
                    hashMap.put(englishRow[4], new String[]{localNames[4], localNames[3]});
                }
            }
        }
        return (String[]) hashMap.get(nameKey);
    }

    public final synchronized String[] lookupNamesWithDst(Locale locale, String id, String nameKey, boolean standardTime) {
        String[] localNames = null;
        if (locale == null || id == null || nameKey == null) {
            return null;
        }
        // For example, "Etc/GMT" is looked up as "GMT".
        if (id.startsWith("Etc/")) {
            id = id.substring(4);
        }
        Map zoneIdMap = this.canonicalNames.get(locale);
        if (zoneIdMap == null) {
            zoneIdMap = newMap();
            this.canonicalNames.put(locale, zoneIdMap);
        }
        Map hashMap = (Map) zoneIdMap.get(id);
        if (hashMap == null) {
            hashMap = newMap();
            zoneIdMap.put(id, hashMap);
            String[] englishRow = null;
            for (String[] row : TimeUtils.getDateFormatSymbols(Locale.ENGLISH).getZoneStrings()) {
                if (row != null && row.length >= 5 && id.equals(row[0])) {
                    englishRow = row;
                    break;
                }
            }
            for (String[] row : TimeUtils.getDateFormatSymbols(locale).getZoneStrings()) {
                if (row != null && row.length >= 5 && id.equals(row[0])) {
                    localNames = row;
                    break;
                }
            }
            if (englishRow != null && localNames != null) {
                // TRUE maps to the standard {short, long} pair and FALSE to the daylight pair; the
                // English row only decides whether any entry is stored.
                hashMap.put(Boolean.TRUE, new String[]{localNames[2], localNames[1]});
                hashMap.put(Boolean.FALSE, new String[]{localNames[4], localNames[3]});
            }
        }
        // standardTime is autoboxed to the Boolean key used above.
        return (String[]) hashMap.get(standardTime);
    }
}
