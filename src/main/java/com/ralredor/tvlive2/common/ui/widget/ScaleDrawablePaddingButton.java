/*
 * Sets the gap between the button's compound drawable and its text from index 0 of the IconButton
 * styleable, scaled by ScreenAdapter's width factor. Each constructor calls applyAttributes after
 * the superclass constructor; the context-only one passes null attributes.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ralredor.tvlive2.R;
import com.letv.core.scaleview.ScaleButton;

import app.core.ScreenAdapter;

public class ScaleDrawablePaddingButton extends ScaleButton {
    public ScaleDrawablePaddingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ScaleDrawablePaddingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(attrs);
    }

    public ScaleDrawablePaddingButton(Context context) {
        super(context);

        applyAttributes(null);
    }

    //加载属性
    public void applyAttributes(AttributeSet attributeset) {
        TypedArray array = getContext().obtainStyledAttributes(attributeset,
                R.styleable.IconButton);
        // With no value at index 0 the gap is 0.
        setIconPadding(array.getDimensionPixelSize(0, 0));
        array.recycle();
    }

    /**
     * 设置图标与文本的间距
     */
    public void setIconPadding(int iconPadding){
        // The gap is scaled before use, and requestLayout follows because a new gap can change the
        // measured size.
        setCompoundDrawablePadding(ScreenAdapter.requireInstance().scaleWidth(iconPadding));
        requestLayout();
    }
}
