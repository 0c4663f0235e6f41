package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.letv.core.scaleview.ScaleManager;

/**
 * Grid layout that scales itself and its children once XML inflation finishes.
 */
public class ScaleGridLayout extends GridLayout {

    public ScaleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            ScaleManager.getInstance().scaleView(this);
        } catch (Exception e) {
        }
    }
}
