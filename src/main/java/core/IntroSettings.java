package core;

import android.content.Context;

import common.PrefsHelper;

/**
 * Whether the introduction is shown when the viewer leaves.
 */
public class IntroSettings {
    private static final IntroSettings instance = new IntroSettings();

    public static IntroSettings get(Context context) {
        return instance;
    }

    public boolean isIntroEnabled() {
        return PrefsHelper.app().getBoolean("intro_enabled", false);
    }
}
