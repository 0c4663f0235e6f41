package com.belviza.tvlive2.widget;

/**
 * Told the new state of a switch button when it changes.
 */
public interface OnCheckChangeListener {
    void onCheckChanged(boolean checked);
}
