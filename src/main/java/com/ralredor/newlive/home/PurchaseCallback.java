/*
 * Posts PurchaseSwitchTask to the main thread once VipManager finishes loading. The purchase state
 * is not checked here, so the channel is replayed either way.
 */
package com.ralredor.newlive.home;

import common.AppExecutors;
import shared.VipManager;

/**
 * Purchase callback
 */
public class PurchaseCallback implements VipManager.VipLoadListener {
    public final PurchaseRetryCallback retryCallback;

    public PurchaseCallback(PurchaseRetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void onLoaded() {
        AppExecutors.getInstance().runOnMain(new PurchaseSwitchTask(this));
    }
}
