package com.belviza.tvlive2.fragment;

/**
 * A panel of the menu that can take the focus when the menu opens on it.
 */
public interface MenuFocusable {

    void requestMenuFocus();
}
