package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on a related album: up from the first row goes to the tab.
 */
class RelatedKeyListener implements View.OnKeyListener {

    private final DetailRelatedFragment fragment;

    RelatedKeyListener(DetailRelatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return DetailGridKeys.onKey(fragment.gridView, fragment.getRootView(), v, keyCode, event);
    }
}
