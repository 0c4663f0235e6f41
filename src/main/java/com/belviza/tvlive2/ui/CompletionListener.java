package com.belviza.tvlive2.ui;

import android.media.MediaPlayer;

/**
 * The stream ended: the player's listener is told.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final VideoPlayer player;

    CompletionListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.currentState = 5; // completed
        player.targetState = 5;
        if (player.completionListener != null) {
            player.completionListener.onCompletion(mp);
        }
    }
}
