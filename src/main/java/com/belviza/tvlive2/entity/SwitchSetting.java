/*
 * A two-option Setting backed by an OFF/ON enum that keeps the enum and the inherited option index
 * in step, with OFF at index 0 and ON at index 1.
 */
package com.belviza.tvlive2.entity;

import com.ralredor.tvlive2.entity.Setting;

import android.content.Context;

import com.belviza.tvlive2.R;

public class SwitchSetting extends Setting {

    public enum Switch {
        OFF(0), ON(1);

        private int mSwitch;

        private Switch(int s) {
            mSwitch = s;
        }

        public int getSwitch() {
            return mSwitch;
        }
    }

    private Switch mSwitch;

    public SwitchSetting(Context ctx, Switch sw) {
        mSwitch = sw;
        setOptions(ctx, R.array.setting_options_switcher);
        // A null sw leaves mSwitch null and the option index as setOptions left it.
        if (sw != null) setOptionIndex(sw.getSwitch() == Switch.OFF.getSwitch() ? 0 : 1);
    }

    /**
     * Null is ignored and the current switch is kept.
     */
    public void setSwitch(Switch sw) {
        if (sw != null) {
            mSwitch = sw;
            setOptionIndex(sw.getSwitch() == Switch.OFF.getSwitch() ? 0 : 1);
        }
    }

    public Switch getSwitch() {
        return mSwitch;
    }

    @Override
    public void setOptionIndex(int i) {
        super.setOptionIndex(i);
        // Reads the index after super stores it, so any index other than 0, such as 1 or 2,
        // becomes ON.
        if (optionIndex == 0) mSwitch = Switch.OFF;
        else mSwitch = Switch.ON;
    }
}
