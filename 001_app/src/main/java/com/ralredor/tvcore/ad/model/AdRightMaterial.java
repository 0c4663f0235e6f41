package com.ralredor.tvcore.ad.model;

/**
 * One material of the right-side ad: its kind (type), how long it shows (duration, in ms), the
 * product code it sells and its background picture.
 */
public class AdRightMaterial extends BaseAd {
    public int type;
    public long duration;
    public String pCode;
    public String bgPicUrl;

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getpCode() {
        return pCode;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }
}
