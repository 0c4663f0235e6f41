package com.belviza.tvlive2.ui;

import android.media.MediaPlayer;

/**
 * The stream is prepared: the player's listener is told, and playback starts if it was asked for.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoPlayer player;

    PreparedListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.currentState = 2; // prepared
        player.videoWidth = mp.getVideoWidth();
        player.videoHeight = mp.getVideoHeight();
        if (player.preparedListener != null) {
            player.preparedListener.onPrepared(mp);
        }
        if (player.targetState == 3) { // playing requested
            player.start();
        }
    }
}
