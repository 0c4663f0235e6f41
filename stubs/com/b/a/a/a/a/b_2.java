// A stand-in for a renamed copy of Universal Image Loader (not served under this name),
// handed on to com.nostra13.universalimageloader: a disk cache in a folder.
package com.b.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b_2 extends UnlimitedDiskCache {
    public b_2(File cacheDir) {
        super(cacheDir);
    }
}
