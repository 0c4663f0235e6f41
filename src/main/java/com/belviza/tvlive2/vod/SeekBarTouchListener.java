package com.belviza.tvlive2.vod;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the progress bar go to the screen (controller shown, seek checked after the
 * release); the bar still handles the drag itself.
 */
class SeekBarTouchListener implements View.OnTouchListener {

	private final PlayActivity activity;

	SeekBarTouchListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.onViewTouch(v, event);
		return false;
	}
}
