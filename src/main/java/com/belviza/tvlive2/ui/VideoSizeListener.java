package com.belviza.tvlive2.ui;

import android.media.MediaPlayer;

/**
 * Keeps the video's real size and lays the player out again for it.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    private final VideoPlayer player;

    VideoSizeListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        player.videoWidth = mp.getVideoWidth();
        player.videoHeight = mp.getVideoHeight();
        if (player.videoWidth != 0 && player.videoHeight != 0) {
            player.getHolder().setFixedSize(player.videoWidth, player.videoHeight);
            player.requestLayout();
        }
    }
}
