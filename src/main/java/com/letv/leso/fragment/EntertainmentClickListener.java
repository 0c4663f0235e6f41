package com.letv.leso.fragment;

import android.view.View;

import com.letv.leso.model.DetailVideoInfo;

/**
 * A click on a video plays it.
 */
class EntertainmentClickListener implements View.OnClickListener {

    private final DetailSelectSetEntertainmentFragment fragment;

    EntertainmentClickListener(DetailSelectSetEntertainmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DetailVideoInfo) {
            fragment.playVideo((DetailVideoInfo) v.getTag(), false);
        }
    }
}
