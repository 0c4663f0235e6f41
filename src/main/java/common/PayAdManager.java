package common;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.pay.ad.model.GhPayAd;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay ads of the pay channels, by channel id.
 */
public class PayAdManager {
    private static final PayAdManager instance = new PayAdManager();
    public final Map<String, GhPayAd> ads = new HashMap<>();

    public static PayAdManager getInstance() {
        return instance;
    }

    public GhPayAd getPayAd(ChannelGroupOuterClass.Channel channel) {
        return channel == null ? null : ads.get(channel.getId());
    }
}
