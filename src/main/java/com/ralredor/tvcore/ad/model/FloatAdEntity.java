package com.ralredor.tvcore.ad.model;

import java.util.List;

import app.core.AdInfo;

/**
 * A corner (floating) ad over the player: its picture or video, when and how long it shows, on
 * which channels (channelTag / channels, comma separated; delivery type 1 shows on them, 2 off
 * them) and, for a drainage ad, the app it leads to.
 */
public class FloatAdEntity extends BaseAd implements AdInfo {
    public int type;
    public String name;
    public String picUrl;
    public String videoUrl;
    public AdJump jump;
    public int deviceMask;
    /** Shown time, ms. */
    public long duration;
    /** Wait before the first show, ms. */
    public long delayTime;
    /** Wait between two shows, ms. */
    public long interval;
    /** How often it shows at most; negative means no limit. */
    public int totalCount;
    public int isLoop;
    public int isCountDown;
    public int channelDeliveryType;
    public String channelTag;
    public String channels;
    public List<TimePeriod> deliveryTimeDaily;
    public boolean drainage;
    public boolean autoDownload;
    /** Size and place over the player (design pixels); position 1 top-left, 2 bottom-left,
     * 3 centre, 4 top-right, 5 bottom-right. */
    public int width;
    public int height;
    public int x;
    public int y;
    public int position;
    /** A pay ad's QR code (size and place) and its product code. */
    public QrInfo qrInfo;
    public String pCode;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPosition() {
        return position;
    }

    public QrInfo getQrInfo() {
        return qrInfo;
    }

    public String getpCode() {
        return pCode;
    }

    @Override
    public String adName() {
        return name;
    }

    @Override
    public AdJump adJump() {
        return jump;
    }

    @Override
    public String adSdk() {
        return null;
    }

    @Override
    public String adType() {
        return String.valueOf(type);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public AdJump getJump() {
        return jump;
    }

    public int getDeviceMask() {
        return deviceMask;
    }

    public long getDuration() {
        return duration;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public long getInterval() {
        return interval;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getIsLoop() {
        return isLoop;
    }

    public int getIsCountDown() {
        return isCountDown;
    }

    public int getChannelDeliveryType() {
        return channelDeliveryType;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public String getChannels() {
        return channels;
    }

    public List<TimePeriod> getDeliveryTimeDaily() {
        return deliveryTimeDaily;
    }

    public boolean isDrainage() {
        return drainage;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    /** A timer ad shows only in its daily time windows. */
    public boolean isTimerAd() {
        return deliveryTimeDaily != null && !deliveryTimeDaily.isEmpty();
    }
}
