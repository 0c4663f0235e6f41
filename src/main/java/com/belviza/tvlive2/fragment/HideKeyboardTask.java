package com.belviza.tvlive2.fragment;

import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the custom server dialog's address field.
 */
class HideKeyboardTask implements Runnable {

    private final CustomServerDialogFragment fragment;
    private final InputMethodManager imm;

    HideKeyboardTask(CustomServerDialogFragment fragment, InputMethodManager imm) {
        this.fragment = fragment;
        this.imm = imm;
    }

    @Override
    public void run() {
        if (imm != null && fragment.urlEdit != null) {
            imm.hideSoftInputFromWindow(fragment.urlEdit.getWindowToken(), 0);
        }
    }
}
