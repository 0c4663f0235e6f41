/*
 * Extends LiveVideoView with a sizing rule read from the PrefStore named "CONFIG" and a callback
 * that fires when playback stops. The ASPECT_RATIO_ORIGINAL flag is queried on every measure pass,
 * so a change applies at the next layout.
 */
package com.belviza.tvlive.base.media;

import android.content.Context;
import android.util.AttributeSet;

import com.belviza.base.util.PrefStore;

/**
 * Video view that fills its measured size unless the original aspect ratio is configured.
 */
public abstract class BaseVideoView extends LiveVideoView {
	private PrefStore config;
	private OnStopListener onStopListener;

	public BaseVideoView(Context context) {
		this(context, null, 0);
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseVideoView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		config = new PrefStore(context, "CONFIG");
		this.context = context;
	}

	/**
	 * Only requests layout and redraw, so a changed aspect preference is picked up; player state
	 * is left as it is.
	 */
	public void initVideoView() {
		requestLayout();
		invalidate();
	}

	@Override
	public void stopPlayback() {
		// The listener runs after the superclass has stopped and released any player.
		super.stopPlayback();
		if(onStopListener != null){
			onStopListener.onStop();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A false or unset flag passes the raw measure spec values to setMeasuredDimension instead
		// of the aspect-fitted size.
		boolean fullscreen = !config.getBoolean("ASPECT_RATIO_ORIGINAL", false);
		if (fullscreen) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void setOnStopListener(OnStopListener onStopListener) {
		this.onStopListener = onStopListener;
	}
}
