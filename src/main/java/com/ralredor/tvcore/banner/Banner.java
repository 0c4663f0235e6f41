package com.ralredor.tvcore.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner of pages; scrollTime is how long one smooth page scroll takes, in milliseconds.
 */
public class Banner extends FrameLayout {
    public int scrollTime = 600;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
