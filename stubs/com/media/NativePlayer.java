package com.media;

import android.media.MediaPlayer;

/**
 * A stand-in for the native software decoder of the LetV player SDK (not served). The player is
 * used as a MediaPlayer by its callers; this stand-in hands the work on to android.media.MediaPlayer.
 */
public class NativePlayer extends MediaPlayer {
}
