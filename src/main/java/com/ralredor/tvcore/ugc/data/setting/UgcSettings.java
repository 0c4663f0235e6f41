package com.ralredor.tvcore.ugc.data.setting;

import android.content.Context;

import app.core.CustomChannelManager;

/**
 * The state of the user-defined channels: whether an add (share code or file) is pending, and the
 * loaded channels that the menu shows.
 */
public class UgcSettings {
    private static volatile boolean pending;

    public static void setPending(boolean isPending) {
        pending = isPending;
    }

    /**
     * Loads the saved user-defined channels again.
     */
    public static void load(Context context) {
        CustomChannelManager.getInstance(context.getApplicationContext()).reloadInBackground();
    }
}
