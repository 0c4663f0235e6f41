/*
 * Text view that shows the server time as hours and minutes while it is attached to a window.
 * Attaching starts a chain of ticks on a new Handler, and each tick posts the next one at the
 * following whole second of uptime. Detaching sets a flag and removes the pending tick.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleTextView;

import java.util.Calendar;

import app.core.AppConfigManager;

public class DigitalClockView extends ScaleTextView {

    public Calendar calendar;
    public Handler handler;
    public Runnable tickRunnable;
    public volatile boolean detached = false;

    public DigitalClockView(Context context) {
        this(context, null);
    }

    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    @Override
    public void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // Each attach creates a new handler and runnable on the thread calling onAttachedToWindow.
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // The last posted tick is removed on detach. Should one still run, it sees this flag
                // and ends the chain.
                if (detached) {
                    return;
                }
                try {
                    // The time comes from AppConfigManager's server clock, not the device clock.
                    calendar.setTimeInMillis(AppConfigManager.instance.getServerTimeMillis());
                    CharSequence str = DateFormat.format("kk:mm", calendar);
                    DigitalClockView.this.setText(str);
                    invalidate();
                    // schedule the next tick at the start of the next second
                    long now = SystemClock.uptimeMillis();
                    // Aligns to the next whole second: now 12345 gives 12345 + 655 = 13000, and
                    // now 13000 gives 14000.
                    long next = now + (1000 - now % 1000);
                    // postAtTime works on the uptime clock, which is why now comes from
                    // SystemClock.uptimeMillis.
                    handler.postAtTime(tickRunnable, next);
                } catch (Throwable e) {
                    // If an exception is caught, the next tick is not posted and the clock stops
                    // updating.
                    e.printStackTrace();
                }
            }
        };
        // The first tick runs at once so the time shows as soon as the view is attached.
        tickRunnable.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeCallbacks(tickRunnable);
    }
}
