/*
 * Holds a single risk-user flag as a string; nothing here parses or checks its value.
 */
package com.ralredor.tvcore.riskuser.entity;

public class RiskUserInfo {
    /**
     * 是否风险用户标识
     */
    String riskUserFlag;

    public String getRiskUserFlag() {
        return riskUserFlag;
    }

    public void setRiskUserFlag(String riskUserFlag) {
        this.riskUserFlag = riskUserFlag;
    }
}
