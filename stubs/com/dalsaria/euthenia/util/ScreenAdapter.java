// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. Sizes of its views are given for a 1920x1080 screen and
// scaled to the real one.
package com.dalsaria.euthenia.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class ScreenAdapter {
    private static final ScreenAdapter instance = new ScreenAdapter();

    public static ScreenAdapter getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int scaleWidth(int width) {
        return Math.round(width * metrics().widthPixels / 1920f);
    }

    public int scaleHeight(int height) {
        return Math.round(height * metrics().heightPixels / 1080f);
    }

    /** A text size given in design pixels, as the sp that setTextSize takes. */
    public float scaleTextSize(int size) {
        return size * metrics().widthPixels / 1920f / metrics().scaledDensity;
    }

    /** Placed at (left, top), width x height; a negative size (wrap or match) is kept as it is. */
    public RelativeLayout.LayoutParams createLayoutParams(int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width < 0 ? width : scaleWidth(width),
                height < 0 ? height : scaleHeight(height));
        params.leftMargin = scaleWidth(left);
        params.topMargin = scaleHeight(top);
        return params;
    }
}
