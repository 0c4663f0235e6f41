package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Down from the fragment's tab goes to the selected month tab.
 */
class VarietyRefreshKeyListener implements View.OnKeyListener {

    private final DetailSelectSetVarietyShowFragment fragment;

    VarietyRefreshKeyListener(DetailSelectSetVarietyShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            fragment.focusSelectedTab();
            return true;
        }
        return false;
    }
}
