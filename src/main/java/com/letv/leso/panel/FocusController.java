package com.letv.leso.panel;

/**
 * Shows and hides the focus frame of the search board as focus enters, moves inside, is cleared
 * from or leaves a panel.
 */
public interface FocusController {
    void onFocusEnter();

    void onFocusMoved();

    void onFocusCleared();

    void onFocusLost();
}
