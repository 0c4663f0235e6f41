package com.belviza.base.util;

import android.os.Build;

import core.DeviceInfoUtils;

/**
 * Facts about the box the app runs on, for the P2P engine's settings.
 */
public class DeviceInfo {

    public static String getHardwareType() {
        return Build.HARDWARE;
    }

    /** A box that is not low-end (see DeviceInfoUtils). */
    public static boolean isHighEndDevice() {
        return !DeviceInfoUtils.isLowEndDevice();
    }

    /** A box with the cores and memory to fetch several channels at once (four cores, 256 MB heap). */
    public static boolean isMultiChannelDevice() {
        return Runtime.getRuntime().availableProcessors() >= 4
                && Runtime.getRuntime().maxMemory() >= 256L * 1024 * 1024;
    }
}
