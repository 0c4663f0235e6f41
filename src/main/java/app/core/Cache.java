package app.core;

/**
 * The store of cached responses of the request queue, keyed by the request's cache key.
 */
public interface Cache {
    void initialize();

    CacheEntry get(String key);

    void put(String key, CacheEntry entry);

    void remove(String key);
}
