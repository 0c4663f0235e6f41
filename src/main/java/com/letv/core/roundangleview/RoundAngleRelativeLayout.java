/*
 * Scaling relative layout that also reports a corner size. Each constructor creates a
 * RoundAngleHelper from its XML attributes to supply that size. AbsFocusView.focusOn reads
 * getAngleSize, so the focus frame receives this layout's corner size.
 */
package com.letv.core.roundangleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleRelativeLayout;

public class RoundAngleRelativeLayout extends ScaleRelativeLayout implements RoundAngleProvider {
    private RoundAngleHelper roundCornerHelper;
    public RoundAngleRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleRelativeLayout(Context context,
                                    AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Runs after the superclass constructor, so the helper exists before any getAngleSize call;
     * the one-argument constructor passes null attributes.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        roundCornerHelper = new RoundAngleHelper(context, this, attrs);
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


    @Override
    public int getAngleSize() {
        return roundCornerHelper.getAngleSize();
    }
}
