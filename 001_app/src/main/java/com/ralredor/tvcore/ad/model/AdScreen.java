package com.ralredor.tvcore.ad.model;

/**
 * One screen-saver picture ad: its picture and the kind of screen it is shown on.
 */
public class AdScreen extends BaseAd {
    public int type;
    public String picUrl;

    public int getType() {
        return type;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
