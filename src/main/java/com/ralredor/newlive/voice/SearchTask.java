/*
 * Runs one search for a fixed query. It asks AppSettings for matching channels, then posts a
 * SearchResultPoster through AppExecutors.postMain so the SearchView shows them.
 * SearchView.performSearch submits it to the executor.
 */
package com.ralredor.newlive.voice;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import java.util.List;

import common.AppExecutors;
import shared.AppSettings;

public class SearchTask implements Runnable {
    public final SearchView view;
    public final String query;

    public SearchTask(SearchView view, String query) {
        this.view = view;
        this.query = query;
    }

    @Override
    public void run() {
        List<Channel> channels = AppSettings.getInstance().search(query);
        AppExecutors.getInstance().postMain(new SearchResultPoster(this, channels));
    }

}
