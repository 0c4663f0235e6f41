/*
 * A video view that reads the CONFIG preferences on each measure to choose between the platform's
 * aspect-fitted size and the values the parent offers. It also tells a registered listener each
 * time playback is stopped.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.belviza.tvlive2.listener.StopListener;
import com.belviza.base.util.PrefStore;

public class TvLiveVideoView extends VideoView {

    private StopListener stopListener;
    private PrefStore config;
    private Context context;

    public TvLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvLiveVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = new PrefStore("CONFIG", context);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With the flag on, the base class measures again from the video's aspect; otherwise the
        // parent's spec values are passed straight through as the size.
        if (config.getBoolean("ASPECT_RATIO_ORIGINAL")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnStopListener(StopListener listener) {
        this.stopListener = listener;
    }

    @Override
    public void stopPlayback() {
        // The listener runs only after the base class has stopped playback.
        super.stopPlayback();
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

}
