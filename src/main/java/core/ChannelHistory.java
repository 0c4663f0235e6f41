package core;

import common.PrefsHelper;

/**
 * The channels played, and whether the remote's channel keys change channels.
 */
public class ChannelHistory {
    public static void clear() {
        PrefsHelper.app().putString("channel_history", "");
    }

    public static boolean isChannelKeyEnabled() {
        return PrefsHelper.app().getBoolean("channel_key_enabled", true);
    }
}
