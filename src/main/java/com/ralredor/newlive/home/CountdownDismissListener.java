/*
 * Sets the activity's channel data manager to null when the countdown dialog closes. The dialog
 * guards in VipPlayerCallback then pass, so a later countdown or guide can open.
 */
package com.ralredor.newlive.home;

import core.DismissListener;

/**
 * Dialog dismiss listener for countdown tip
 */
public class CountdownDismissListener implements DismissListener {
    public final VipCountdownListener countdownListener;

    public CountdownDismissListener(VipCountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    @Override
    public void onDismiss() {
        LiveVideoActivity.setChannelDataManager(countdownListener.playerCallback.activity, null);
    }
}
