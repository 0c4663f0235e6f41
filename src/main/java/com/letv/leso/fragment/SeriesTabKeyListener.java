package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The last range tab: right stays on it.
 */
class SeriesTabKeyListener implements View.OnKeyListener {

    private final DetailSelectSetSeriesFragment fragment;

    SeriesTabKeyListener(DetailSelectSetSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
