package com.belviza.tvlive2.fragment;

/**
 * What the menu asks of the screen that shows it.
 */
public interface MenuActivityCallback {

    /** Opens the settings of the playing channel. */
    void openSettings();
}
