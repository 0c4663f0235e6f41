/*
 * Plain mutable holder for a stream's fields, with no behavior; cacheTime starts at -1, while
 * every other field starts at Java's zero, false or null default.
 */
package app.core;

/**
 * 视频流信息类
 */
public class StreamInfo {
    public String channelId;
    public String token;
    public int quality;
    public int bitrate;
    public String extra;
    public boolean live;
    public int width;

    public long cacheTime = -1L;

    public int fps;
    public int height;

    public String title;
    public String imageUrl;
    public long startTime;
    public long duration;

    public long size;
    public long expireTime;

    public int priority;
    public String tag;

    public int errorCode;
    public int retryCount;

    public int status;
}
