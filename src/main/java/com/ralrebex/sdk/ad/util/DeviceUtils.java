package com.ralrebex.sdk.ad.util;

/**
 * Device quirks of the video ads.
 */
public class DeviceUtils {

    /**
     * Xiaomi TVs report the first rendered frame early, so the video cover stays longer there.
     */
    public static boolean needsLongCoverDelay() {
        return RalrebexUtils.isXiaomiDevice();
    }
}
