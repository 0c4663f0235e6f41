package com.letv.core.roundangleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.letv.core.R;
import com.letv.core.scaleview.ScaleManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads a view's corner radius (attribute RoundAngle_angleSize) and keeps the views it serves, so
 * release() can drop them when the library shuts down.
 */
public class RoundAngleHelper {

    private static final Map<View, RoundAngleHelper> helpers = new WeakHashMap<View, RoundAngleHelper>();

    private final int angleSize;

    public RoundAngleHelper(Context context, View view, AttributeSet attrs) {
        int size = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
            size = a.getDimensionPixelSize(R.styleable.RoundAngle_angleSize, 0);
            a.recycle();
        }
        angleSize = ScaleManager.getInstance().scaleSize(size);
        synchronized (helpers) {
            helpers.put(view, this);
        }
    }

    public int getAngleSize() {
        return angleSize;
    }

    public static void release() {
        synchronized (helpers) {
            helpers.clear();
        }
    }
}
