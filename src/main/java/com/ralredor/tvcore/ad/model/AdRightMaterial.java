package com.ralredor.tvcore.ad.model;

/**
 * One material of the right-side ad: its kind (type), how long it shows (duration, in ms), the
 * product code it sells, its background picture and where a click on it jumps to.
 */
public class AdRightMaterial extends BaseAd {
    public int type;
    public long duration;
    public String pCode;
    public String bgPicUrl;
    public AdJump jump;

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

    public AdJump getJump() {
        return jump;
    }
}
