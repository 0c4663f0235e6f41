/*
 * Ends an ad countdown in an AdView2: it hides the countdown view and cancels the slot's pending
 * timeout message. If the slot has not already timed out, it records the show time and stats and
 * tells the controller that the ad finished.
 */
package app.core;

import android.os.SystemClock;

import com.ralredor.tvcore.ui.widget.CountdownView;

public class CountdownFinishListener2 implements CountdownView.CountdownListener {
    public final AdView2 owner;

    public CountdownFinishListener2(AdView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(int i2) {
    }

    @Override
    public void onFinish() {
        // 8 is View.GONE.
        this.owner.countdownView.setVisibility(8);
        AdSlotCallback callback = (AdSlotCallback) this.owner.slotListener;
        if (callback != null) {
            callback.slot.timeoutHandler.removeMessages(1);
            if (!callback.slot.timedOut) {
                SlotStats stats = callback.slot.owner.statsRecorder;
                stats.lastShownTime = SystemClock.uptimeMillis();
                callback.slot.owner.statsRecorder.record(callback.slot.owner.context, true, "tvlive");
                ((AdController.SlotCallback) callback.slot.owner.listener).owner.onAdFinished();
            }
        }
    }
}
