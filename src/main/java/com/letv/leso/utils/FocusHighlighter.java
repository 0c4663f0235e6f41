package com.letv.leso.utils;

import android.view.View;

/**
 * Marks the focused key or item: full opacity and a slight zoom; unmarked it goes back to its
 * size at the given opacity.
 */
public final class FocusHighlighter {

    private static final float ZOOM = 1.1f;

    private FocusHighlighter() {
    }

    public static void highlight(View view) {
        view.setAlpha(1f);
        view.animate().scaleX(ZOOM).scaleY(ZOOM).setDuration(150).start();
    }

    public static void unhighlight(View view, float alpha) {
        view.setAlpha(alpha);
        view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
