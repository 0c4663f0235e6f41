/*
 * Runs as the failure branch of PayQrCallback on the main thread. It shows a fixed toast and
 * replays the same channel, through playAt when delayMs is above zero and plain play otherwise.
 */
package com.ralredor.newlive.home;

import common.ToastUtils;

/**
 * Runnable for switching channel when payment did not succeed
 */
public class ChannelSwitchTask implements Runnable {
    public final PayQrCallback payQrCallback;

    public ChannelSwitchTask(PayQrCallback payQrCallback) {
        this.payQrCallback = payQrCallback;
    }

    @Override
    public void run() {
        ToastUtils.show("频道列表");

        if (payQrCallback.delayMs > 0) {
            payQrCallback.playerView.playAt(payQrCallback.channel, payQrCallback.delayMs);
        } else {
            payQrCallback.playerView.play(payQrCallback.channel);
        }
    }
}
