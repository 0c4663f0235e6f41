package com.letv.pp.player;

import android.media.MediaPlayer;

/**
 * The stream is prepared: the view takes over (size, seek, start).
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final CdeVideoView view;

    PreparedListener(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.handlePrepared(mp);
    }
}
