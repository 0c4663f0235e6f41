package com.belviza.tvlive2.vod.play;

/**
 * Told when the VOD player's status changes (1 paused or resumed, 2 another episode, 3 seek), and
 * its progress events.
 */
public interface PlayStatusListener {
    void onPlayStatusChange(int status);

    void onProgressEvent(int what);
}
