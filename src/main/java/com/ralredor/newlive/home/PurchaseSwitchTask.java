/*
 * Runs on the main thread after PurchaseCallback. It shows a fixed toast and replays the
 * PurchaseRetryCallback's channel, through playAt when delayMs is above zero and plain play for
 * zero or negative values.
 */
package com.ralredor.newlive.home;

import common.ToastUtils;

/**
 * Runnable for switching channel once VIP data is loaded
 */
public class PurchaseSwitchTask implements Runnable {
    public final PurchaseCallback purchaseCallback;

    public PurchaseSwitchTask(PurchaseCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }

    @Override
    public void run() {
        ToastUtils.show("频道列表");

        PurchaseRetryCallback retryCallback = purchaseCallback.retryCallback;
        if (retryCallback.delayMs > 0) {
            retryCallback.playerView.playAt(retryCallback.channel, retryCallback.delayMs);
        } else {
            retryCallback.playerView.play(retryCallback.channel);
        }
    }
}
