package common;

import java.util.HashMap;
import java.util.Map;

/**
 * Data the screen fetched and keeps while it runs.
 */
public class DataCache {
    public static final Map<String, Object> data = new HashMap<>();

    public static void put(String key, Object value) {
        data.put(key, value);
    }

    public static Object get(String key) {
        return data.get(key);
    }

    public static void clear() {
        data.clear();
    }
}
