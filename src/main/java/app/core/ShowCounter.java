/*
 * Holds a lazily created shared counter with a time value and a map of counts by string key.
 */
package app.core;

import java.util.HashMap;

public class ShowCounter {
    public static volatile ShowCounter instance;

    public long time = 0L;
    public HashMap<String, Integer> counts = new HashMap<>();

    public static ShowCounter getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads after the locked check.
        if (instance == null) {
            synchronized (ShowCounter.class) {
                if (instance == null) {
                    instance = new ShowCounter();
                }
            }
        }
        return instance;
    }
}
