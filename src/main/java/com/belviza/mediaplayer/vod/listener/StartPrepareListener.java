package com.belviza.mediaplayer.vod.listener;

/**
 * Told when the VOD player starts preparing a stream.
 */
public interface StartPrepareListener {
    void onStartPlay();
}
