/*
 * Carries the placement and timing settings of one floating advert on top of the base advert
 * fields: a position code, absolute X and Y, width and height, several display intervals and
 * durations, a loop count and three logo image links. Every member is a plain getter or setter
 * over its own field, so the class only stores what callers put in and reports part of it through
 * toString.
 */
package com.belviza.tvlive.base.ad;

class AdFloatInfo extends AdBaseInfo {
    // 广告位置
    private int adPos;
    // 广告X轴绝对位置
    private int adPosX;
    // 广告Y轴绝对位置
    private int adPosY;
    // 广告宽
    private int adWidth;
    // 广告高
    private int adHeight;
    // 滚动图片时间间隔
    private int intervalTime;
    //商品单个显示时间间隔
    private int goodsIntervalTime;
    // 显示商品价格logo时间
    private int priceLogoShowTime;
    // 显示商品2维码logo时间
    private int twoCodeLogoShowTime;
    // 显示商品订购电话时间
    private int orderPhoneShowTime;
    // 图片播放循环次数
    private int loopNum;
    // IMG价格logo图片链接
    private String imgPriceUrl;
    // IMG2维码logo图片链接
    private String imgTwoCodeUrl;
    // IMG订购电话logo图片链接
    private String imgOderPhoneUrl;

    public int getAdHeight() {
        return adHeight;
    }

    public int getAdPos() {
        return adPos;
    }

    public int getAdPosX() {
        return adPosX;
    }

    public int getAdPosY() {
        return adPosY;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getGoodsIntervalTime() {
        return goodsIntervalTime;
    }

    public String getImgOderPhoneUrl() {
        return imgOderPhoneUrl;
    }

    public String getImgPriceUrl() {
        return imgPriceUrl;
    }

    public String getImgTwoCodeUrl() {
        return imgTwoCodeUrl;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getLoopNum() {
        return loopNum;
    }

    public int getOrderPhoneShowTime() {
        return orderPhoneShowTime;
    }

    public int getPriceLogoShowTime() {
        return priceLogoShowTime;
    }

    public int getTwoCodeLogoShowTime() {
        return twoCodeLogoShowTime;
    }

    /**
     * No setter checks its value, so zero or negative numbers are returned exactly as stored;
     * unset ints read as 0 and unset links as null.
     */
    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public void setAdPosX(int adPosX) {
        this.adPosX = adPosX;
    }

    public void setAdPosY(int adPosY) {
        this.adPosY = adPosY;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setGoodsIntervalTime(int goodsIntervalTime) {
        this.goodsIntervalTime = goodsIntervalTime;
    }

    public void setImgOderPhoneUrl(String imgOderPhoneUrl) {
        this.imgOderPhoneUrl = imgOderPhoneUrl;
    }

    public void setImgPriceUrl(String imgPriceUrl) {
        this.imgPriceUrl = imgPriceUrl;
    }

    public void setImgTwoCodeUrl(String imgTwoCodeUrl) {
        this.imgTwoCodeUrl = imgTwoCodeUrl;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLoopNum(int loopNum) {
        this.loopNum = loopNum;
    }

    public void setOrderPhoneShowTime(int orderPhoneShowTime) {
        this.orderPhoneShowTime = orderPhoneShowTime;
    }

    public void setPriceLogoShowTime(int priceLogoShowTime) {
        this.priceLogoShowTime = priceLogoShowTime;
    }

    public void setTwoCodeLogoShowTime(int twoCodeLogoShowTime) {
        this.twoCodeLogoShowTime = twoCodeLogoShowTime;
    }
    
    @Override
    public String toString() {
        // Extends the base text with this record's fields, but adWidth, adHeight and loopNum are
        // left out, so they can only be read through their getters.
        return super.toString() + "adPos[" + adPos + "] adPosX[" + adPosX +
        "] adPosY[" + adPosY + "] intervalTime[" + intervalTime +
        "] goodsIntervalTime[" + goodsIntervalTime +
        "] priceLogoShowTime[" + priceLogoShowTime +
        "] twoCodeLogoShowTime[" + twoCodeLogoShowTime +
        "] orderPhoneShowTime[" + orderPhoneShowTime + "] imgPriceUrl[" +
        imgPriceUrl + "] imgTwoCodeUrl[" + imgTwoCodeUrl +
        "] imgOderPhoneUrl[" + imgOderPhoneUrl + "] ";
    }
}
