/*
 * Passes the end of a coupon countdown to the owning dialog fragment's onCountdownEnd.
 */
package app.core;

public class CountDownFinishListener implements CouponCountdown.CountdownListener {
    public final CouponDialogFragment owner;

    public CountDownFinishListener(CouponDialogFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.onCountdownEnd();
    }
}
