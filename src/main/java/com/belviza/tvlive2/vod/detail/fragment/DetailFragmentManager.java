package com.belviza.tvlive2.vod.detail.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belviza.tvlive2.R;

/**
 * Shows one part below the VOD detail header: 0 the episodes, 1 the suggestions.
 */
public class DetailFragmentManager {

    private final FragmentManager fragmentManager;
    private final BaseDetailFragment[] fragments = new BaseDetailFragment[2];
    private Fragment currentFragment;

    public DetailFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Fragment getFragment(int index) {
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new EpisodeFragment() : new RecommendFragment();
        }
        return fragments[index];
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void showFragment(int index) {
        Fragment fragment = getFragment(index);
        fragmentManager.beginTransaction()
                .replace(R.id.frame_demand_detail_fragment, fragment)
                .commitAllowingStateLoss();
        currentFragment = fragment;
    }
}
