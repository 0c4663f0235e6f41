// A stand-in for a renamed copy of Universal Image Loader (not served under this name),
// handed on to com.nostra13.universalimageloader: the cache folder.
package com.b.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class h {
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
