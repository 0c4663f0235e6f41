package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on an issue: up from the first row goes to the selected month tab.
 */
class VarietyKeyListener implements View.OnKeyListener {

    private final DetailSelectSetVarietyShowFragment fragment;

    VarietyKeyListener(DetailSelectSetVarietyShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return DetailGridKeys.onKey(fragment.currentGridView, selectedTab(), v, keyCode, event);
    }

    private View selectedTab() {
        for (View tab : fragment.tabViews) {
            if (tab.isSelected()) {
                return tab;
            }
        }
        return fragment.getRootView();
    }
}
