package com.letv.pp.player;

import java.util.TimerTask;

/**
 * Watches a started playback on the timer thread: once the position has moved from where it
 * started, the first frame is shown, the caller is told (message 5) and watching stops (4).
 */
class ProgressTask extends TimerTask {

    private final CdeVideoView view;

    ProgressTask(CdeVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.progressEnabled || !view.seekingFlag || !view.isPlaying()) {
            return;
        }
        if (view.getCurrentPosition() != view.currentPositionAtStart) {
            view.seekingFlag = false;
            view.playerHandler.sendEmptyMessage(5);
            view.playerHandler.sendEmptyMessage(4);
        }
    }
}
