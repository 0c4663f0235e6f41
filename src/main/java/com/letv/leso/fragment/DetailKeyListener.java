package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on the buttons of the detail fragment: up goes to the tab.
 */
class DetailKeyListener implements View.OnKeyListener {

    private final DetailFragment fragment;

    DetailKeyListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && fragment.getRootView() != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                fragment.getRootView().requestFocus();
            }
            return true;
        }
        return false;
    }
}
