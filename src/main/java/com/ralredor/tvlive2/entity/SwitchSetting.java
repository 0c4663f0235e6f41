/*
 * Turns Setting into an on/off row whose options come from a string-array resource and whose
 * selected index mirrors a Switch value. The constructor and setSwitch map OFF to index 0 and any
 * other value to 1. The overridden setOptionIndex maps the index back to a Switch, which keeps
 * both in step.
 */
package com.ralredor.tvlive2.entity;

import android.content.Context;

import com.belviza.tvlive2.R;

public class SwitchSetting extends Setting {


    public Switch mSwitch;

    public SwitchSetting(Context context, Switch aSwitch) {
        mSwitch = aSwitch;
        // Options are loaded before setOptionIndex because that call divides by their count.
        setOptions(context, R.array.setting_options_switcher);
        if (mSwitch != null) {
            setOptionIndex(mSwitch.getSwitch() == SwitchSetting.Switch.OFF.getSwitch() ? 0 : 1);
        }
    }

    public Switch getSwitch() {
        return mSwitch;
    }

    @Override
    public void setOptionIndex(int index) {
        super.setOptionIndex(index);
        // Any nonzero wrapped index counts as ON, so a longer resource array still gives only two
        // states.
        if (optionIndex == 0) {
            mSwitch = Switch.OFF;
        } else {
            mSwitch = Switch.ON;
        }
    }

    public void setSwitch(Switch aSwitch) {
        if (aSwitch == null) {
            return;
        }
        mSwitch = aSwitch;
        setOptionIndex(mSwitch.getSwitch() == SwitchSetting.Switch.OFF.getSwitch() ? 0 : 1);
    }

    public enum Switch {
        OFF(0), ON(1);

        public int mSwitch;

        Switch(int aSwitch) {
            mSwitch = aSwitch;
        }

        public int getSwitch() {
            return mSwitch;
        }
    }
}
