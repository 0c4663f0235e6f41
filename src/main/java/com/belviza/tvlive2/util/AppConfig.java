package com.belviza.tvlive2.util;

/**
 * How the older version's menu behaves on this device.
 */
public class AppConfig {
    /**
     * The menu's Apps entry is hidden.
     */
    public static boolean hideApp = false;
    /**
     * A touch screen drives the menu instead of a remote: taps don't move focus.
     */
    public static boolean touchMode = false;
    /**
     * The hint arrow is shown when the menu opens, until the user has moved right once.
     */
    public static boolean showArrow = true;
    /**
     * The app's version, read by the older Application at start.
     */
    public static int versionCode;
    public static String versionName;
    /**
     * The distribution channel (UMENG_CHANNEL of the manifest).
     */
    public static String channel;
    /**
     * The channel is one of the partners' stores.
     */
    public static boolean isPartnerChannel = false;
}
