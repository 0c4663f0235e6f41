package com.belviza.mediaplayer.vod.player;

/**
 * Settings of the VOD player: whether playback goes on (is not paused) while it buffers.
 */
public final class PlayerSettings {
    public static boolean noPauseOnBuffer = false;

    private PlayerSettings() {
    }
}
