// A stand-in for a renamed copy of Universal Image Loader (not served under this name): where the disk cache lives,
// handed on to com.nostra13.universalimageloader.
package com.a.a.c;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The app's cache folder for pictures. */
    public static File a(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }
}
