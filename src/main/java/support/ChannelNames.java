package support;

import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.LiveChannelManager;

/**
 * A channel's name by its id, from the channel list.
 */
public class ChannelNames {
    private static final ChannelNames instance = new ChannelNames();

    public static ChannelNames getInstance() {
        return instance;
    }

    public String getName(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return "";
        }
        ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getChannelById(channelId);
        return channel == null ? "" : channel.getName();
    }
}
