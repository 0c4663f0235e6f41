package com.letv.pp.player;

import android.media.MediaPlayer;

/**
 * The video's size is known: the surface takes it and the view is laid out again.
 */
class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    private final CdeVideoView view;

    VideoSizeChangedListener(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            view.requestLayout();
        }
    }
}
