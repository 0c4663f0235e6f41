package com.ralredor.newlive.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer of the loading views over the player; whether it is visible tells whether loading is
 * shown.
 */
public class DsjVisibleStateFrameLayout extends FrameLayout {
    public DsjVisibleStateFrameLayout(Context context) {
        super(context);
    }

    public DsjVisibleStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
