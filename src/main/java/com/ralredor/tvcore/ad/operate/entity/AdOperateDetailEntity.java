/*
 * Groups the display items of one operating-ad section with a long sync time. Each
 * AdOperateItemEntity in the list carries its own material type, show count and materials. The
 * accessors hold no checks, so either field may be left unset.
 */
package com.ralredor.tvcore.ad.operate.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdOperateDetailEntity {
    public List<AdOperateItemEntity> showMaterials;
    public long syncTime;

    public List<AdOperateItemEntity> getShowMaterials() {
        return this.showMaterials;
    }

    public long getSyncTime() {
        return this.syncTime;
    }

    public void setShowMaterials(List<AdOperateItemEntity> showMaterials) {
        this.showMaterials = showMaterials;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
