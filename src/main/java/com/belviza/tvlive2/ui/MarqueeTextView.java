/*
 * A single-line scaled text view that scrolls its text as a marquee, with a flag that overrides
 * the focus check so scrolling can be switched off and on from code.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleTextView;

/**
 * 跑马灯效果的textview
 *
 */

public class MarqueeTextView extends ScaleTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    private boolean mScrollStopped;

    public void stopScrolling() {
        mScrollStopped = true;
        // Selecting and then deselecting makes the view check its marquee again; with isFocused
        // now false and the limit at 0, the scroll stops.
        this.setSelected(true);
        this.setSelected(false);
        setMarqueeRepeatLimit(0);
    }

    public void startScrolling() {
        mScrollStopped = false;
        // Selection together with the flag that reports focus lets the marquee start again, with
        // endless repeats restored.
        this.setSelected(true);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The marquee runs only on a focused or selected view. Reporting focus until stopScrolling keeps
     * it running without real focus.
     */
    @Override
    public boolean isFocused() {
        return !mScrollStopped;
    }

}
