/*
 * One display item within an operating-ad section: an integer material type code, an integer show
 * count and the MaterialItemEntity list it shows. The fields are plain values with matching
 * accessors, so nothing here limits the count or requires the list to be non-null.
 */
package com.ralredor.tvcore.ad.operate.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdOperateItemEntity {
    public int materialType;
    public List<MaterialItemEntity> materials;
    public int showCount;

    public int getMaterialType() {
        return this.materialType;
    }

    public List<MaterialItemEntity> getMaterials() {
        return this.materials;
    }

    public int getShowCount() {
        return this.showCount;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMaterials(List<MaterialItemEntity> materials) {
        this.materials = materials;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
