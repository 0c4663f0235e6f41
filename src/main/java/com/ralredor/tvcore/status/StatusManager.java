package com.ralredor.tvcore.status;

import android.content.Context;

import app.core.LiveChannelManager;

/**
 * Whether the live screen is started (between its onStart and its onStop, finish or onDestroy),
 * when the app was launched, and whether the live screen's channel data is there.
 */
public class StatusManager {
    private static final StatusManager INSTANCE = new StatusManager();

    public static volatile boolean active;
    public static volatile long launchTime;

    public static StatusManager getInstance(Context context) {
        return INSTANCE;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setLaunchTime(long time) {
        launchTime = time;
    }

    /**
     * Whether the channel data of the live screen has arrived.
     */
    public boolean isDataReady() {
        return LiveChannelManager.instance.isDataReady();
    }
}
