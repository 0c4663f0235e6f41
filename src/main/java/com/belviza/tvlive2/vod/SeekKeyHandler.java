package com.belviza.tvlive2.vod;

import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Turns the seek keys into press, repeat and release for its listener. Repeats of a held key
 * come at most once per threshold (milliseconds); those in between are consumed.
 */
class SeekKeyHandler {

	private final SeekKeyListener listener;
	private int threshold = 100;
	private long lastRepeatTime;

	SeekKeyHandler(SeekKeyListener listener) {
		this.listener = listener;
	}

	void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (event.getRepeatCount() == 0) {
			lastRepeatTime = SystemClock.uptimeMillis();
			return listener.onSeekKeyPress(keyCode, event);
		}
		long now = SystemClock.uptimeMillis();
		if (now - lastRepeatTime < threshold) {
			return true;
		}
		lastRepeatTime = now;
		return listener.onSeekKeyRepeat(keyCode, event);
	}

	boolean handleKeyUp(int keyCode, KeyEvent event) {
		return listener.onSeekKeyRelease(keyCode, event);
	}
}
