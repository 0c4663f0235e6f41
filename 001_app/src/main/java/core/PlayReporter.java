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
}
