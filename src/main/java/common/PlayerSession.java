package common;

/**
 * The player session other apps (voice, casting) read: the screen's channel info provider and
 * whether the screen is in front.
 */
public class PlayerSession {
    public static ChannelInfoProvider listener;
    public static boolean resumed;

    public static void setListener(ChannelInfoProvider provider) {
        listener = provider;
    }

    public static void onActivityPaused() {
        resumed = false;
    }

    public static void onActivityResumed() {
        resumed = true;
    }
}
