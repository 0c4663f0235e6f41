// A stand-in for a renamed copy of Universal Image Loader (not served under this name),
// handed on to com.nostra13.universalimageloader: the display options' builder.
package com.b.a.b;

import android.graphics.Bitmap;

import com.b.a.b.a.e_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** Keep pictures in memory. */
    public f_2 b(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    /** Keep pictures on disk. */
    public f_2 a(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** Read the pictures' EXIF rotation. */
    public f_2 c(boolean considerExifParams) {
        builder.considerExifParams(considerExifParams);
        return this;
    }

    public f_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public f_2 a(e_2 scaleType) {
        builder.imageScaleType(scaleType.getType());
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
