package com.belviza.tvlive2.listener;

/**
 * Told when back is pressed on a dialog.
 */
public interface DialogBackListener {
    void onBack();
}
