/*
 * Holds one shared, mutable map of string pairs through a static instance, with no
 * synchronization.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class StringMapStore {
    public static StringMapStore INSTANCE = new StringMapStore();

    public Map<String, String> map = new HashMap<>();
}
