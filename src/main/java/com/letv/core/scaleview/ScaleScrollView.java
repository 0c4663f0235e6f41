/*
 * ScrollView that is scaled by ScaleManager after XML inflation; it has no context-only
 * constructor.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScaleScrollView extends ScrollView {
    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any exception from scaleView is discarded, leaving the original dimensions.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            ScaleManager.getInstance().scaleView(this);
        } catch (Exception e) {
        }
    }
}
