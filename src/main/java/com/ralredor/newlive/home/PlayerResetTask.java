package com.ralredor.newlive.home;

/**
 * Runnable run on the UI thread after playback restarts
 */
public class PlayerResetTask implements Runnable {
    public final PayStatusCallback payStatusCallback;

    public PlayerResetTask(PayStatusCallback payStatusCallback) {
        this.payStatusCallback = payStatusCallback;
    }

    @Override
    public void run() {
        // Runs on the main thread after PayStatusCallback has restarted the player at the first
        // program's start.
        LiveVideoActivity.onPlaybackStart(payStatusCallback.playerCallback.activity);
    }
}
