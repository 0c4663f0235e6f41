package com.belviza.tvlive.base.media;

/**
 * Told each player state of a live video view (-1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 completed, 6 stop, 7 start request).
 */
public interface StateChangeListener {
    void onStateChanged(int state);
}
