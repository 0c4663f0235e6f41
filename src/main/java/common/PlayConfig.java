package common;

/**
 * Play settings of the newer screen: whether the no-network tip shows.
 */
public class PlayConfig {
    public static boolean isNetworkTipEnabled() {
        PrefsHelper prefs = PrefsHelper.app();
        return prefs.getBoolean("network_tip_enabled", true);
    }
}
