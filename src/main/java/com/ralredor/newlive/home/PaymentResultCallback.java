/*
 * Runs after VipManager finishes reloading on a successful payment. It checks whether the channel
 * is now purchased and passes that flag to PaymentResultTask on the main thread.
 */
package com.ralredor.newlive.home;

import common.AppExecutors;
import shared.VipManager;

/**
 * Payment result callback
 */
public class PaymentResultCallback implements VipManager.VipLoadListener {
    public final PayQrCallback payQrCallback;

    public PaymentResultCallback(PayQrCallback payQrCallback) {
        this.payQrCallback = payQrCallback;
    }

    @Override
    public void onLoaded() {
        boolean paid = VipManager.getInstance().isPurchased(payQrCallback.channel);
        AppExecutors.getInstance().runOnMain(new PaymentResultTask(this, paid));
    }
}
