package com.ralredor.tvlive2.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds down on the main thread: after each second the listener gets the seconds
 * left, the last tick being 0.
 */
public class CountDownHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private OnTickListener tickListener;

    public CountDownHelper(int seconds) {
        this.remaining = seconds;
    }

    public void setTickListener(OnTickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void start() {
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (tickListener != null) {
                tickListener.onTick(remaining);
            }
            if (remaining > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public interface OnTickListener {
        void onTick(int t);
    }
}
