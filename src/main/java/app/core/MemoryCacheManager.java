/*
 * Holds an optional LRU cache that maps string keys to SparseArray<Parcelable> entries, with a
 * capacity set by mode and maxSize. updateCache applies the current values of those fields. It
 * keeps the existing cache when its capacity already matches and otherwise replaces it with an
 * empty cache or drops it. The cache's size and capacity are read under the cache's own monitor.
 */
package app.core;

import android.os.Parcelable;
import android.util.LruCache;
import android.util.SparseArray;

public class MemoryCacheManager {
    public int mode = 0; //0：不使用内存，1、3：无限制大小，2：使用LRU内存
    public LruCache<String, SparseArray<Parcelable>> lruCache;
    public int maxSize = 100;//LRU maxSize

    /**
     * In mode 2 the cache holds maxSize entries. In modes 1 and 3 its capacity is
     * Integer.MAX_VALUE, so size never forces eviction. Any other mode sets the cache to null.
     * Replacing the cache discards all of its entries.
     */
    public void updateCache() {
        if (this.mode == 2) {
            // maxSize must be positive in mode 2; zero or a negative value throws before the cache
            // is touched.
            if (this.maxSize <= 0) {
                throw new IllegalArgumentException();
            }
            LruCache<String, SparseArray<Parcelable>> cache = lruCache;
            if (cache != null) {
                int cacheMaxSize;
                synchronized (cache) {
                    cacheMaxSize = cache.maxSize();
                }
                // An unchanged capacity keeps the existing cache and its entries.
                if (cacheMaxSize == this.maxSize) {
                    return;
                }
            }
            lruCache = new LruCache<>(this.maxSize);
        } else if (this.mode == 3 || this.mode == 1) {
            LruCache<String, SparseArray<Parcelable>> cache = lruCache;
            if (cache != null) {
                int cacheMaxSize;
                synchronized (cache) {
                    cacheMaxSize = cache.maxSize();
                }
                if (cacheMaxSize == Integer.MAX_VALUE) {
                    return;
                }
            }
            lruCache = new LruCache<>(Integer.MAX_VALUE);
        } else {
            lruCache = null;
        }
    }

    //清空内存缓存
    public void evictAll() {
        LruCache<String, SparseArray<Parcelable>> cache = lruCache;
        if (cache != null) {
            // trimToSize(-1) evicts entries until the size is at most -1, which empties the cache.
            cache.trimToSize(-1);
        }
    }

    /**
     * Removes the entry whose key is the request code written as a decimal string, for example 42
     * becomes "42". Nothing happens when there is no cache or it is empty.
     */
    public void removeEntry(final int requestCode) {
        LruCache<String, SparseArray<Parcelable>> cache = lruCache;
        if (cache != null) {
            int size;
            synchronized (cache) {
                size = cache.size();
            }
            if (size != 0) {
                LruCache<String, SparseArray<Parcelable>> current = lruCache;
                String key = Integer.toString(requestCode);
                if (key == null) {
                    throw new NullPointerException("key == null");
                }
                synchronized (current) {
                    current.remove(key);
                }
            }
        }
    }
}
