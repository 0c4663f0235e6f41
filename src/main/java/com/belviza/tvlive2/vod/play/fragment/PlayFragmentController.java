package com.belviza.tvlive2.vod.play.fragment;

import android.support.v4.app.FragmentManager;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.vod.play.VodPlayer;

/**
 * Shows one panel at a time over the VOD video: 0 the play controller, 1 the menu (the episode
 * list), 2 the episode list.
 */
public class PlayFragmentController {

    private final VodPlayer player;
    private final FragmentManager fragmentManager;
    private final PlayFragment[] fragments = new PlayFragment[3];
    private PlayFragment currentFragment;

    public PlayFragmentController(VodPlayer player, FragmentManager fragmentManager) {
        this.player = player;
        this.fragmentManager = fragmentManager;
    }

    public PlayFragment getFragment(int index) {
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new PlayControlFragment() : new EpisodeFragment();
            fragments[index].attach(player, this);
        }
        return fragments[index];
    }

    public PlayFragment getCurrentFragment() {
        return currentFragment;
    }

    public void showFragment(int index) {
        PlayFragment fragment = getFragment(index);
        if (fragment == currentFragment) {
            return;
        }
        hideFragment();
        fragmentManager.beginTransaction()
                .add(R.id.frame_demand_fragment_container, fragment)
                .commitAllowingStateLoss();
        currentFragment = fragment;
    }

    public void hideFragment() {
        if (currentFragment != null) {
            fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
    }
}
