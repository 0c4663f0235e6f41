// A stand-in for a renamed copy of Universal Image Loader (not served under this name): the loader's settings,
// handed on to com.nostra13.universalimageloader.
package com.a.a.b;

public class ImageLoaderConfiguration {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
