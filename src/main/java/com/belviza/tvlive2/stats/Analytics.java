package com.belviza.tvlive2.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Statistics of the older version's menu and settings, sent as analytics events.
 */
public class Analytics {

    /** The user let the app start with the box. */
    public static void onAutoBootEnabled(Context context) {
        MobclickAgent.onEvent(context, "auto_boot_enabled");
    }

    public static void onEvent(Context context, String eventKey) {
        MobclickAgent.onEvent(context, eventKey);
    }

    public static void recordEvent(Context context, String eventKey) {
        MobclickAgent.onEvent(context, eventKey);
    }

    public static void recordEvent(Context context, String eventKey, String value) {
        MobclickAgent.onEvent(context, eventKey, value);
    }

    public static void trackEvent(Context context, String eventKey) {
        MobclickAgent.onEvent(context, eventKey);
    }

    public static void trackEventValue(Context context, String eventKey, String value) {
        MobclickAgent.onEvent(context, eventKey, value);
    }

    /** A count event (the menu's "frequent" entries). */
    public static void trackCount(Context context, String eventKey) {
        MobclickAgent.onEvent(context, eventKey);
    }
}
