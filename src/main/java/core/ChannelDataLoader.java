package core;

import android.content.Context;

import app.core.LiveChannelManager;

/**
 * Loads the channel list cached on the device before the server answers.
 */
public class ChannelDataLoader {
    private static ChannelDataLoader instance;
    public boolean cacheReady;

    public static synchronized ChannelDataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelDataLoader();
        }
        return instance;
    }

    public void initCache() {
        cacheReady = LiveChannelManager.instance.hasChannels();
    }

    public void loadCache() {
        if (!cacheReady) {
            LiveChannelManager.instance.reloadChannels();
        }
    }
}
