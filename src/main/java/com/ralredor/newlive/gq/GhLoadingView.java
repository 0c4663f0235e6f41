package com.ralredor.newlive.gq;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading of a high-definition (GQ) channel in its container.
 */
public class GhLoadingView extends FrameLayout {
    public GhLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show(FrameLayout container) {
        if (getParent() == null) {
            container.addView(this);
        }
        setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        setVisibility(View.GONE);
    }
}
