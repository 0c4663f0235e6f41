package com.letv.leso.activity;

import android.view.View;

/**
 * A category tab of the star page that takes focus shows that category.
 */
class TabFocusChangeListener implements View.OnFocusChangeListener {

    private final StarDetailsActivity activity;
    private final int index;

    TabFocusChangeListener(StarDetailsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.switchCategory(index);
        }
    }
}
