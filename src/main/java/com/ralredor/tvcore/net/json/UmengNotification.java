package com.ralredor.tvcore.net.json;

/**
 * A pushed notification for the screen: its kind (typeName "新增", "通知", "提醒", "节日"), texts,
 * background icon and text colour, the server-time window in which it may show, how long it
 * stays (ms) and the channel it leads to.
 */
public class UmengNotification {
    public String typeName;
    public String title;
    public String content;
    public String bgUrl;
    public String textColor;
    public long stayDuration;
    public long sendStartTime;
    public long sendEndTime;
    public String videoChannelId;

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public long getStayDuration() {
        return stayDuration;
    }

    public long getSendStartTime() {
        return sendStartTime;
    }

    public long getSendEndTime() {
        return sendEndTime;
    }

    public String getVideoChannelId() {
        return videoChannelId;
    }
}
