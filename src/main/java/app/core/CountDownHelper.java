/*
 * Runs a 15-second countdown in a TextView of the given view, updating a coupon tip each second
 * and notifying an optional listener when it ends.
 */
package app.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvcore.R;

public class CountDownHelper {

    public TextView countDownView;

    public CountDownTimer timer;

    public Context context;

    public OnFinishListener finishListener;

    /**
     * If the view has no tv_count_down child, countDownView is null and startCountDown returns at
     * once.
     */
    public CountDownHelper(Context context, View view, int position) {
        this.context = context;
        this.countDownView = (TextView) view.findViewById(R.id.tv_count_down);
    }

    public void startCountDown() {
        if (this.countDownView == null) {
            return;
        }
        // Cancelling first means a restart never leaves two timers updating the same text.
        cancelTimer();
        this.countDownView.setText(this.context.getString(R.string.coupon_tip, new Object[]{15}));
        this.timer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are truncated to whole seconds, e.g. 14999 ms shows
                // 14.
                CountDownHelper.this.countDownView.setText(CountDownHelper.this.context.getString(R.string.coupon_tip, new Object[]{
                        (int) (millisUntilFinished / 1000)}));
            }

            @Override
            public void onFinish() {
                // With no listener set, the countdown simply stops on its last shown value.
                if (CountDownHelper.this.finishListener != null) {
                    CountDownHelper.this.finishListener.onFinish();
                }
            }
        };
        this.timer.start();
    }

    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public interface OnFinishListener {

        void onFinish();
    }
}
