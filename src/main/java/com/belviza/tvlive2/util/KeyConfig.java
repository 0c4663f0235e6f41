package com.belviza.tvlive2.util;

import android.view.KeyEvent;

/**
 * The remote keys that change the channel on the live screen. Left/right change the volume, so
 * channel up/down are the up/down keys. KEYCODE_FOR_VOLUME says whether the volume keys keep
 * their job.
 */
public class KeyConfig {

    public static int channelUpKeyCode = KeyEvent.KEYCODE_DPAD_UP;
    public static int channelDownKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
    public static boolean keycodeForVolume = true;

    public static void setKeycodeForVolume(boolean forVolume) {
        keycodeForVolume = forVolume;
    }

}
