/*
 * Top-level response wrapper that adds the operating-ad data payload to whatever BaseJson already
 * carries.
 */
package com.ralredor.tvcore.ad.operate.entity;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.model.BaseJson;

@Keep
public class AdOperateResponseEntity extends BaseJson {
    public AdOperateDataEntity data;

    public AdOperateDataEntity getData() {
        return this.data;
    }

    public void setData(AdOperateDataEntity data) {
        this.data = data;
    }
}
