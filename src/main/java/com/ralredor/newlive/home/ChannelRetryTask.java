/*
 * Shows a fixed toast and replays the channel held by a PurchaseRetryCallback. A delayMs above
 * zero seeks there through playAt, while zero or negative falls back to plain play.
 */
package com.ralredor.newlive.home;

import common.ToastUtils;

/**
 * Runnable for switching to the channel
 */
public class ChannelRetryTask implements Runnable {
    public final PurchaseRetryCallback retryCallback;

    public ChannelRetryTask(PurchaseRetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {
        ToastUtils.show("频道列表");

        if (retryCallback.delayMs > 0) {
            retryCallback.playerView.playAt(retryCallback.channel, retryCallback.delayMs);
        } else {
            retryCallback.playerView.play(retryCallback.channel);
        }
    }
}
