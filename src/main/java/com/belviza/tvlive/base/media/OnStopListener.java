package com.belviza.tvlive.base.media;

/**
 * Told when a video view's playback was stopped.
 */
public interface OnStopListener {
    void onStop();
}
