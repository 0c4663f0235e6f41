package com.belviza.tvlive2.ui;

import android.media.MediaPlayer;

import com.belviza.base.log.Logger;

/**
 * Playback failed: the player's listener is told; the error counts as handled either way.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoPlayer player;

    ErrorListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error("VideoPlayer error: " + what + "," + extra);
        player.currentState = -1; // error
        player.targetState = -1;
        if (player.errorListener != null) {
            player.errorListener.onError(mp, what, extra);
        }
        return true;
    }
}
