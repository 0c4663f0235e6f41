/*
 * Adds a data field holding one RiskUserInfo to the fields that BaseJson provides.
 */
package com.ralredor.tvcore.riskuser.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

public class RiskUserInfoResponse extends BaseJson {

    RiskUserInfo data;

    public RiskUserInfo getData() {
        return data;
    }

    public void setData(RiskUserInfo data) {
        this.data = data;
    }
}
