package common;

import java.util.HashMap;
import java.util.Map;

/**
 * Data the screen fetched and keeps while it runs.
 */
public class DataCache {
    public static final Map<String, Object> data = new HashMap<>();

    public static void clear() {
        data.clear();
    }
}
