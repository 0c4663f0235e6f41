/*
 * EditText that scales its text size through ScaleManager, re-applying the inflated size once in
 * each constructor.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class ScaleEditText extends EditText {
    public ScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
    }

    public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
    }

    /**
     * getTextSize reports pixels, so the constructors' call is routed here with COMPLEX_UNIT_PX;
     * the plain Android setter would treat the value as sp and convert it again.
     */
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextSize(int unit, float size) {
        try {
            size = ScaleManager.getInstance().scaleTextSize(size);
        } catch (Exception e) {
        }
        super.setTextSize(unit, size);
    }
}
