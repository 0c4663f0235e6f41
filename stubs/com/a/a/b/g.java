// A stand-in for a renamed copy of Universal Image Loader's loader (not served under this name): its
// memory and disk caches, handed on to com.nostra13.universalimageloader.core.ImageLoader. Before
// the loader is set up, the memory cache has nothing and the disk cache names files that don't exist.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class g {

    private static final g INSTANCE = new g();

    public static g a() {
        return INSTANCE;
    }

    /** The memory cache. */
    public Memory b() {
        return new Memory();
    }

    /** The disk cache. */
    public Disk c() {
        return new Disk();
    }

    public static class Memory {
        /** The picture kept under the key, or null. */
        public Bitmap b(String key) {
            ImageLoader loader = ImageLoader.getInstance();
            return loader.isInited() ? loader.getMemoryCache().get(key) : null;
        }
    }

    public static class Disk {
        /** The file the picture of the address is kept in (it may not exist). */
        public File a(String uri) {
            ImageLoader loader = ImageLoader.getInstance();
            if (loader.isInited()) {
                File file = loader.getDiskCache().get(uri);
                if (file != null) {
                    return file;
                }
            }
            return new File(System.getProperty("java.io.tmpdir"), String.valueOf(uri == null ? 0 : uri.hashCode()));
        }
    }
}
