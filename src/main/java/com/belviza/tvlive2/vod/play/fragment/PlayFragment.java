package com.belviza.tvlive2.vod.play.fragment;

import android.support.v4.app.Fragment;

import com.belviza.tvlive2.vod.play.VodPlayer;

/**
 * A panel shown over the VOD video (controller, episode list); back closes it.
 */
public abstract class PlayFragment extends Fragment {

    protected VodPlayer player;
    PlayFragmentController controller;

    void attach(VodPlayer player, PlayFragmentController controller) {
        this.player = player;
        this.controller = controller;
    }

    public void onBackPressed() {
        if (controller != null) {
            controller.hideFragment();
        }
    }
}
