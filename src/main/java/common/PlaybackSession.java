package common;

/**
 * The play of a VIP video: its position and state, reset for the next one.
 */
public class PlaybackSession {
    private static final PlaybackSession instance = new PlaybackSession();
    public long position;
    public boolean paying;

    public static PlaybackSession getInstance() {
        return instance;
    }

    public void reset() {
        position = 0;
        paying = false;
    }
}
