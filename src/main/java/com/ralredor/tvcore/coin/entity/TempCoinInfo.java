/*
 * A coin grant with an amount, id, source and expiry time, plus a check of whether that expiry
 * falls within a day of the server clock.
 */
package com.ralredor.tvcore.coin.entity;

import app.core.AppConfigManager;

public class TempCoinInfo {

    public int coin;
    public String id;
    public String from;
    public int expire;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    /**
     * expire is in seconds and server time in milliseconds; the long cast keeps expire * 1000 from
     * overflowing int. Example: expire one hour ahead gives leftTime 3,600,000, below 86,400,000,
     * so true; an already past expiry is also overdue.
     */
    public boolean isOverdue() {
        long leftTime = ((long) expire * 1000) - AppConfigManager.instance.getServerTimeMillis();
        return (leftTime < 24 * 60 * 60 * 1000);
    }
}
