package com.belviza.tvlive2.vod.play;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the video opens the play controller (as OK does), a long press the menu.
 */
class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final VodVideoActivity activity;

    PlayGestureListener(VodVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        activity.showPlayControllerFragment(1);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        activity.showMenuFragment();
    }
}
