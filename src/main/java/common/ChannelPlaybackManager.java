package common;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The channel that waits to be played once the menu closes.
 */
public class ChannelPlaybackManager {
    private static ChannelPlaybackManager instance;
    public ChannelGroupOuterClass.Channel pendingChannel;

    public static synchronized ChannelPlaybackManager getInstance() {
        if (instance == null) {
            instance = new ChannelPlaybackManager();
        }
        return instance;
    }

    public void setPendingChannel(ChannelGroupOuterClass.Channel channel) {
        pendingChannel = channel;
    }
}
