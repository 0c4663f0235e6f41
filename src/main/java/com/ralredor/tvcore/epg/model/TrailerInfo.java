package com.ralredor.tvcore.epg.model;

/**
 * The trailer of a locked channel: how many seconds of it may be watched before the lock.
 */
public class TrailerInfo {
    private String channelId;
    private int duration;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
