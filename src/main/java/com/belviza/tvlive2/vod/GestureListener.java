package com.belviza.tvlive2.vod;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the picture pauses or resumes playback.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final PlayActivity activity;

	GestureListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		activity.togglePlayPause();
		return true;
	}
}
