package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The last month tab: right stays on it.
 */
class VarietyTabKeyListener implements View.OnKeyListener {

    private final DetailSelectSetVarietyShowFragment fragment;

    VarietyTabKeyListener(DetailSelectSetVarietyShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
