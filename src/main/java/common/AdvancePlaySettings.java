package common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's switch for playing a channel's programme ahead of its air time (advance channels);
 * on unless turned off.
 */
public class AdvancePlaySettings {
    private static final String KEY = "advance_play_enabled";

    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(KEY, true);
    }
}
