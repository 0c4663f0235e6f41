/*
 * Plain View scaled by ScaleManager.scaleView after XML inflation.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScaleView extends View {
    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Skipped for views created in code; scaling exceptions are caught and ignored.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            ScaleManager.getInstance().scaleView(this);
        } catch (Exception e) {
        }
    }
}
