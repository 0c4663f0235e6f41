package com.ralredor.newlive.load;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The full-screen loading of a channel change.
 */
public class FullScreenLoadingView extends FrameLayout {
    public final ProgressBar bar;

    public FullScreenLoadingView(Context context) {
        super(context);
        bar = new ProgressBar(context);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
