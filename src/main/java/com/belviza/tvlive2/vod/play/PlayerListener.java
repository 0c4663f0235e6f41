package com.belviza.tvlive2.vod.play;

/**
 * Told how the VOD player's playback goes.
 */
public interface PlayerListener {
    void onLoadingStart();

    void onPrepared();

    void onBufferingStart();

    void onBufferingEnd();

    void onCompletion();

    void onError(int what, int extra);
}
