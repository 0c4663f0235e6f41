package com.letv.leso.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on an episode of the "more episodes" grid: left from the first column of the first page
 * and right from the last item stay in the grid.
 */
class SeriesKeyListener implements View.OnKeyListener {

    private final DetailMoreSeriesActivity activity;

    SeriesKeyListener(DetailMoreSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return GridKeys.keepInGrid(activity.gridView, v, keyCode, event);
    }
}
