// A stand-in for a renamed copy of Universal Image Loader (not served under this name): a memory cache of the least recently used pictures,
// handed on to com.nostra13.universalimageloader.
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b extends LruMemoryCache {

    public b(int maxSize) {
        super(maxSize);
    }
}
