package com.belviza.tvlive2.widget;

import com.belviza.tvlive2.R;

/**
 * Puts the right arrow of a setting item back to its resting image after a press.
 */
class RightTipReset implements Runnable {

    private final SettingItemView item;

    RightTipReset(SettingItemView item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.rightTip.setImageResource(R.drawable.dialog_setting_item_right);
    }
}
