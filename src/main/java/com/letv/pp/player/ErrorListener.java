package com.letv.pp.player;

import android.media.MediaPlayer;

/**
 * The player failed (state -1): progress stops and the caller is told.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {

    private final CdeVideoView view;

    ErrorListener(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.currentState = -1;
        view.targetState = -1;
        view.stopProgressTask();
        if (view.onErrorListener != null) {
            view.onErrorListener.onError(mp, what, extra);
        }
        return true;
    }
}
