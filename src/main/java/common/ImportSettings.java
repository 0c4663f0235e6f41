package common;

import android.content.Context;

/**
 * Whether imported channels are on.
 */
public class ImportSettings {
    private final PrefsHelper prefs;

    private ImportSettings(Context context) {
        prefs = new PrefsHelper(context);
    }

    public static ImportSettings getInstance(Context context) {
        return new ImportSettings(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("import_enabled", false);
    }
}
