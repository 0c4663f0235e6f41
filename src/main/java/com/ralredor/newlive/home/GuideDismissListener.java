/*
 * Clears the activity's stored countdown dialog when the guide tip closes, so VipPlayerCallback's
 * isAdded guards stop blocking later guide or countdown requests.
 */
package com.ralredor.newlive.home;

import core.DismissListener;

/**
 * Dialog dismiss listener for guide tip
 */
public class GuideDismissListener implements DismissListener {
    public final VipPlayerCallback playerCallback;

    public GuideDismissListener(VipPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void onDismiss() {
        LiveVideoActivity.setChannelDataManager(playerCallback.activity, null);
    }
}
