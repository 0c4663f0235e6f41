package core;

/**
 * The channel another page asked the live screen to play (a broadcast names only the kind).
 */
public class ChannelPlayCache {
    public static Object playObject;

    public static Object getPlayObject() {
        return playObject;
    }
}
