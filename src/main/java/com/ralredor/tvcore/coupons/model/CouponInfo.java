/*
 * Holds one coupon's data: how much it deducts, whether that amount is a discount or a fixed sum,
 * its validity window as start and end timestamps, and its coupon category. The static constants
 * are the codes that deductType and type take, and the setters store any value without checking
 * it.
 */
package com.ralredor.tvcore.coupons.model;

public class CouponInfo {
    /**
     * 折扣减免
     */
    public static final int DEDUCT_TYPE_DISCOUNT = 1;

    /**
     * 金额减免
     */
    public static final int DEDUCT_TYPE_MONEY = 2;

    /**
     * 新用户优惠券
     */
    public static final int TYPE_NEW_USER = 2;

    /**
     * 普通新用户优惠券
     */
    public static final int TYPE_NEW_COMMON = 1;

    /**
     * 首单优惠券
     */
    public static final int TYPE_FIRST_SINGLE = 3;

    /**
     * 减免类型
     */
    private int deductType;

    /**
     * 减免数额
     */
    private int deductNum;

    /**
     * 优惠券开始时间，时间戳
     */
    private long stime;


    /**
     * 优惠券结束时间，时间戳
     */
    private long etime;

    /**
     * 优惠券类型：1-普通新用户优惠券 2-新用户优惠券 3-首单优惠券
     */
    private int type;

    public int getDeductNum() {
        return deductNum;
    }

    public int getDeductType() {
        return deductType;
    }

    public long getEtime() {
        return etime;
    }

    public long getStime() {
        return stime;
    }

    public int getType() {
        return type;
    }

    public void setDeductNum(int deductNum) {
        this.deductNum = deductNum;
    }

    public void setDeductType(int deductType) {
        this.deductType = deductType;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
