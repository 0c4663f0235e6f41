package com.letv.leso.panel;

/**
 * Runs when a panel has stayed shown for a while: only then its page view is reported.
 */
class HidePanelTask implements Runnable {

    private final SlideableSearchPanel panel;

    HidePanelTask(SlideableSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.reportPv();
    }
}
