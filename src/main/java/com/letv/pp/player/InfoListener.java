package com.letv.pp.player;

import android.media.MediaPlayer;

/**
 * Hands the player's information (buffering, first frame) to the caller.
 */
class InfoListener implements MediaPlayer.OnInfoListener {

    private final CdeVideoView view;

    InfoListener(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return view.onInfoListener != null && view.onInfoListener.onInfo(mp, what, extra);
    }
}
