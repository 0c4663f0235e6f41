/*
 * Data holder that adds to the base ad fields nine float settings (adPos, x and y position, width,
 * height, two interval times, loopNum and adMode) and a url string. Each setting has its own
 * getter and setter.
 */
package com.belviza.advertisement.model;

public class AdFloatInfo extends AdBaseInfo {
    private float adPos;
    private float adPosX;
    private float adPosY;
    private float adWidth;
    private float adHeight;
    private float intervalTime;
    private float goodsIntervalTime;
    /**
     * Counts and modes are kept as float, so whole values print with a decimal part; for example,
     * a loopNum of 3 appears as 3.0 in toString.
     */
    private float loopNum;
    private float adMode;
    private String url;

    public float getAdHeight() {
        return adHeight;
    }

    public float getAdMode() {
        return adMode;
    }

    public float getAdPos() {
        return adPos;
    }

    public float getAdPosX() {
        return adPosX;
    }

    public float getAdPosY() {
        return adPosY;
    }

    public float getAdWidth() {
        return adWidth;
    }

    public float getGoodsIntervalTime() {
        return goodsIntervalTime;
    }

    public float getIntervalTime() {
        return intervalTime;
    }

    public float getLoopNum() {
        return loopNum;
    }

    public String getUrl() {
        return url;
    }

    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }

    public void setAdMode(float adMode) {
        this.adMode = adMode;
    }

    public void setAdPos(float adPos) {
        this.adPos = adPos;
    }

    public void setAdPosX(float adPosX) {
        this.adPosX = adPosX;
    }

    public void setAdPosY(float adPosY) {
        this.adPosY = adPosY;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setGoodsIntervalTime(float goodsIntervalTime) {
        this.goodsIntervalTime = goodsIntervalTime;
    }

    public void setIntervalTime(float intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLoopNum(float loopNum) {
        this.loopNum = loopNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only this class's own fields are listed, because super.toString() is not called. The id,
        // adCode, adName and imgGoods fields are therefore absent, and an AdCCInfo printing its
        // relatedAd shows just these fields.
        return "AdFloatInfo{" +
                "adPos=" + adPos +
                ", adPosX=" + adPosX +
                ", adPosY=" + adPosY +
                ", adWidth=" + adWidth +
                ", adHeight=" + adHeight +
                ", intervalTime=" + intervalTime +
                ", goodsIntervalTime=" + goodsIntervalTime +
                ", loopNum=" + loopNum +
                ", adMode=" + adMode +
                ", url='" + url + '\'' +
                '}';
    }
}
