package com.belviza.tvlive2.ui;

import android.view.SurfaceHolder;

/**
 * Opens the stream once the player's surface exists, and releases the player when it goes.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    private final VideoPlayer player;

    SurfaceCallback(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.surfaceHolder = holder;
        player.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 3: playing requested
        if (player.mediaPlayer != null && player.targetState == 3) {
            player.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.surfaceHolder = null;
        player.releasePlayer(true);
    }
}
