/*
 * Records one viewing session as a channel key plus start and end times held as longs; nothing
 * here checks that the end follows the start or that either was set, so unset times read as 0.
 */
package com.belviza.tvlive2.entity;

public class WatchingInfo {
    private String channelHashCode;

    private long startDate;

    private long endData;

    public String getChannelHashCode() {
        return channelHashCode;
    }

    public long getEndData() {
        return endData;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setChannelHashCode(String channelHashCode) {
        this.channelHashCode = channelHashCode;
    }

    public void setEndData(long endData) {
        this.endData = endData;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    
}
