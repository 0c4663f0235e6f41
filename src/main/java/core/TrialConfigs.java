package core;

import common.PrefsHelper;

/**
 * The trial configs by place.
 */
public class TrialConfigs {
    public static TrialConfig get(String place) {
        TrialConfig config = new TrialConfig();
        config.enabled = PrefsHelper.app().getBoolean("trial_" + place, false);
        return config;
    }
}
