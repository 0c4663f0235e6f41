/*
 * CheckBox whose text size always passes through ScreenAdapter's scaleSize whenever it is set,
 * including once at construction for the size from XML or the theme.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import app.core.ScreenAdapter;

public class ScaleCheckBox extends CheckBox {

    public ScaleCheckBox(Context context) {
        super(context);
        // getTextSize returns pixels, so setting it again sends the inflated size through the
        // scaling override.
        setTextSize(getTextSize());
    }

    public ScaleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
    }

    public ScaleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        // The one-argument form is taken as pixels here, not the platform's usual sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The unit is kept and only the number is scaled, so a size of 14 in any unit becomes
        // scaleSize(14) in that same unit.
        super.setTextSize(unit,
                ScreenAdapter.requireInstance().scaleSize(size));
    }
}
