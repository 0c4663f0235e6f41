package com.belviza.tvlive2.utils;

import com.belviza.tvlive2.util.DeviceUtil;

/**
 * The devices on which the menu plays a small preview of the selected channel.
 */
public class DeviceTypes {

    /** The device has the cores for a second decoder. */
    public static boolean isPreviewDeviceA() {
        return DeviceUtil.isPreviewSupported();
    }

    /** The user allowed the preview (PREVIEW of "CONFIG"). */
    public static boolean isPreviewDeviceB() {
        return DeviceUtil.isPreviewAllowed();
    }
}
