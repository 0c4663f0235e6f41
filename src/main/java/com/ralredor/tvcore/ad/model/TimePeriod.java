package com.ralredor.tvcore.ad.model;

/**
 * A daily time window of an ad, as times of day ("HH:mm:ss").
 */
public class TimePeriod {
    public String beginTime;
    public String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
