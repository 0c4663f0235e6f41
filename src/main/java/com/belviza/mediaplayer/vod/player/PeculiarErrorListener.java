package com.belviza.mediaplayer.vod.player;

/**
 * Told a player problem that is no playback error (a message for the user).
 */
public interface PeculiarErrorListener {
    void onMessage(String message);
}
