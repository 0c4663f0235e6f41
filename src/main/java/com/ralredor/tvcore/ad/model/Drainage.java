/*
 * Holds one entry of Ad.drainage, the pop-up drainage ads: a picture URL, a device mask, an
 * auto-download flag and a jump. As an ApkInfo it derives its MD5 and its label from the jump
 * through UserDefinedUtils instead of storing them, so both change whenever jump is replaced.
 */
package com.ralredor.tvcore.ad.model;

import app.core.ApkInfo;
import app.core.UserDefinedUtils;

public class Drainage extends BaseAd implements ApkInfo {
    public AdJump jump;
    public int deviceMask;
    public boolean autoDownload;
    public String picUrl;

    public int getDeviceMask() {
        return deviceMask;
    }

    public AdJump getJump() {
        return jump;
    }

    /**
     * Built from the same three apk values that FlowMaterial and ExitRecommend pass to
     * buildChannelId, so entries with equal jump values get equal labels.
     */
    @Override
    public String getLabel() {
        return UserDefinedUtils.buildChannelId(
                UserDefinedUtils.getApkMd5(jump),
                UserDefinedUtils.getApkName(jump),
                UserDefinedUtils.getApkSize(jump)
        );
    }

    @Override
    public String getMd5() {
        return UserDefinedUtils.getApkMd5(jump);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setDeviceMask(int deviceMask) {
        this.deviceMask = deviceMask;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
