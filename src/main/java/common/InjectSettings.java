package common;

import android.content.Context;

/**
 * Whether injected (third-party) channels are on.
 */
public class InjectSettings {
    private final PrefsHelper prefs;

    private InjectSettings(Context context) {
        prefs = new PrefsHelper(context);
    }

    public static InjectSettings getInstance(Context context) {
        return new InjectSettings(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("inject_enabled", false);
    }
}
