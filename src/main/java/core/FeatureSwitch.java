package core;

import common.PrefsHelper;

/**
 * Switches of the screen's parts from the cloud config: the member (hy) entry, the periodic check
 * and the channel info.
 */
public class FeatureSwitch {
    private static final FeatureSwitch instance = new FeatureSwitch();

    public static FeatureSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return PrefsHelper.app().getBoolean("switch_hy", false);
    }

    public boolean isCheckEnabled() {
        return PrefsHelper.app().getBoolean("switch_check", false);
    }

    public boolean isInfoEnabled() {
        return PrefsHelper.app().getBoolean("switch_info", true);
    }
}
