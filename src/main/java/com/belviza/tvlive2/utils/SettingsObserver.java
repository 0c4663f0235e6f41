package com.belviza.tvlive2.utils;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Picks up a change of the system's 12/24-hour setting for the clock.
 */
class SettingsObserver extends ContentObserver {

	private final TvLiveClock clock;

	SettingsObserver(TvLiveClock clock) {
		super(new Handler());
		this.clock = clock;
	}

	@Override
	public void onChange(boolean selfChange) {
		clock.updateFormat();
	}
}
