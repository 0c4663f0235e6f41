// A stand-in for a renamed copy of Universal Image Loader (not served under this name),
// handed on to com.nostra13.universalimageloader: how a picture is scaled when it is decoded.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e_2 {
    EXACTLY(ImageScaleType.EXACTLY);

    final ImageScaleType type;

    e_2(ImageScaleType type) {
        this.type = type;
    }

    public ImageScaleType getType() {
        return type;
    }
}
