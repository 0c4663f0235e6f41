/*
 * Carries one QR-code corner entry from Ad.cornerQrCode: a background picture URL with its width
 * and height, a name, the QR code string and an int type, on top of what BaseAd holds. Each field
 * is public and has a plain getter and setter, and nothing is validated or defaulted, so unset
 * ints read 0 and unset strings stay null.
 */
package com.ralredor.tvcore.ad.model;

public class AdMenuCorner extends BaseAd {
    public int bgHeight;
    public String bgPicUrl;
    public int bgWidth;
    public String name;
    public String qrCode;
    public int type;

    public int getBgHeight() {
        return this.bgHeight;
    }

    public String getBgPicUrl() {
        return this.bgPicUrl;
    }

    public int getBgWidth() {
        return this.bgWidth;
    }

    public String getName() {
        return this.name;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    public int getType() {
        return this.type;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
