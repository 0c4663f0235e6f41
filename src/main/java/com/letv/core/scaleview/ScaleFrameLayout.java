/*
 * FrameLayout that hands itself to ScaleManager.scaleView once XML inflation finishes; views built
 * in code skip this, since onFinishInflate runs only after inflation.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScaleFrameLayout extends FrameLayout {
    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scaling errors are swallowed, so inflation still completes.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            ScaleManager.getInstance().scaleView(this);
        } catch (Exception e) {
        }
    }
}
