package com.letv.leso.panel;

import android.view.View;

/**
 * Hides the "last page" indicator a second after it was flashed.
 */
class HideFooterTask implements Runnable {

    private final SearchResultPanel panel;

    HideFooterTask(SearchResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.overscrollFooter.setVisibility(View.INVISIBLE);
    }
}
