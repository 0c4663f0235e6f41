package core;

/**
 * Where the channel played was picked (menu, number keys, up/down), for the play statistics.
 */
public class PlayTracker {
    public static String source = "";

    public static void setSource(String tag) {
        source = tag;
    }
}
