package com.ralredor.newlive.load;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The animated loading of a channel (PAG in the newer version; a spinner here).
 */
public class PagLoadingView extends FrameLayout {
    public PagLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void play() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
