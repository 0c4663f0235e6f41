// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The download state over an app's icon: the progress wedge
// (DownloadProgressBar, in the tree) while downloading, held while paused, gone when done.
package com.dalsaria.euthenia.ui.style.recommend.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DownloadProgressView extends FrameLayout {
    public final DownloadProgressBar bar;

    public DownloadProgressView(Context context) {
        super(context);
        bar = new DownloadProgressBar(context);
        addView(bar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showDownloading() {
        bar.setVisibility(View.VISIBLE);
        bar.resumeAnimation();
    }

    public void setDownloadProgress(float progress) {
        bar.setProgress(progress);
    }

    public void showPaused() {
        bar.setVisibility(View.VISIBLE);
        bar.pauseAnimation();
    }

    public void showCompleted() {
        bar.resumeAnimation();
        bar.setProgress(100f);
        bar.setVisibility(View.GONE);
    }
}
