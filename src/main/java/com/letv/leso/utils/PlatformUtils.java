package com.letv.leso.utils;

/**
 * Push flags: the comma-separated platform codes a video may be played on. FLAG_TV is the TV,
 * FLAG_SEARCH_BY_VIDEO allows "search by video".
 */
public final class PlatformUtils {

    public static final String FLAG_TV = "420001";

    private PlatformUtils() {
    }

    public static boolean containsFlag(String flags, String flag) {
        if (flags == null) {
            return false;
        }
        for (String f : flags.split(",")) {
            if (f.trim().equals(flag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the platforms leave out the TV, so the TV can't play it.
     */
    public static boolean checkPlatform(String platforms) {
        return platforms != null && platforms.length() > 0 && !containsFlag(platforms, FLAG_TV);
    }
}
