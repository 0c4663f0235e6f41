package core;

import common.PrefsHelper;

/**
 * Whether the trial tips are on.
 */
public class TrialSwitch {
    private static final TrialSwitch instance = new TrialSwitch();

    public static TrialSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return PrefsHelper.app().getBoolean("trial_tip_enabled", true);
    }
}
