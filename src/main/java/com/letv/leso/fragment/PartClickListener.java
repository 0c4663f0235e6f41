package com.letv.leso.fragment;

import android.view.View;

import com.letv.leso.model.DetailVideoInfo;

/**
 * A click on a video of the whole album plays it.
 */
class PartClickListener implements View.OnClickListener {

    private final DetailPartFragment fragment;

    PartClickListener(DetailPartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DetailVideoInfo) {
            fragment.playVideo((DetailVideoInfo) v.getTag(), false);
        }
    }
}
