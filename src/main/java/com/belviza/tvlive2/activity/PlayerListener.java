package com.belviza.tvlive2.activity;

import com.belviza.tvlive2.player.PlayerPresenter;

/**
 * The video of the Leso screen has ended: the screen closes.
 */
class PlayerListener implements PlayerPresenter.Listener {

    private final LesoVideoActivity activity;

    PlayerListener(LesoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.finish();
    }
}
