package core;

import android.content.Context;

import common.PrefsHelper;

/**
 * Counts the app's starts for the statistics.
 */
public class AppStatsManager {
    private static AppStatsManager instance;
    private final PrefsHelper prefs;
    public int starts;

    private AppStatsManager(Context context) {
        prefs = new PrefsHelper(context);
    }

    public static synchronized AppStatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatsManager(context);
        }
        return instance;
    }

    public void init() {
        starts = prefs.getInt("app_starts", 0) + 1;
        prefs.putInt("app_starts", starts);
    }
}
