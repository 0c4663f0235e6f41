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

    // The right-key ad of the newer live screen (com.ralredor.newlive): its ad type (3 a product,
    // 4 recommended channels), product and images.
    public int adType;
    public String skuCode;
    public String name;
    public String vipBigImage;
    public String vipSmallImage;
    public int vipPayType;
    public String payH5;
    public java.util.List<String> recommendContent;

    public int getAdType() {
        return adType;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getName() {
        return name;
    }

    public String getVipBigImage() {
        return vipBigImage;
    }

    public String getVipSmallImage() {
        return vipSmallImage;
    }

    public int getVipPayType() {
        return vipPayType;
    }

    public String getPayH5() {
        return payH5;
    }

    public java.util.List<String> getRecommendContent() {
        return recommendContent;
    }
}
