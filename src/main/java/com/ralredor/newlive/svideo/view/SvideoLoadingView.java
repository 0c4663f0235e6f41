package com.ralredor.newlive.svideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The short video's buffering spinner.
 */
public class SvideoLoadingView extends ProgressBar {

    public SvideoLoadingView(Context context) {
        super(context);
    }

    public SvideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
