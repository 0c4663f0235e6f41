package com.letv.leso.fragment;

import android.view.View;

/**
 * A month tab that takes focus shows that month's issues ("all" for the first tab).
 */
class VarietyFocusChangeListener implements View.OnFocusChangeListener {

    private final DetailSelectSetVarietyShowFragment fragment;

    VarietyFocusChangeListener(DetailSelectSetVarietyShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int index = fragment.tabViews.indexOf(v);
        if (!hasFocus || index < 0 || v.isSelected()) {
            return;
        }
        for (int i = 0; i < fragment.tabViews.size(); i++) {
            fragment.tabViews.get(i).setSelected(i == index);
        }
        fragment.filterByTab(index == 0 ? null : fragment.tabNames.get(index));
    }
}
