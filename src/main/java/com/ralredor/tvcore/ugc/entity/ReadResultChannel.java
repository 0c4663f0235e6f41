package com.ralredor.tvcore.ugc.entity;

import java.util.List;

import app.core.ChannelItem2;

/**
 * What a read of a user-defined channel list gave: the channels and how many channels and
 * sources it held.
 */
public class ReadResultChannel {

    private List<ChannelItem2> channels;

    private int channelSize;

    private int streamSize;

    public List<ChannelItem2> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelItem2> channels) {
        this.channels = channels;
    }

    public int getChannelSize() {
        return channelSize;
    }

    public void setChannelSize(int channelSize) {
        this.channelSize = channelSize;
    }

    public void setStreamSize(int streamSize) {
        this.streamSize = streamSize;
    }
}
