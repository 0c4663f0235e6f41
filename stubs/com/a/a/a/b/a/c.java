// A stand-in for a renamed copy of Universal Image Loader (not served under this name): a memory cache of weak references,
// handed on to com.nostra13.universalimageloader.
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c extends WeakMemoryCache {
}
