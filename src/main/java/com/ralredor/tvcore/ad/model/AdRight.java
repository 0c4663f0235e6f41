/*
 * Holds the right slot's settings from Ad.right: a delay time and an interval as longs, an int
 * total count and the list of materials. Values are stored exactly as given; the materials list
 * may be null and is returned as the stored object, not a copy.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

public class AdRight {
    public long delayTime;
    public long interval;
    public List<AdRightMaterial> materials;
    public int totalCount;

    public long getDelayTime() {
        return delayTime;
    }

    public long getInterval() {
        return interval;
    }

    public List<AdRightMaterial> getMaterials() {
        return materials;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setMaterials(List<AdRightMaterial> materials) {
        this.materials = materials;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
