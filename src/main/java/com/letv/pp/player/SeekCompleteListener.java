package com.letv.pp.player;

import android.media.MediaPlayer;

/**
 * A seek has ended: the caller's listener is told.
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    private final CdeVideoView view;

    SeekCompleteListener(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        view.seekingFlag = false;
        if (view.onSeekCompleteListener != null) {
            view.onSeekCompleteListener.onSeekComplete(mp);
        }
    }
}
