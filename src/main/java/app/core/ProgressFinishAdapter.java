/*
 * Bridges a CouponCountdown listener to a ProgressFinishHost, whose final reference, set in the
 * constructor, receives every finish event.
 */
package app.core;

public class ProgressFinishAdapter implements CouponCountdown.CountdownListener {
    public final ProgressFinishHost fragment;

    public ProgressFinishAdapter(ProgressFinishHost fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards countdown completion to the host's onProgressFinished.
     */
    @Override
    public void onFinish() {
        fragment.onProgressFinished();
    }
}
