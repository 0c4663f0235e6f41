package com.belviza.tvlive2.report;

import android.content.Context;

import com.belviza.tvlive2.entity.App;
import com.umeng.analytics.MobclickAgent;

/**
 * Statistics of the app-recommendation menu, sent as analytics events.
 */
public class Analytics {

    /** An app's download was started from the menu. */
    public static void reportDownload(Context context, App app) {
        MobclickAgent.onEvent(context, "app_download", app.getAppPkg());
    }
}
