package com.letv.leso.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleTextView;

/**
 * Scaled text that wraps over its lines and ends the last one with an ellipsis when cut.
 */
public class MultiLineTextView extends ScaleTextView {

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
