/*
 * Banner data with an image, a title and a QR image address. As a QrInfoProvider it returns the
 * title as the QR info and qrImg as the QR URL, while img is reachable only through its own
 * getter.
 */
package com.ralredor.tvcore.product.unpay.entity;

import androidx.annotation.Keep;

import app.core.QrInfoProvider;

@Keep
public class UserBannerEntity implements QrInfoProvider {
    private String img;
    private String title;
    private String qrImg;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQrImg() {
        return qrImg;
    }

    public void setQrImg(String qrImg) {
        this.qrImg = qrImg;
    }

    @Override
    public String getQrInfo() {
        return title;
    }

    @Override
    public String getQrUrl() {
        return qrImg;
    }
}
