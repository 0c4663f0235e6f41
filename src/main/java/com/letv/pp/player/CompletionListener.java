package com.letv.pp.player;

import android.media.MediaPlayer;

/**
 * The video has played to its end (state 5): progress stops and the caller is told.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final CdeVideoView view;

    CompletionListener(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.currentState = 5;
        view.targetState = 5;
        view.stopProgressTask();
        if (view.onCompletionListener != null) {
            view.onCompletionListener.onCompletion(mp);
        }
    }
}
