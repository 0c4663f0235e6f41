package com.media;

import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the player SDK's playback metadata (not served): the capabilities a media player
 * reports, by key. A key that was not reported is absent (has answers false).
 */
public class Metadata {

    public static final int PAUSE_AVAILABLE = 1;
    public static final int SEEK_BACKWARD_AVAILABLE = 2;
    public static final int SEEK_FORWARD_AVAILABLE = 3;

    private final Map<Integer, Boolean> values = new HashMap<>();

    public boolean has(int key) {
        return values.containsKey(key);
    }

    public boolean getBoolean(int key) {
        Boolean value = values.get(key);
        return value != null && value;
    }
}
