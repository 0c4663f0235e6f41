package com.letv.pp.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.media.MediaPlayer;

/**
 * The view's jobs on its thread: 3 starts watching the playback progress, 4 stops it, 5 tells the
 * caller the first frame is shown.
 */
class PlayerHandler extends Handler {

    private final CdeVideoView view;

    PlayerHandler(CdeVideoView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                view.startProgressTask();
                break;
            case 4:
                view.stopProgressTask();
                break;
            case 5:
                if (view.onInfoListener != null) {
                    view.onInfoListener.onInfo(view.mediaPlayer, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
                break;
            default:
                break;
        }
    }
}
