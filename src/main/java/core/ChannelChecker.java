package core;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * Kinds of channel shown in the favourites.
 */
public class ChannelChecker {
    public static boolean isFavoriteVideo(ChannelGroupOuterClass.Channel channel) {
        return ChannelUtils.isVipVideo(channel);
    }

    public static boolean isFavoriteAlbum(ChannelGroupOuterClass.Channel channel) {
        return ChannelUtils.isAlbum(channel);
    }
}
