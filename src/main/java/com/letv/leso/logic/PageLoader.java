package com.letv.leso.logic;

import com.letv.leso.view.SearchResultPageGrid;

/**
 * Shows result pages on the result panel's page grids in turn, so the page before and after the
 * one shown keep their cards.
 */
public class PageLoader {

    private final ResultAdapter adapter;
    private final SearchResultPageGrid[] grids;

    public PageLoader(ResultAdapter adapter, SearchResultPageGrid[] grids) {
        this.adapter = adapter;
        this.grids = grids;
    }

    public void reset() {
        for (SearchResultPageGrid grid : grids) {
            grid.clearViews();
            grid.setTag(null);
        }
    }

    public SearchResultPageGrid loadPage(int pageIndex) {
        SearchResultPageGrid grid = grids[pageIndex % grids.length];
        adapter.bindPage(grid, pageIndex);
        return grid;
    }
}
