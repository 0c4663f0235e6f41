package common;

/**
 * Whether the live screen's session is on (from its creation to its end).
 */
public class LiveSession {
    private static final LiveSession instance = new LiveSession();
    public boolean active;

    public static LiveSession getInstance() {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
