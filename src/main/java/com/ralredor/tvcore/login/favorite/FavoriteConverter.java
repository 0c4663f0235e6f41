package com.ralredor.tvcore.login.favorite;

import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;

public class FavoriteConverter {
    /**
     * A null channel gives a null result rather than an empty FavoriteInfo.
     */
    public static FavoriteInfo fromChannel(Channel channel) {
        FavoriteInfo info;
        if (channel == null) {
            info = null;
        } else {
            info = new FavoriteInfo();
            info.setChannelId(channel.getId());
            info.setChannelName(channel.getName());
        }
        return info;
    }

    // Parses an "id:name" key back into a FavoriteInfo
    public static FavoriteInfo parse(String text) {
        FavoriteInfo info = null;
        if (!TextUtils.isEmpty(text)) {
            // Splits at the first colon only, so the name may itself contain colons. An empty
            // name, for example "5:", returns null.
            String[] parts = text.split(":", 2);
            if (parts != null && parts.length >= 2 && !parts[1].isEmpty()) {
                info = new FavoriteInfo();
                info.setChannelId(parts[0]);
                info.setChannelName(parts[1]);
            }
        }
        return info;
    }

    /**
     * Builds the same "id:name" form as toKey, so keys from either method compare equal. The
     * channel must not be null.
     */
    public static String channelToKey(Channel channel) {
        return channel.getId() + ":" + channel.getName();
    }

    public static String toKey(FavoriteInfo info) {
        // A null info gives an empty string, which callers skip with isEmpty checks.
        return info == null ? "" : info.getChannelId() + ":" + info.getChannelName();
    }
}
