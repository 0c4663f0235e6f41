package com.belviza.tvlive2.fragment;

import android.view.View;

/**
 * Moves focus from the address field down to the next control (the OK button).
 */
class DelayedFocusTask implements Runnable {

    private final CustomServerDialogFragment fragment;

    DelayedFocusTask(CustomServerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.urlEdit == null) {
            return;
        }
        View next = fragment.urlEdit.focusSearch(View.FOCUS_DOWN);
        if (next != null) {
            next.requestFocus();
        }
    }
}
