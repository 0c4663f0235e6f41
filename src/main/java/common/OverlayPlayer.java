package common;

/**
 * A player above the channel (a cast or preview stream).
 */
public class OverlayPlayer {
    public boolean active;

    public boolean isActive() {
        return active;
    }

    public void stop() {
        active = false;
    }
}
