/*
 * Base for caches of arbitrary objects keyed by String. clear() closes each Closeable value while
 * holding the map's lock, then calls the onClear hook that subclasses may override; the entries
 * themselves stay in the map.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class ResourceCache {

    public final Map<String, Object> cache = new HashMap<>();

    public final void clear() {
        Map<String, Object> map = this.cache;
        if (map != null) {
            synchronized (map) {
                for (Object resource : this.cache.values()) {
                    if (resource instanceof Closeable) {
                        try {
                            ((Closeable) resource).close();
                        } catch (IOException e) {
                            // An IOException from any close ends the loop, leaving later resources
                            // unclosed and onClear not called.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        onClear();
    }

    public void onClear() {
    }

}
