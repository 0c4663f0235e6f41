package app.core;

import android.os.SystemClock;

import com.ralredor.tvcore.ad.model.SplashAdInfo;

/**
 * The end of the app's own boot ad: after an ad has shown, the splash goes on; without one (the
 * reason says why) the next ad channel is tried. Ignored once the slot has timed out.
 */
public class HouseAdCallback {
    public final BaseSplashAdSwitcher.HouseAdSlot slot;

    public HouseAdCallback(BaseSplashAdSwitcher.HouseAdSlot slot) {
        this.slot = slot;
    }

    public void onResult(SplashAdInfo info, String reason) {
        slot.timeoutHandler.removeMessages(1);
        if (slot.timedOut) {
            return;
        }
        BaseSplashAdSwitcher switcher = slot.getSwitcher();
        SplashStats stats = switcher.statsRecorder;
        stats.houseEndTime = SystemClock.uptimeMillis();
        if (info == null) {
            stats.houseFailReason = reason;
            switcher.skipToNextGroup();
            return;
        }
        stats.completed = true;
        stats.report(switcher.context, true, "tvlive");
        switcher.listener.finishSplash();
    }
}
