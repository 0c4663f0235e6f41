package core;

import android.content.Context;

import app.core.LiveChannelManager;

/**
 * The channel data the screen's lookups read (LiveChannelManager's). It is loaded when there is
 * none yet; after an update broadcast the manager already holds the new data, and loading again
 * would send another update (an endless loop).
 */
public class ChannelDataCache {
    public static boolean customConfirmed;
    public static long reloadedAt;

    public static void reload(Context context) {
        reloadedAt = System.currentTimeMillis();
        if (!LiveChannelManager.instance.hasChannels()) {
            LiveChannelManager.instance.reloadChannels();
        }
    }

    public static void setCustomConfirmed(boolean confirmed) {
        customConfirmed = confirmed;
    }
}
