package com.ralredor.tvlive2.home.exitprompt;

import android.os.Bundle;

/**
 * The level-1 panel on touch screens: the channels of the current category only.
 */
public class ChannelSimpleFragment extends ChannelLevelFragment {

    public static ChannelSimpleFragment newInstance() {
        Bundle args = new Bundle();
        ChannelSimpleFragment fragment = new ChannelSimpleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initCategories() {
    }
}
