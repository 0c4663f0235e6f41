package com.letv.leso.fragment;

import android.view.View;

/**
 * A button of the detail fragment shows itself selected while it has focus.
 */
class DetailFocusListener implements View.OnFocusChangeListener {

    private final DetailFragment fragment;

    DetailFocusListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
    }
}
