package com.ralredor.tvcore.epg;

import android.content.Context;

import app.core.UserDefinedUtils;

/**
 * Reports how a channel list load from the server ended: "sucecss" or the reason it failed.
 */
public class OfficialDataReport {
    public static void loadChannelResult(String result, Context context) {
        UserDefinedUtils.trackEventWithValue(context, "load_channel_result", result);
    }
}
