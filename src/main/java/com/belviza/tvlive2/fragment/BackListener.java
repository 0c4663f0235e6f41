package com.belviza.tvlive2.fragment;

/**
 * Told when the user leaves a dialog with its back button.
 */
public interface BackListener {
    void onBack();
}
