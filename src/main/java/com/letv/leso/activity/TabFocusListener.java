package com.letv.leso.activity;

import android.view.View;

/**
 * A tab of the detail page that takes focus selects its fragment.
 */
class TabFocusListener implements View.OnFocusChangeListener {

    private final DetailActivity activity;
    private final int index;

    TabFocusListener(DetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.selectFragment(index);
        }
    }
}
