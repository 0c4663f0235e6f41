package com.belviza.tvlive2.utils;

import android.os.SystemClock;
import android.text.format.DateFormat;

/**
 * Shows the time in the clock's format and runs again at the next full second, until the clock
 * is paused.
 */
class TickRunnable implements Runnable {

	private final TvLiveClock clock;

	TickRunnable(TvLiveClock clock) {
		this.clock = clock;
	}

	@Override
	public void run() {
		if (clock.paused) {
			return;
		}
		clock.calendar.setTimeInMillis(System.currentTimeMillis());
		clock.setText(DateFormat.format(clock.format, clock.calendar));
		clock.invalidate();
		long now = SystemClock.uptimeMillis();
		clock.handler.postAtTime(this, now + (1000 - now % 1000));
	}
}
