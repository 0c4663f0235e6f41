package com.ralredor.newlive.home.menu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip of the time-shift panel (the keys of the pay QR); shown once text is set.
 */
public class TimeShiftTipView extends TextView {
    public TimeShiftTipView(Context context) {
        super(context);
    }

    public TimeShiftTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTipShown() {
        return getVisibility() == VISIBLE && getText().length() > 0;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
