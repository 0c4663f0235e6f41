package com.belviza.tvlive2.fragment;

import java.util.TimerTask;

/**
 * Ticks the exit ad's countdown once a second, on the main thread through its handler.
 */
class ExitAdTimerTask extends TimerTask {

    private final ExitAdFragment fragment;

    ExitAdTimerTask(ExitAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
