/*
 * Text view clock that scales its text size through ScaleManager and keeps a time format that
 * follows the system 12/24-hour setting. init registers a settings observer on Settings.System,
 * each attach re-registers it, and updateFormat rebuilds the format string. Attaching creates the
 * Handler and tick runnable and runs the tick at once. Detaching marks the clock paused, removes
 * the pending tick and unregisters the observer. pause and resume toggle the same flag.
 */
package com.belviza.tvlive2.utils;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleManager;

import java.util.Calendar;

public class TvLiveClock extends TextView {

	Runnable tickRunnable;

	Handler handler;

	Calendar calendar;

	String format;
	/**
	 * volatile, so a write to the flag is visible to a reader on any thread.
	 */
	volatile boolean paused = false;
	private SettingsObserver settingsObserver;

	public TvLiveClock(final Context context) {
		super(context);
		// Passes the inflated size back through the overridden setTextSize, so ScaleManager scales
		// the initial size once as pixels.
		setTextSize(getTextSize());
		init(context);
	}

	public TvLiveClock(final Context context, final AttributeSet attributes) {
		super(context, attributes);
		setTextSize(getTextSize());
		init(context);
	}

	private void init(final Context context) {
		context.getResources();
		if (calendar == null)
			calendar = Calendar.getInstance();
		
		settingsObserver = new SettingsObserver(this);
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, settingsObserver);
		
		updateFormat();

	}

	/**
	 * "k:mm" is a 24-hour pattern and "h:mm" a 12-hour one with no AM/PM marker.
	 */
	final void updateFormat() {
		final boolean format24 = get24HourMode();
		if (format24) {
			format = "k:mm";
		} else {
			format = "h:mm";
		}

	}
	
	private boolean get24HourMode() {
        return android.text.format.DateFormat.is24HourFormat(getContext());
    }

	public void pause() {
		paused = true;
	}

	/**
	 * Needs onAttachedToWindow to have run, since handler and tickRunnable are only created there.
	 * Any queued post of tickRunnable is removed before it is run at once.
	 */
	public void resume() {
		paused = false;
		handler.removeCallbacks(tickRunnable);
		tickRunnable.run();
	}

	@Override
	protected void onAttachedToWindow() {
		paused = false;
		super.onAttachedToWindow();
		
		// A fresh Handler and tick are created on every attach. Detaching sets paused and removes
		// the pending tick.
		handler = new Handler();
		tickRunnable = new TickRunnable(this);
		tickRunnable.run();

		// Unregistering first keeps the observer from being registered twice, since init already
		// registered it before the first attach.
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, settingsObserver);
		updateFormat();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		paused = true;
		handler.removeCallbacks(tickRunnable);
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	@Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

	/**
	 * Every size, in any unit, is scaled by ScaleManager before it reaches TextView.
	 */
	@Override
	public void setTextSize(int unit, float size)
	{
		float value = ScaleManager.getInstance().scale(size);
		super.setTextSize(unit, value);
	}

}
