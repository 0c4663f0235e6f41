package com.letv.core.utils;

/**
 * Whether a screen coming to the front tells the TV's notice service about it (broadcast
 * com.letv.tv.receiver.Notify); the platform turns it on with a system property.
 */
public final class NotifyUtils {

    private NotifyUtils() {
    }

    public static boolean shouldNotify() {
        return "true".equals(android.os.SystemProperties.get("persist.letv.notify.enable", ""));
    }
}
