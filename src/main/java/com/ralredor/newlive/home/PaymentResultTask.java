/*
 * Finishes the success path of PayQrCallback on the main thread. A confirmed purchase hides the
 * pay QR view and removes the "package_produc" navigation entry. In every case the task then shows
 * a fixed toast and replays the channel.
 */
package com.ralredor.newlive.home;

import common.NavigationUtils;
import common.ToastUtils;

/**
 * Runnable for handling payment result
 */
public class PaymentResultTask implements Runnable {
    public final PaymentResultCallback paymentResultCallback;
    public final boolean paid;

    public PaymentResultTask(PaymentResultCallback paymentResultCallback, boolean paid) {
        this.paymentResultCallback = paymentResultCallback;
        this.paid = paid;
    }

    @Override
    public void run() {
        // When the reload reports no purchase, the QR view is left as it is, but the channel is
        // still replayed below.
        if (paid) {
            LiveVideoActivity.getPayChannelQrNewView(paymentResultCallback.payQrCallback.activity).hideView();
            NavigationUtils.remove("package_produc");
        }

        ToastUtils.show("频道列表");

        PayQrCallback payQrCallback = paymentResultCallback.payQrCallback;
        if (payQrCallback.delayMs > 0) {
            payQrCallback.playerView.playAt(payQrCallback.channel, payQrCallback.delayMs);
        } else {
            payQrCallback.playerView.play(payQrCallback.channel);
        }
    }
}
