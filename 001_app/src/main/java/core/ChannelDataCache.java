package core;

import android.content.Context;

import app.core.LiveChannelManager;

/**
 * The channel data of the list: reloaded when the server changed it.
 */
public class ChannelDataCache {
    public static boolean customConfirmed;
    public static long reloadedAt;

    public static void reload(Context context) {
        reloadedAt = System.currentTimeMillis();
        LiveChannelManager.instance.reloadChannels();
    }

    public static void setCustomConfirmed(boolean confirmed) {
        customConfirmed = confirmed;
    }
}
