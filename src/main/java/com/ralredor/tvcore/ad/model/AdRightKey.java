/*
 * Groups the right-key entries from Ad.rightKey under a title image and an int total time. The
 * data list is stored and returned without copying, so it may be null.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

public class AdRightKey {
    public String titleImg;
    public int totalTime;
    public List<AdRightKeyItem> data;

    public List<AdRightKeyItem> getData() {
        return data;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setData(List<AdRightKeyItem> data) {
        this.data = data;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
