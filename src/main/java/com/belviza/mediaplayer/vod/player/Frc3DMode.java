package com.belviza.mediaplayer.vod.player;

/**
 * The 3D modes a VOD play view can be put in: 2D, or 3D as flagged by the stream.
 */
public final class Frc3DMode {
    public static final int FRC_3DMODE_2D = 0;
    public static final int FRC_3DMODE_FLAG = 1;

    private Frc3DMode() {
    }
}
