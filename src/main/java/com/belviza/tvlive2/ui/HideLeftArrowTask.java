package com.belviza.tvlive2.ui;

import com.belviza.tvlive2.R;

/**
 * Takes the left arrow of a setting item out of its pressed image after a press.
 */
class HideLeftArrowTask implements Runnable {

    private final SettingItemView item;

    HideLeftArrowTask(SettingItemView item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.leftArrow.setImageResource(R.drawable.ic_left_focused);
    }
}
