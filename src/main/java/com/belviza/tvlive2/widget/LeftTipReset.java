package com.belviza.tvlive2.widget;

import com.belviza.tvlive2.R;

/**
 * Puts the left arrow of a setting item back to its resting image after a press.
 */
class LeftTipReset implements Runnable {

    private final SettingItemView item;

    LeftTipReset(SettingItemView item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.leftTip.setImageResource(R.drawable.dialog_setting_item_left);
    }
}
