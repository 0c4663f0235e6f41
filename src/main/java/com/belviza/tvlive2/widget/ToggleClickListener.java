package com.belviza.tvlive2.widget;

import android.view.View;

/**
 * Toggles its switch button on each click.
 */
class ToggleClickListener implements View.OnClickListener {

    private final SwitchButton button;

    ToggleClickListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.setChecked(!button.isChecked());
    }
}
