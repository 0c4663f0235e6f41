package com.letv.leso.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on an episode: up from the first row goes to the range tab of the page.
 */
class SeriesKeyListener implements View.OnKeyListener {

    private final DetailSelectSetSeriesFragment fragment;

    SeriesKeyListener(DetailSelectSetSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return DetailGridKeys.onKey(fragment.gridView, fragment.getTabView(fragment.gridView.getCurrentPageIndex()), v, keyCode, event);
    }
}
