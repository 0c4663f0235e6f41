// A stand-in for a renamed copy of Universal Image Loader (not served under this name): how pictures are scaled down,
// handed on to com.nostra13.universalimageloader.
package com.a.a.b.a;

public enum ImageScaleType {
    NONE(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE),
    IN_SAMPLE_POWER_OF_2(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2),
    IN_SAMPLE_INT(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT),
    EXACTLY(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY),
    EXACTLY_STRETCHED(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED);

    public final com.nostra13.universalimageloader.core.assist.ImageScaleType type;

    ImageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType type) {
        this.type = type;
    }
}
