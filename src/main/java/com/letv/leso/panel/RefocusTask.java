package com.letv.leso.panel;

/**
 * Moves the focus frame onto the focused view after a new page has been laid out.
 */
class RefocusTask implements Runnable {

    private final SearchResultPanel panel;

    RefocusTask(SearchResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.slideController != null && panel.slideController.isCurrentPanel(panel)) {
            panel.slideController.onFocusMoved();
        }
    }
}
