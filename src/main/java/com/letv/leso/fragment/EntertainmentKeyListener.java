package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a video: up from the first row goes to the tab.
 */
class EntertainmentKeyListener implements View.OnKeyListener {

    private final DetailSelectSetEntertainmentFragment fragment;

    EntertainmentKeyListener(DetailSelectSetEntertainmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return DetailGridKeys.onKey(fragment.currentGridView, fragment.getRootView(), v, keyCode, event);
    }
}
