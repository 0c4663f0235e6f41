package com.letv.leso.utils;

/**
 * The client name the sport server knows a device by.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String buildUrl(String deviceId) {
        return "tv_" + deviceId;
    }
}
