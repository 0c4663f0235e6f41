package com.letv.leso.panel;

/**
 * Fills the "guess you like" grid once the slide to the result panel has finished.
 */
class GuessLoadTask implements Runnable {

    private final SearchResultPanel panel;

    GuessLoadTask(SearchResultPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.guessYouLikeGrid.getChildCount() == 0 && panel.guessAlbums != null) {
            panel.resultAdapter.bindGuessGrid(panel.guessYouLikeGrid, panel.guessAlbums);
            panel.restoreGuessFocus();
        }
    }
}
