package common;

import java.util.HashMap;
import java.util.Map;

/**
 * State kept per channel while it plays (shown tips, counters); reset when the channel changes.
 */
public class ChannelStateManager {
    private static ChannelStateManager instance;
    public final Map<String, Object> states = new HashMap<>();

    public static synchronized ChannelStateManager getInstance() {
        if (instance == null) {
            instance = new ChannelStateManager();
        }
        return instance;
    }

    public void reset() {
        states.clear();
    }
}
