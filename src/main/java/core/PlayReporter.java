package core;

/**
 * Reports the play of a flow or ad; the name and time of the play waiting to be reported.
 */
public class PlayReporter {
    public static String pendingName;
    public static long pendingTime;
    public static boolean adMode;

    public static void report(String name) {
        pendingName = name;
        pendingTime = System.currentTimeMillis();
        Analytics.event("play_report", name + (adMode ? "|ad" : ""));
    }

    public static void reset() {
        pendingName = null;
        pendingTime = 0;
    }

    public static void setAdMode(boolean mode) {
        adMode = mode;
    }

    /**
     * A play of a channel's programme started by the user (look-back, advance play ...).
     */
    public static void reportPlay(com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel channel, long time, String userType, String playType, String from) {
        report(channel == null ? "" : channel.getName());
        Analytics.event("channel_play", (channel == null ? "" : channel.getId()) + "|" + time + "|" + userType + "|" + playType + "|" + from);
    }
}
