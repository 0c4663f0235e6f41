package com.belviza.tvlive2.util;

import android.os.Handler;
import android.os.Looper;

import com.belviza.tvlive2.activity.MainActivity;

/**
 * Hides the live screen's menu some seconds after a dialog was opened over it, so that it is not
 * left open behind the dialog.
 */
public class DismissScheduler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable HIDE_MENU = new Runnable() {
        @Override
        public void run() {
            MainActivity activity = MainActivity.instance;
            if (activity != null) {
                activity.onMenuVisibilityChanged(android.view.View.GONE);
            }
        }
    };

    public static void schedule(int seconds) {
        HANDLER.removeCallbacks(HIDE_MENU);
        HANDLER.postDelayed(HIDE_MENU, seconds * 1000L);
    }
}
