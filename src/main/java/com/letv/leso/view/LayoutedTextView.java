/*
 * MultiLineTextView that calls its registered OnLayoutListener with itself after every layout
 * pass; a new listener replaces the old one, and null stops the callbacks.
 */
package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;

public class LayoutedTextView extends MultiLineTextView {

    private OnLayoutListener listener;

    public LayoutedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listener != null) {
            listener.onTextLayout(this);
        }
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        this.listener = listener;
    }
}
