package com.belviza.mediaplayer.vod.player;

/**
 * State shared by the VOD players: true until a player has opened its first stream.
 */
public final class PlayerState {
    public static boolean mFirstOpenPlayer = true;

    private PlayerState() {
    }
}
