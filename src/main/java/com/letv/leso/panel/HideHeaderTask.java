package com.letv.leso.panel;

import android.view.View;

/**
 * Hides the "first page" indicator a second after it was flashed.
 */
class HideHeaderTask implements Runnable {

    private final SearchResultPanel panel;

    HideHeaderTask(SearchResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.overscrollHeader.setVisibility(View.INVISIBLE);
    }
}
