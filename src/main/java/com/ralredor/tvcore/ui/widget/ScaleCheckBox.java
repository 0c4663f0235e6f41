/*
 * A CheckBox whose text size always passes through ScreenScaler, with every size treated as
 * pixels.
 */
package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import app.core.ScreenScaler;

public class ScaleCheckBox extends CheckBox {

    public ScaleCheckBox(Context context) {
        super(context);
        // Re-applies the current size so it goes through the scaling override; getTextSize returns
        // pixels.
        setTextSize(getTextSize());
    }

    public ScaleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
    }

    public ScaleCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        // Unlike a plain CheckBox, a size given without a unit is read as pixels, not scaled
        // pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Every text-size path ends here, so only the scaled value reaches TextView.
        super.setTextSize(unit, ScreenScaler.getInstance().scale(size));
    }
}
