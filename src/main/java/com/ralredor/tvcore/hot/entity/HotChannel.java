package com.ralredor.tvcore.hot.entity;

import app.core.LiveChannelManager;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * One row of the hot list: the channel's id, its rank (1 = most watched) and the programme now on.
 * The channel itself is looked up by id in the loaded channel data.
 */
public class HotChannel {
    public String channelId;
    public int rank;
    public String programName;
    public transient ChannelGroupOuterClass.Channel channel;

    public HotChannel() {
    }

    public HotChannel(ChannelGroupOuterClass.Channel channel, int rank) {
        this.channel = channel;
        this.channelId = channel.getId();
        this.rank = rank;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getRank() {
        return rank;
    }

    public String getProgramName() {
        return programName;
    }

    /**
     * Null while the id is not in the channel data.
     */
    public ChannelGroupOuterClass.Channel getChannel() {
        if (channel == null && channelId != null) {
            channel = LiveChannelManager.instance.getChannelById(channelId);
        }
        return channel;
    }
}
