package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a video of the whole album: up from the first row goes to the tab.
 */
class PartKeyListener implements View.OnKeyListener {

    private final DetailPartFragment fragment;

    PartKeyListener(DetailPartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return DetailGridKeys.onKey(fragment.gridView, fragment.getRootView(), v, keyCode, event);
    }
}
