package com.letv.leso.fragment;

import android.view.View;

import com.letv.leso.model.DetailVideoInfo;

/**
 * A click on an issue plays it.
 */
class VarietyClickListener implements View.OnClickListener {

    private final DetailSelectSetVarietyShowFragment fragment;

    VarietyClickListener(DetailSelectSetVarietyShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DetailVideoInfo) {
            fragment.playVideo((DetailVideoInfo) v.getTag(), false);
        }
    }
}
