package com.belviza.tvlive2.listener;

/**
 * Asked to hide the menu after a channel was chosen in it.
 */
public interface OnHideMenuListener {
    void onHideMenu();
}
