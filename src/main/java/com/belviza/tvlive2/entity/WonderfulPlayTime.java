package com.belviza.tvlive2.entity;

import android.content.Context;

import com.belviza.tvlive2.config.AppConfig;

import java.io.Serializable;

/**
 * When and on which channel a wonderful program plays (times in ms).
 */
public class WonderfulPlayTime implements Serializable {
    private String channelCode;
    private String channelName;
    private long startTime;
    private long endTime;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** It plays now (by the server's clock). */
    public boolean isPlaying(Context context) {
        long now = System.currentTimeMillis() + Long.parseLong(AppConfig.getInstance(context).getTimeOffset());
        return startTime <= now && now < endTime;
    }
}
