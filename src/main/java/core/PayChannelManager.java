package core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The paid channels' trial: seconds a channel may be watched before it must be bought.
 */
public class PayChannelManager {
    private static final PayChannelManager instance = new PayChannelManager();

    public static PayChannelManager getInstance() {
        return instance;
    }

    public int getTrialSeconds(ChannelGroupOuterClass.Channel channel) {
        return com.ralredor.tvcore.epg.model.ChannelUtils.getFreeSeconds(channel);
    }
}
