package com.letv.core.view;

import android.content.Context;
import android.view.View;

/**
 * The frame an AbsFocusView moves over the focused view; it never takes focus itself.
 */
class FocusFrameView extends View {

    FocusFrameView(AbsFocusView owner, Context context) {
        super(context);
        setFocusable(false);
        setVisibility(INVISIBLE);
    }
}
