package com.belviza.tvlive2.listener;

/**
 * Told by the live screen when the promoted apps of the menu have been loaded.
 */
public interface OnAppLoadListener {
    void onAppLoaded();
}
