package com.letv.leso.panel;

import android.view.View;

/**
 * Closes the voice panel a while after speech gave no text, and gives focus back to the board.
 */
class EmptyTipTask implements Runnable {

    private final VoiceInputPanel panel;

    EmptyTipTask(VoiceInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.hide();
        panel.setVisibility(View.GONE);
        panel.focusController.onFocusEnter();
    }
}
