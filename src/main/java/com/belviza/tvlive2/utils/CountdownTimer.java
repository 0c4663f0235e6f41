package com.belviza.tvlive2.utils;

import android.os.CountDownTimer;

/**
 * Counts a number of seconds down on the main thread, telling its listener the time left each
 * second and the end. It can be started again after a cancel: it then counts from the start.
 */
public class CountdownTimer {

    /** Told the time left (milliseconds) each second, then the end. */
    public interface OnCountdownListener {
        void onCountdownProgress(long leftTime);

        void onCountdownFinish();
    }

    private final long totalMillis;
    private OnCountdownListener listener;
    private CountDownTimer timer;

    public CountdownTimer(int seconds) {
        this.totalMillis = seconds * 1000L;
    }

    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        cancel();
        timer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onCountdownProgress(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
