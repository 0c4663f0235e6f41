/*
 * Holds one purchasable product for display: name, code, prices, QR code and text, background
 * images, an optional coupon, and a payment countdown. Values arrive through the constructor or
 * setters and are read back by the UI. The only logic is getCountTime, which shortens a ten-minute
 * countdown by the uptime elapsed since resetLastCountDownTime set its mark, and restarts it once
 * it runs out.
 */
package com.ralredor.tvcore.product;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.util.List;

@Keep
public class ProductEntity {
    /**
     * Values for type; TYPE_DEDUCT_BALANCE and TYPE_DEDUCT_COUPON below belong to deductType, so
     * the shared value 1 means different things in each field.
     */
    public static final int TYPE_DEFAULT_PRODUCT = 0;
        public static final int TYPE_OPERATE_PRODUCT = 1;

    public static final int TYPE_DEDUCT_BALANCE = 1;

    public static final int TYPE_DEDUCT_COUPON = 2;

    private String name;

    private int type = TYPE_DEFAULT_PRODUCT;

    private String code;

    private int price;

    private int deductType;

    private String qrCode;

    private String qrDoc;

    private int cateType;

    /**
     * Countdown length in milliseconds, starting at 10 * 60 * 1000 = 600000, which is ten minutes.
     */
    private long countTime = 10 * 60 * 1000;

    /**
     * Uptime mark in milliseconds at which the countdown started; -1, or any value up to 0, means
     * no mark, and getCountTime then returns countTime without subtracting anything.
     */
    public long lastCountDownTime = -1;

    private String subTitle;

    private int originalPrice;

    private int deductPrice;

    private String priceUnit;

    private int minPrice;

    private String picUrl;

    private List<String> bgUrls;

    private CouponInfo coupon;

    /**
     * Fields not taken here keep their defaults: prices 0, countdown ten minutes, coupon null.
     */
    public ProductEntity(String name, int type, String qrCode, String qrDoc, List<String> bgUrls) {
        this.name = name;
        this.type = type;
        this.qrCode = qrCode;
        this.qrDoc = qrDoc;
        this.bgUrls = bgUrls;
    }


    public ProductEntity() {

    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrDoc() {
        return qrDoc;
    }

    public List<String> getBgUrls() {
        return bgUrls;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Example: countTime 600000 with a mark of 5000 and uptime now 65000 gives 600000 - 60000 =
     * 540000. The result is stored back into countTime, and once it reaches 0 or below it resets
     * to a fresh 600000 instead of going negative.
     */
    public long getCountTime() {
        if(lastCountDownTime > 0) {
            countTime = countTime - (SystemClock.uptimeMillis() - lastCountDownTime);
        }
        if (countTime <= 0) {
            countTime = 10 * 60 * 1000;
        }
        return countTime;
    }

    /**
     * The value is subtracted from SystemClock.uptimeMillis() in getCountTime, so it must be an
     * uptime reading in milliseconds despite the parameter name.
     */
    public void resetLastCountDownTime(long seconds) {
        lastCountDownTime = seconds;
    }

    public void setDeductType(int deductType) {
        this.deductType = deductType;
    }

    public void setCateType(int cateType) {
        this.cateType = cateType;
    }

    public void setCoupon(CouponInfo coupon) {
        this.coupon = coupon;
    }
    public CouponInfo getCoupon() {
        return coupon;
    }

    public int getCateType() {
        return cateType;
    }

    public int getDeductPrice() {
        return deductPrice;
    }

    public int getDeductType() {
        return deductType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMinPrice() {
        return minPrice;
    }


    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setDeductPrice(int deductPrice) {
        this.deductPrice = deductPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getCode() {
        return code;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }
    public String getPriceUnit() {
        return priceUnit;
    }
}
