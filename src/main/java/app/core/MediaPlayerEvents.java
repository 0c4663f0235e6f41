package app.core;

/**
 * The listeners of the player's events.
 */
public class MediaPlayerEvents {

    /**
     * Told the player's info events.
     */
    public interface InfoListener {
    }
}
