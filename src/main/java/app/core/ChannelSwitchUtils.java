package app.core;

import android.content.Context;

/**
 * The switches of the channel list's filters: the user's deleted-channels filter is on once the
 * user has deleted anything, and the ad-channel (gw) filter while ad-free rights hold.
 */
public class ChannelSwitchUtils {

    public static boolean isBlacklistEnabled(Context context) {
        return !ChannelBlacklist.getInstance(context).entries.isEmpty();
    }

    public static boolean isGwEnabled(Context context) {
        return DeviceInfoManager.getPreAdEquity(context);
    }
}
