// A stand-in for a renamed copy of Universal Image Loader (not served under this name): a disk cache with no limit,
// handed on to com.nostra13.universalimageloader.
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b extends UnlimitedDiskCache {

    public b(File cacheDir) {
        super(cacheDir);
    }
}
