package com.belviza.tvlive2.listener;

/**
 * Told when back is pressed on the clear-channels dialog.
 */
public interface ClearListener {
    void onBackPressed();
}
