package com.belviza.tvlive2.ui;

import com.belviza.tvlive2.R;

/**
 * Takes the right arrow of a setting item out of its pressed image after a press.
 */
class HideRightArrowTask implements Runnable {

    private final SettingItemView item;

    HideRightArrowTask(SettingItemView item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.rightArrow.setImageResource(R.drawable.ic_right_focused);
    }
}
