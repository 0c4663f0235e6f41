package com.belviza.tvlive2.vod;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Touches on the screen: a tap shows the controller, a sideways fling seeks back or forward.
 */
class SecondaryGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final PlayActivity activity;

	SecondaryGestureListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		activity.showControllerAndSchedule();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		if (velocityX < 0) {
			activity.onKeyDownLeft(activity.seekOffset);
		} else {
			activity.onKeyDownRight(activity.seekOffset);
		}
		return true;
	}
}
