package app.core;

/**
 * Where the user is: the city chosen for the local channels (CITY_CODE) and the city the IP
 * location gave (LOCATED_CITY_CODE), kept in the LOCATION prefs.
 */
public class LocationPrefs {
    public static final LocationPrefs instance = new LocationPrefs();
    public final PrefStore prefs;

    public LocationPrefs() {
        prefs = new PrefStore(AppUtils.appContext, "LOCATION", 0);
    }

    public String getLocatedCityCode() {
        return prefs.preferences == null ? "" : prefs.preferences.getString("LOCATED_CITY_CODE", "");
    }
}
