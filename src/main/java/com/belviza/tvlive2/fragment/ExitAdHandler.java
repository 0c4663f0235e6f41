package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Counts the exit ad's seconds down on the screen; at 0 the ad closes and so does the screen.
 */
class ExitAdHandler extends Handler {

    private final ExitAdFragment fragment;

    ExitAdHandler(ExitAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.paused) {
            return;
        }
        if (fragment.showTime > 0) {
            fragment.showTime--;
        }
        fragment.timeView.setText(String.valueOf(fragment.showTime));
        if (fragment.showTime <= 0) {
            fragment.paused = true;
            if (fragment.timer != null) {
                fragment.timer.cancel();
            }
            Activity activity = fragment.getActivity();
            fragment.dismissAllowingStateLoss();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
