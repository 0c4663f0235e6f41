package core;

import common.PrefsHelper;

/**
 * The channels whose trial tip was shown.
 */
public class TrialRecorder {
    private static final TrialRecorder instance = new TrialRecorder();

    public static TrialRecorder getInstance() {
        return instance;
    }

    public void markShown(String channelId) {
        PrefsHelper.app().putLong("trial_tip_" + channelId, System.currentTimeMillis());
    }
}
