package com.belviza.tvlive2.ui;

/**
 * Told when a setting item moves to another option.
 */
public interface OptionChangedListener {

    void onOptionChanged(SettingItemView view, String option, int index);
}
