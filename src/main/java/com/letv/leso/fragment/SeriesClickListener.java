package com.letv.leso.fragment;

import android.view.View;

import com.letv.leso.model.DetailVideoInfo;

/**
 * A click on an episode plays it.
 */
class SeriesClickListener implements View.OnClickListener {

    private final DetailSelectSetSeriesFragment fragment;

    SeriesClickListener(DetailSelectSetSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DetailVideoInfo) {
            fragment.playVideo((DetailVideoInfo) v.getTag(), false);
        }
    }
}
