// A stand-in for a renamed copy of Universal Image Loader (not served under this name): the builder of display options,
// handed on to com.nostra13.universalimageloader.
package com.a.a.b;

import android.graphics.Bitmap;

import com.a.a.b.a.ImageScaleType;

public class f_2 {

    private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

    /** The picture shown while loading. */
    public f_2 b(int drawableRes) {
        builder.showImageOnLoading(drawableRes);
        return this;
    }

    /** The picture shown for an empty address. */
    public f_2 c(int drawableRes) {
        builder.showImageForEmptyUri(drawableRes);
        return this;
    }

    /** The picture shown when loading fails. */
    public f_2 a(int drawableRes) {
        builder.showImageOnFail(drawableRes);
        return this;
    }

    /** Keep pictures in memory. */
    public f_2 b(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /** Keep pictures on disk. */
    public f_2 a(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    /** Read the pictures' EXIF orientation. */
    public f_2 c(boolean consider) {
        builder.considerExifParams(consider);
        return this;
    }

    public f_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public f_2 a(ImageScaleType type) {
        builder.imageScaleType(type.type);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
