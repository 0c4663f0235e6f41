package com.belviza.tvlive2.fragment;

import android.view.View;

/**
 * A tap beside the settings closes them.
 */
class BlankAreaClickListener implements View.OnClickListener {
    private final SettingDialogFragment fragment;

    BlankAreaClickListener(SettingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
