/*
 * Counts down for the owning EventDialogFragment, writing the whole seconds left into its
 * countdown view on each tick and calling onCountdownFinished when the time runs out.
 */
package app.core;

import android.os.CountDownTimer;

public class SecondsCountDownTimer extends CountDownTimer {
    public final EventDialogFragment owner;

    public SecondsCountDownTimer(EventDialogFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.onCountdownFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 4999 ms shows as 4 and 999 ms shows as 0.
        int seconds = (int) (millisUntilFinished / 1000);
        owner.countDownView.setText(seconds + "");
    }
}
