package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Down from the fragment's tab before the issues are there: nothing to go to.
 */
class VarietyInitKeyListener implements View.OnKeyListener {

    private final DetailSelectSetVarietyShowFragment fragment;

    VarietyInitKeyListener(DetailSelectSetVarietyShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && fragment.tabViews.isEmpty();
    }
}
