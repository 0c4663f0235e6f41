/*
 * Shows a per-second countdown in the tv_count_down text view and notifies a listener when it
 * ends. The constructor looks the view up once. start cancels any running timer through stop,
 * writes the initial coupon_tip text, then builds and starts a new CountDownTimer whose ticks
 * rewrite that text. listener is a public field set by callers, and if it is null at the finish
 * nothing is notified.
 */
package app.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvcore.R;

/**
 * 优惠券倒计时
 */
public class CouponCountdown {
    public int seconds;
    public Context context;
    public TextView countText;
    public CountDownTimer timer;
    public CountdownListener listener;

    public interface CountdownListener {
        void onFinish();
    }

    public CouponCountdown(Context context, View view, int seconds) {
        this.context = context;
        this.seconds = seconds;
        this.countText = (TextView) view.findViewById(R.id.tv_count_down);
    }

    public void start() {
        // Without a tv_count_down view, start does nothing.
        if (countText == null) {
            return;
        }
        stop();
        countText.setText(context.getString(R.string.coupon_tip, seconds));
        timer = new CountDownTimer(seconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms remaining shows 4.
                int second = (int) (millisUntilFinished / 1000);
                countText.setText(context.getString(R.string.coupon_tip, second));
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
