package core;

/**
 * Counts the HD tips shown, per stream type.
 */
public class HdStatsManager {
    private static final HdStatsManager instance = new HdStatsManager();

    public static HdStatsManager getInstance() {
        return instance;
    }

    public void reportHdTip(int streamType) {
        Analytics.event("hd_tip_show", String.valueOf(streamType));
    }
}
