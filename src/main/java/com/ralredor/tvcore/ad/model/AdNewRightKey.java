package com.ralredor.tvcore.ad.model;

/**
 * The ad shown when the Right key opens the side panel: product code, name, images, pay type and
 * pay page.
 */
public class AdNewRightKey {
    public String pCode;
    public String name;
    public String vipBigImage;
    public String vipSmallImage;
    public int vipPayType;
    public String payUrl;

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVipBigImage() {
        return vipBigImage;
    }

    public void setVipBigImage(String vipBigImage) {
        this.vipBigImage = vipBigImage;
    }

    public void setVipSmallImage(String vipSmallImage) {
        this.vipSmallImage = vipSmallImage;
    }

    public void setVipPayType(int vipPayType) {
        this.vipPayType = vipPayType;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
