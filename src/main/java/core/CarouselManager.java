package core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.HashSet;
import java.util.Set;

/**
 * The carousel channels whose programmes can be gone on with.
 */
public class CarouselManager {
    private static final CarouselManager instance = new CarouselManager();
    public final Set<String> channelIds = new HashSet<>();

    public static CarouselManager getInstance() {
        return instance;
    }

    public boolean contains(ChannelGroupOuterClass.Channel channel) {
        return channel != null && channelIds.contains(channel.getId());
    }
}
