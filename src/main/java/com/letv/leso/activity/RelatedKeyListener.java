package com.letv.leso.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on an album of the "more related" grid stay in the grid at its ends.
 */
class RelatedKeyListener implements View.OnKeyListener {

    private final DetailMoreRelatedActivity activity;

    RelatedKeyListener(DetailMoreRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return GridKeys.keepInGrid(activity.gridView, v, keyCode, event);
    }
}
