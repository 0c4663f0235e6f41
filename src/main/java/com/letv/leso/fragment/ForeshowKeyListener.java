package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a clip: up from the first row goes to the tab.
 */
class ForeshowKeyListener implements View.OnKeyListener {

    private final DetailForeshowFragment fragment;

    ForeshowKeyListener(DetailForeshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return DetailGridKeys.onKey(fragment.gridView, fragment.getRootView(), v, keyCode, event);
    }
}
