package com.letv.pp.player;

import android.view.SurfaceHolder;

/**
 * The view's surface: when it exists the video opens, when it goes the player is released.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    private final CdeVideoView view;

    SurfaceCallback(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        view.targetWidth = width;
        view.targetHeight = height;
        boolean sizeMatches = view.videoWidth == width && view.videoHeight == height;
        if (view.mediaPlayer != null && view.targetState == 3 && sizeMatches) {
            if (view.seekWhenPrepared != 0) {
                view.seekTo(view.seekWhenPrepared);
            }
            view.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        view.release(true);
    }
}
