/*
 * Runs on the main thread for a successful payment. It hides the pay QR view and the pay ad view,
 * then resumes the player.
 */
package com.ralredor.newlive.home;

/**
 * Runnable for resuming playback after payment
 */
public class ResumeTask implements Runnable {
    public final PayQrCallback payQrCallback;

    public ResumeTask(PayQrCallback payQrCallback) {
        this.payQrCallback = payQrCallback;
    }

    @Override
    public void run() {
        LiveVideoActivity.getPayChannelQrNewView(payQrCallback.activity).hideView();
        LiveVideoActivity.getPayChannelAdView(payQrCallback.activity).hide();
        payQrCallback.playerView.resumePlayback();
    }
}
