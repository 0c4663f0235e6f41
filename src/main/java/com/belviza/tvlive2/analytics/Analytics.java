package com.belviza.tvlive2.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Statistics of the settings prompts, sent as analytics events.
 */
public class Analytics {

    /** The user let the app start with the box. */
    public static void reportBootLaunchEnabled(Context context) {
        MobclickAgent.onEvent(context, "boot_launch_enabled");
    }
}
