package com.letv.pp.player;

import android.media.MediaPlayer;

/**
 * Keeps how much of the stream is buffered, in percent.
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    private final CdeVideoView view;

    BufferingUpdateListener(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercentage = percent;
    }
}
