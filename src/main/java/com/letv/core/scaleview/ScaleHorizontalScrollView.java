/*
 * HorizontalScrollView that runs ScaleManager.scaleView on itself when inflated from XML.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScaleHorizontalScrollView extends HorizontalScrollView {
    public ScaleHorizontalScrollView(Context context) {
        super(context);
    }

    public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called only after inflation from layout XML; any exception from scaling is dropped and the
     * view keeps its unscaled sizes.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            ScaleManager.getInstance().scaleView(this);
        } catch (Exception e) {
        }
    }
}
