/*
 * Lazily created process-wide holder of a serialized PublishSubject cache.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public class SingletonCache {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    public static volatile SingletonCache instance = null;
    public final CacheBase<Object> cache;

    public SingletonCache() {
        CacheBase subject = new PublishSubject<>();
        // Wrap in a serialized cache unless it already is one
        cache = !(subject instanceof SerializedObserver) ? new SerializedObserver(subject) : subject;
        new ConcurrentHashMap<>();
    }

    public static SingletonCache getInstance() {
        if (instance == null) {
            synchronized (SingletonCache.class) {
                // A second null check under the lock stops two threads from both creating an
                // instance.
                if (instance == null) {
                    instance = new SingletonCache();
                }
            }
        }
        return instance;
    }
}
