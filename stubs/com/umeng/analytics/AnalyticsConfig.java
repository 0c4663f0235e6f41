// A stand-in for Umeng analytics' settings (com.umeng.analytics.AnalyticsConfig): an analytics
// service that can't be had here. The channel is the manifest's UMENG_CHANNEL meta-data.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {

    private static String appKey;
    private static String channel;

    /** The app key the plug-in host hands in (kept; no analytics service here). */
    public static void setAppkey(Context context, String key) {
        appKey = key;
    }

    /** The channel set in code wins over the manifest's. */
    public static void setChannel(String name) {
        channel = name;
    }

    public static String getChannel(Context context) {
        if (channel != null && channel.length() > 0) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        return "";
    }
}
