package shared;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The channels the screen plays from: found by id or by type, filtered while a paid channel is
 * previewed.
 */
public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();
    public boolean filtering;

    public static ChannelManager getInstance() {
        return instance;
    }

    public ChannelGroupOuterClass.Channel findChannel(String channelId) {
        return AppSettings.getInstance().findChannel(channelId);
    }

    public ChannelGroupOuterClass.Channel findChannelByType(String channelId, int type) {
        return AppSettings.getInstance().findChannel(channelId, type);
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    /**
     * A locked channel the viewer has not unlocked.
     */
    public boolean needsUnlock(ChannelGroupOuterClass.Channel channel) {
        return AppSettings.getInstance().isChannelLocked(channel);
    }

    public void stop() {
        filtering = false;
    }
}
