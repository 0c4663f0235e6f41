package core;

import android.content.Context;

import com.ralredor.tvcore.epg.LiveChannelSource;

import app.core.LiveChannelManager;

/**
 * Keeps the channel list of the newer screen: the source it came from, reloaded on request.
 */
public class ChannelListManager {
    private static final ChannelListManager instance = new ChannelListManager();
    public Context context;
    public LiveChannelSource source;

    public static ChannelListManager getInstance() {
        return instance;
    }

    public void init(Context context, LiveChannelSource source) {
        this.context = context.getApplicationContext();
        this.source = source;
    }

    public void reload() {
        LiveChannelManager.instance.reloadChannels();
    }
}
