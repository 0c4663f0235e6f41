package core;

/**
 * Counts the plays started on the screen.
 */
public class PlayPageMonitor {
    private static final PlayPageMonitor instance = new PlayPageMonitor();
    public int plays;

    public static PlayPageMonitor getInstance() {
        return instance;
    }

    public void onPlay() {
        plays++;
    }
}
