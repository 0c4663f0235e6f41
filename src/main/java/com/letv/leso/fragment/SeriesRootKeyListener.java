package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Down from the fragment's tab goes to the selected range tab.
 */
class SeriesRootKeyListener implements View.OnKeyListener {

    private final DetailSelectSetSeriesFragment fragment;

    SeriesRootKeyListener(DetailSelectSetSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return fragment.requestTabFocus();
        }
        return false;
    }
}
