package common;

/**
 * The play state saved for a pay channel while its QR view shows.
 */
public class PlaybackStore {
    public static Object state;

    public static void clearState(Object value) {
        state = value;
    }
}
