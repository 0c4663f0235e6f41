// A stand-in for a renamed copy of Universal Image Loader (not served under this name): the loader,
// handed on to com.nostra13.universalimageloader.
package com.a.a.b;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader a() {
        return INSTANCE;
    }

    /** Sets the loader up. */
    public void a(ImageLoaderConfiguration configuration) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration.configuration);
    }
}
