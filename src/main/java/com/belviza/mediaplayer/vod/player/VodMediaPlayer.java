package com.belviza.mediaplayer.vod.player;

import android.media.MediaPlayer;

/**
 * The media player of a VOD play view, with the states the screens set on it: buffering,
 * seeking, paused by the user.
 */
public class VodMediaPlayer extends MediaPlayer {

    private boolean buffering;
    private boolean seeking;
    private boolean paused;

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
