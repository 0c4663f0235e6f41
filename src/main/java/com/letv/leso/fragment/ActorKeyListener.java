package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on an actor: up from the first row goes to the tab.
 */
class ActorKeyListener implements View.OnKeyListener {

    private final DetailActorsFragment fragment;

    ActorKeyListener(DetailActorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return DetailGridKeys.onKey(fragment.gridView, fragment.getRootView(), v, keyCode, event);
    }
}
