package com.ralredor.tvcore.ad.model;

import app.core.AdInfo;

/**
 * Holds the screen-saver settings from Ad.screenSaver: a name, an sdk code, start and end periods
 * kept as strings, a play interval and a view count. Through AdInfo it reports its name, its sdk
 * code, a fixed third-party-sdk type label and no jump.
 */
public class AdScreenSaver extends BaseAd implements AdInfo {
    public String endPeriod;
    public String name;
    public int playInterval;
    public String sdkCode;
    public String startPeriod;
    public int views;

    @Override
    public String adName() {
        return this.name;
    }

    /**
     * Always null, because these settings carry no jump data, so any caller of adJump on this type
     * has to handle null.
     */
    @Override
    public AdJump adJump() {
        // 该类参数没有包含跳转数据，直接返回null;
        return null;
    }

    @Override
    public String adSdk() {
        return this.sdkCode;
    }

    /**
     * A constant label, the same one ExitRecommend and FlowMaterial return for their sdk types,
     * whatever sdkCode holds.
     */
    @Override
    public String adType() {
        return "三方sdk";
    }

    public String getEndPeriod() {
        return this.endPeriod;
    }

    public String getName() {
        return this.name;
    }

    public int getPlayInterval() {
        return this.playInterval;
    }

    public String getSdkCode() {
        return this.sdkCode;
    }

    public String getStartPeriod() {
        return this.startPeriod;
    }

    public int getViews() {
        return this.views;
    }

    public void setEndPeriod(String endPeriod) {
        this.endPeriod = endPeriod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayInterval(int playInterval) {
        this.playInterval = playInterval;
    }

    public void setSdkCode(String sdkCode) {
        this.sdkCode = sdkCode;
    }

    public void setStartPeriod(String startPeriod) {
        this.startPeriod = startPeriod;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
