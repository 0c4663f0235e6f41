/*
 * Final step of a search, posted by SearchTask: stores the task's query in SearchCache.keyword,
 * then passes the found channels to the task's SearchView.
 */
package com.ralredor.newlive.voice;

import java.util.List;

import common.SearchCache;

public class SearchResultPoster implements Runnable {
    public final SearchTask task;
    public final List channels;

    public SearchResultPoster(SearchTask task, List channels) {
        this.task = task;
        this.channels = channels;
    }

    @Override
    public void run() {
        SearchCache.keyword = task.query;
        task.view.showSearchResult(channels);
    }
}
