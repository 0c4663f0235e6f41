// A stand-in for a renamed copy of Universal Image Loader (not served under this name): display options under a second name,
// handed on to com.nostra13.universalimageloader.
package com.a.a.b;

public class d_2 extends DisplayImageOptions {

    d_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        super(options);
    }
}
