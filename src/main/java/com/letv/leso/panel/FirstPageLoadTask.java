package com.letv.leso.panel;

/**
 * Shows the first result page once the slide to the result panel has finished.
 */
class FirstPageLoadTask implements Runnable {

    private final SearchResultPanel panel;

    FirstPageLoadTask(SearchResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.loadCurrentPage();
    }
}
