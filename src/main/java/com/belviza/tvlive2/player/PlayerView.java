package com.belviza.tvlive2.player;

/**
 * What a player screen shows of the playback: loading, buffering and a failed load.
 */
public interface PlayerView {

    void showLoading();

    void hideLoading();

    void showBuffering();

    void hideBuffering();

    void onLoadError(int errorCode);
}
