package com.belviza.tvlive.base.device;

import android.os.Build;

/**
 * Facts about the box the app runs on.
 */
public class DeviceUtils {

    /**
     * Boxes whose firmware keeps its own P2P engine running: there the app must not stop it.
     * They name themselves by the "letv" brand or manufacturer.
     */
    public static boolean keepsP2PAlive() {
        return "letv".equalsIgnoreCase(Build.BRAND) || "letv".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
