/*
 * A grid view that ignores the height limit its parent passes and measures at the full height its
 * content needs, so every row is laid out instead of scrolled.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.letv.core.scaleview.ScaleGridView;

public class MyGridView extends ScaleGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting right by two leaves room for the two mode bits of a measure spec; AT_MOST with
        // this huge size lets the grid take all the height its rows need.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
