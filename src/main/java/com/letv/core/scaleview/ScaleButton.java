/*
 * Button whose text size goes through ScaleManager.scaleTextSize on every set, including the size
 * inflated from XML, which each constructor feeds back in.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class ScaleButton extends Button {
    public ScaleButton(Context context) {
        super(context);
        setTextSize(getTextSize());
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
    }

    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Every unit is scaled the same way; if scaling throws, the size is applied unscaled.
     */
    public void setTextSize(int unit, float size) {
        try {
            size = ScaleManager.getInstance().scaleTextSize(size);
        } catch (Exception e) {
        }
        super.setTextSize(unit, size);
    }
}
