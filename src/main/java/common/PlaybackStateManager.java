package common;

/**
 * The look-back target waiting to be played and whether it is ready.
 */
public class PlaybackStateManager {
    private static final PlaybackStateManager instance = new PlaybackStateManager();
    public Object target;
    public boolean enabled;
    public boolean prepared;

    public static PlaybackStateManager getInstance() {
        return instance;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setTarget(Object target) {
        this.target = target;
        prepared = target != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
