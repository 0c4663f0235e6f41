package com.letv.leso.fragment;

import android.view.View;

/**
 * A range tab ("1-50") that takes focus turns the grid to its page.
 */
class SeriesFocusChangeListener implements View.OnFocusChangeListener {

    private final DetailSelectSetSeriesFragment fragment;

    SeriesFocusChangeListener(DetailSelectSetSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int index = fragment.tabViews.indexOf(v);
        if (hasFocus && index >= 0 && index != fragment.gridView.getCurrentPageIndex()) {
            fragment.gridView.goToPage(index, true);
        }
    }
}
