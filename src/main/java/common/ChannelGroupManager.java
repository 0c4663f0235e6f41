package common;

import app.core.LiveChannelManager;

/**
 * The channel groups of the channel list.
 */
public class ChannelGroupManager {
    private static ChannelGroupManager instance;

    public static synchronized ChannelGroupManager getInstance() {
        if (instance == null) {
            instance = new ChannelGroupManager();
        }
        return instance;
    }

    public int getCount() {
        return LiveChannelManager.instance.getCategoryList() == null ? 0 : LiveChannelManager.instance.getCategoryList().size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }
}
