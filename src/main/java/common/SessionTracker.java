package common;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of the play session of one channel; cleared when the channel changes.
 */
public class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();
    public final List<String> events = new ArrayList<>();

    public static SessionTracker getInstance() {
        return instance;
    }

    public void clear() {
        events.clear();
    }
}
