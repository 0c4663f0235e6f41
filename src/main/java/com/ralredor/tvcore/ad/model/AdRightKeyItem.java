/*
 * Describes one entry of AdRightKey.data: a name, a picture URL and an icon picture URL, a long
 * delay time and an int duration, plus what BaseAd holds. It only stores values; the code gives no
 * unit for the delay or the duration, and nothing here relates them to AdRightKey.totalTime.
 */
package com.ralredor.tvcore.ad.model;

public class AdRightKeyItem extends BaseAd {
    public long delayTime;
    public int duration;
    public String iconPicUrl;
    public String name;
    public String picUrl;

    public long getDelayTime() {
        return delayTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getIconPicUrl() {
        return iconPicUrl;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIconPicUrl(String iconPicUrl) {
        this.iconPicUrl = iconPicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
