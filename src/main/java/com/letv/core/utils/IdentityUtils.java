package com.letv.core.utils;

/**
 * The platform name the servers know this client by.
 */
public final class IdentityUtils {

    private IdentityUtils() {
    }

    public static String getPlatform() {
        return DeviceUtils.isThirdPartyDevice() ? "third" : "letv";
    }
}
