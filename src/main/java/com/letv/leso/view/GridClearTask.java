package com.letv.leso.view;

/**
 * Detaches the cards of a result page that is no longer shown (they stay in its pools).
 */
class GridClearTask implements Runnable {

    private final SearchResultPageGrid grid;

    GridClearTask(SearchResultPageGrid grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        grid.clearViews();
    }
}
