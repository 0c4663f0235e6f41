/*
 * Drives a countdown label on a FloatAdView, writing the remaining whole seconds into its
 * countdown text on each tick; finishing does nothing.
 */
package app.core;

import android.os.CountDownTimer;

import com.ralredor.tvcore.R;

public class BackCountDownTimer extends CountDownTimer {

    public BackCountDownTimer(final FloatAdView owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as 4 and 1000 ms left shows as 1.
        int count = (int) (millisUntilFinished / 1000);
        owner.countDownView.setText(owner.context.getResources().getString(R.string.layout_back_countdown, String.valueOf(count)));
    }

    @Override
    public void onFinish() {
    }
    
    public final FloatAdView owner;
}
