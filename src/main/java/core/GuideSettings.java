package core;

import common.PrefsHelper;

/**
 * The guide's settings: whether the app starts with the box.
 */
public class GuideSettings {
    private static final GuideSettings instance = new GuideSettings();

    public static GuideSettings getInstance() {
        return instance;
    }

    public void setAutoStart(boolean autoStart) {
        PrefsHelper.app().putBoolean("auto_start", autoStart);
    }
}
