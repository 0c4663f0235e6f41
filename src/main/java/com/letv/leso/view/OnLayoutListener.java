package com.letv.leso.view;

import android.widget.TextView;

/**
 * Told when a LayoutedTextView has been laid out, so its line count is known.
 */
public interface OnLayoutListener {
    void onTextLayout(TextView view);
}
