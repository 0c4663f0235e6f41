package com.belviza.tvlive2.manager;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.util.ChannelManager;

/**
 * Looks channels of the older channel list up by their id.
 */
public class ChannelRegistry {
    private static final ChannelRegistry INSTANCE = new ChannelRegistry();

    public static ChannelRegistry getInstance() {
        return INSTANCE;
    }

    public Channel find(String id) {
        if (id == null) {
            return null;
        }
        for (Channel channel : ChannelManager.getInstance().getChannels()) {
            if (id.equals(channel.getId()) || id.equals(channel.getCode())) {
                return channel;
            }
        }
        return null;
    }
}
