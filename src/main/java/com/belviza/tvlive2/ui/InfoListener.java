package com.belviza.tvlive2.ui;

import android.media.MediaPlayer;

/**
 * Hands the player's info events (buffering start/end ...) on to its listener.
 */
class InfoListener implements MediaPlayer.OnInfoListener {

    private final VideoPlayer player;

    InfoListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return player.infoListener != null && player.infoListener.onInfo(mp, what, extra);
    }
}
