package com.letv.leso.fragment;

import android.view.View;

import com.letv.leso.model.DetailVideoInfo;

/**
 * A click on a clip plays it.
 */
class ForeshowClickListener implements View.OnClickListener {

    private final DetailForeshowFragment fragment;

    ForeshowClickListener(DetailForeshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DetailVideoInfo) {
            fragment.playVideo((DetailVideoInfo) v.getTag(), false);
        }
    }
}
