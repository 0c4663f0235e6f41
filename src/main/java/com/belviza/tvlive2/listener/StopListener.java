package com.belviza.tvlive2.listener;

/**
 * Told when a video view's playback was stopped.
 */
public interface StopListener {
    void onStop();
}
