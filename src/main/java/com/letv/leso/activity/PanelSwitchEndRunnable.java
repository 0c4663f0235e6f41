package com.letv.leso.activity;

/**
 * Ends a panel switch of the search board once its slide has run: the new panel is shown and
 * input is unlocked.
 */
class PanelSwitchEndRunnable implements Runnable {

    private final SearchBoardActivity activity;

    PanelSwitchEndRunnable(SearchBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputLocked = false;
        activity.currentPanel.show();
    }
}
