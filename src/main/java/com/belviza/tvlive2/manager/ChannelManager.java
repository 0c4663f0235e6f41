package com.belviza.tvlive2.manager;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.player.LinkResolver;

/**
 * Turns the maker's (LetV) stream addresses into addresses to play, through player.LinkResolver
 * (the native linkshell resolver isn't here: the address is played as it is).
 */
public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    /** The linkshell address of the stream for this channel and device. */
    public String resolveStreamId(String url, String channelId, String deviceId) {
        Logger.d("ChannelManager", "resolve " + channelId + " for " + deviceId);
        return LinkResolver.getInstance().toLinkShellUrl(url);
    }

    public String resolveUrl(String streamId) {
        return LinkResolver.getInstance().getPlayUrl(streamId);
    }
}
