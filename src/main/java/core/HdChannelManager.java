package core;

import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.HashSet;
import java.util.Set;

import app.core.LiveChannelManager;

/**
 * The HD counterparts of channels, and the channels whose HD trial was used.
 */
public class HdChannelManager {
    private static final HdChannelManager instance = new HdChannelManager();
    public final Set<String> trialChannels = new HashSet<>();

    public static HdChannelManager getInstance() {
        return instance;
    }

    public ChannelGroupOuterClass.Channel findHdChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null || TextUtils.isEmpty(channel.getChannelHd())) {
            return null;
        }
        return LiveChannelManager.instance.findChannelById(channel.getChannelHd());
    }

    public void markTrial(String channelId) {
        trialChannels.add(channelId);
    }
}
