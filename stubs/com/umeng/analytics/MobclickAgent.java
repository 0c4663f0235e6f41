// A stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): an analytics service that
// can't be had here. Events are logged and kept in memory; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Each event recorded, as "id" or "id=value". */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, String value) {
        record(eventId + "=" + value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        record(eventId + "=" + values);
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    private static synchronized void record(String event) {
        Log.d("MobclickAgent", event);
        events.add(event);
    }
}
