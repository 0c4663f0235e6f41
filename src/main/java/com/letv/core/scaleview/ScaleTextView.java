/*
 * TextView that scales its text size through ScaleManager on every set and, at construction, also
 * scales its extra line spacing.
 */
package com.letv.core.scaleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ScaleTextView extends TextView {
	public ScaleTextView(Context context) {
		super(context);
		applyScaling();
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    applyScaling();
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    applyScaling();
    }

	@SuppressLint("NewApi")
	private void applyScaling() {
		setTextSize(getTextSize());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			float extraLineSpace = getLineSpacingExtra();
			int newExtra = ScaleManager.getInstance().scaleHeight((int) extraLineSpace);
			float multipler = getLineSpacingMultiplier();
			setLineSpacing(newExtra, multipler);
		}
	}

	@Override
    public void setTextSize(float size) {
	    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

	@Override
	public void setTextSize(int unit, float size) {
        try {
            size = ScaleManager.getInstance().scaleTextSize(size);
        } catch (Exception e) {
        }
        super.setTextSize(unit, size);
    }
}
