/*
 * HorizontalScrollView that asks ScreenAdapter to scale its children once layout inflation has
 * finished.
 */
package com.ralredor.tvlive2.common.ui.widget.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.core.ScreenAdapter;

public class ScaleHorizontalScrollView extends HorizontalScrollView {
    public ScaleHorizontalScrollView(Context context) {
        super(context);
    }

    public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Called after super.onFinishInflate, when the children declared in XML are attached;
        // children added later in code are not scaled by this call.
        ScreenAdapter.requireInstance().scaleChildren(this);
    }
}
