// A stand-in for a renamed copy of Universal Image Loader (not served under this name): its display options,
// handed on to com.nostra13.universalimageloader.
package com.a.a.b;

public class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }
}
