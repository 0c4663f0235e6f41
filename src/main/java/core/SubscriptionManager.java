package core;

import common.PrefsHelper;

/**
 * Whether album subscriptions are offered.
 */
public class SubscriptionManager {
    private static final SubscriptionManager instance = new SubscriptionManager();

    public static SubscriptionManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return PrefsHelper.app().getBoolean("subscription_enabled", false);
    }
}
