/*
 * A TextView that shows the current time as k:mm and redraws on each whole second of the uptime
 * clock. Attaching builds a Handler and a runnable that reposts itself; detaching or pause sets a
 * volatile flag that ends that chain. A ContentObserver on system settings re-runs the format
 * selection. Text sizes pass through ScaleManager before reaching the TextView.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.core.StringUtils;
import com.letv.core.scaleview.ScaleManager;

import java.util.Calendar;

public class TvLiveClock extends TextView {

  Calendar mCalendar;
  String mFormat;
  private volatile boolean detached = false;
  private SettingsObserver settingsObserver;
  private boolean observerRegistered;

  public TvLiveClock(Context context) {
    super(context);
    // Re-applies the current pixel size through the overridden setter so that it is scaled by
    // ScaleManager.
    setTextSize(getTextSize());
    init(context);
  }

  public TvLiveClock(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTextSize(getTextSize());
    init(context);
  }

  private void init(Context context) {
    context.getResources();
    if (mCalendar == null) {
      mCalendar = Calendar.getInstance();
    }
    ContentResolver resolver = getContext().getContentResolver();
    settingsObserver = new SettingsObserver();
    resolver.registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
    observerRegistered = true;
    updateTimeFormat();
  }

  private Handler handler;
  private Runnable tickRunnable;

  @Override
  protected void onAttachedToWindow() {
    detached = false;
    super.onAttachedToWindow();
    if (!observerRegistered) {
      getContext().getContentResolver()
          .registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
      observerRegistered = true;
    }
    handler = new Handler();
    tickRunnable = new Runnable() {
      public void run() {
        // Returning here ends the tick chain, because the next tick is only posted at the end of
        // run.
        if (mCalendar == null || StringUtils.isEmpty(mFormat) || detached) {
          return;
        }
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence newTime = null;
        try {
          newTime = DateFormat.format(mFormat, mCalendar);
        } catch (Exception e) {
        }
        if (newTime == null) {
          return;
        }
        setText(newTime);
        invalidate();

        // schedule the next tick at the start of the next full second
        long now = SystemClock.uptimeMillis();
        // Rounds up to the next whole second: now 12345 gives 12345 + (1000 - 345) = 13000.
        long next = now + (1000 - now % 1000);
        handler.postAtTime(tickRunnable, next);
      }
    };

    tickRunnable.run();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
    handler.removeCallbacks(tickRunnable);
    if (observerRegistered) {
      getContext().getContentResolver().unregisterContentObserver(settingsObserver);
      observerRegistered = false;
    }
  }

  public void pause() {
    detached = true;
  }

  public void resume() {
    detached = false;
    // tickRunnable is created only in onAttachedToWindow, so resume needs a prior attach; pause
    // leaves any posted tick queued, and that tick returns at the flag check.
    tickRunnable.run();
  }

  private boolean get24HourMode() {
    return true;
  }

  private void updateTimeFormat() {
    if (get24HourMode()) {
      // get24HourMode returns true, so this branch is taken and the settings observer re-selects
      // the same format.
      mFormat = "k:mm";
    } else {
      mFormat = "h:mm";
    }
  }

  private class SettingsObserver extends ContentObserver {

    public SettingsObserver() {
      super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
      updateTimeFormat();
    }
  }

  @Override
  public void setTextSize(float size) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  @Override
  public void setTextSize(int unit, float size) {
    // Both setter overloads end here, so each size, including the pixel value from the
    // one-argument form, is scaled once.
    super.setTextSize(unit, ScaleManager.getInstance().scaleTextSize(size));
  }
}
