package core;

import common.PrefsHelper;

/**
 * Whether the app-wide trial (all channels free for a while) is running.
 */
public class TrialManager {
    private static final TrialManager instance = new TrialManager();

    public static TrialManager getInstance() {
        return instance;
    }

    public boolean isActive() {
        return PrefsHelper.app().getLong("trial_until", 0L) > System.currentTimeMillis();
    }
}
