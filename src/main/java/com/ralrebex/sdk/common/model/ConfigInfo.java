package com.ralrebex.sdk.common.model;

import androidx.annotation.Keep;

import java.util.Map;

import app.core.AltName;

/**
 * The answer of /api/tvsdk/config.
 */
@Keep
public class ConfigInfo {
    @AltName("rc")
    public int resultCode;

    @AltName("pid")
    public int productID;

    @AltName("ci")
    public int cacheInterval;

    @AltName("t")
    public long timeStamp;

    @AltName("configs")
    public Map<String, String> configs;

    @AltName("tv")
    public Map<String, String> tvNameIDs;

    @Override
    public String toString() {
        return "ConfigInfo{rc=" + resultCode + ", pid=" + productID + ", ci=" + cacheInterval + ", t=" + timeStamp
                + ", configs=" + configs + ", tv=" + (tvNameIDs == null ? 0 : tvNameIDs.size()) + "}";
    }
}
