package com.ralredor.tvcore.hot.contract;

import com.ralredor.tvcore.hot.entity.HotChannel;

import java.util.List;

/**
 * A channel panel that shows the hot list itself: app.core.HotPresenter hands it the loaded list
 * instead of filling the panel's hot adapter.
 */
public interface HotChannelCallback {
    void showHotChannels(List<HotChannel> channels);
}
