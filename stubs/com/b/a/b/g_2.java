// A stand-in for a renamed copy of Universal Image Loader (not served under this name),
// handed on to com.nostra13.universalimageloader: the loader.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 a() {
        return INSTANCE;
    }

    /** Sets the loader up (once; later calls are ignored by the loader). */
    public void a(j configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }
}
