package com.belviza.mediaplayer.vod.listener;

import android.media.MediaPlayer;

/**
 * Told how the VOD player's buffering goes: it starts, needs data (playback waits), fills
 * (percent), is over; also the player's info events and the progress of a seek.
 */
public interface BufferChangeListener {
    void onBufferStart();

    void onNeedBuffer();

    void onBufferUpdating(int percent);

    void onBufferOver();

    boolean onInfo(MediaPlayer player, int what, int extra);

    void onSeekProgress(int progress, int total);
}
