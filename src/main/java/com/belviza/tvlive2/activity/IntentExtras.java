/*
 * Names the Intent extra keys for a channel URL and a data source, and reads each back as a
 * String.
 */
package com.belviza.tvlive2.activity;

import android.content.Intent;

public class IntentExtras {
    public static final String CHANNEL_URL = "channel_url";
    public static final String DATA_SOURCE = "data_source";

    public static String getChannelUrl(Intent intent) {
        // A null Intent gives an empty string, but an Intent without this extra gives null, so
        // callers can get either.
        return intent == null ? "" : intent.getStringExtra(CHANNEL_URL);
    }

    public static String getDataSource(Intent intent) {
        return intent == null ? "" : intent.getStringExtra(DATA_SOURCE);
    }
}
