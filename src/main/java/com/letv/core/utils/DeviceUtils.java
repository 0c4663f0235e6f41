package com.letv.core.utils;

import android.os.Build;

import android.os.SystemProperties;

/**
 * What the device is: one of the maker's own TVs (known by its product property) or a third-party
 * box.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static String getProductName() {
        String name = SystemProperties.get("ro.letv.product.name", "");
        return name == null ? "" : name.toUpperCase();
    }

    public static boolean isThirdPartyDevice() {
        return getProductName().length() == 0;
    }

    public static DeviceType getDeviceType() {
        String name = getProductName();
        if (name.startsWith("S50")) {
            return DeviceType.DEVICE_S50;
        } else if (name.startsWith("S40")) {
            return DeviceType.DEVICE_S40;
        } else if (name.startsWith("X60")) {
            return DeviceType.DEVICE_X60;
        }
        return DeviceType.DEVICE_OTHER;
    }

    /**
     * A box without the maker's system software: it has no own web player, so web play needs a
     * browser.
     */
    public static boolean isCommonDevice() {
        return isThirdPartyDevice();
    }

    public static boolean isBrowserRequired() {
        return isThirdPartyDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
