package support;

import android.content.Context;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.HashSet;
import java.util.Set;

import shared.AppSettings;

/**
 * The ads of a channel: the flow ad the config gives it, and whether it was shown in this run.
 */
public class ChannelAdManager {
    private static final ChannelAdManager instance = new ChannelAdManager();
    public final Set<String> shown = new HashSet<>();

    public static ChannelAdManager getInstance() {
        return instance;
    }

    public FlowInfo findAd(ChannelGroupOuterClass.Channel channel, Context context) {
        return channel == null ? null : AppSettings.getInstance().getFlowInfo(channel.getId());
    }

    public boolean isAdShown(ChannelGroupOuterClass.Channel channel, Context context) {
        return channel != null && shown.contains(channel.getId());
    }
}
