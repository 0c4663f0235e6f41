/*
 * Serializable record pairing a placement id and timestamp with its Advertisement; fields are set
 * by whoever builds it.
 */
package com.ralrebex.sdk.ad.model;

import java.io.Serializable;

import org.json.JSONException;

public class AdPlacement implements Serializable {
    public long timeStamp;
    public int placementId;//广告位id
    public Advertisement advertisement;//广告信息

    /**
     * Declares JSONException although the body is empty, so every caller must catch or rethrow it.
     */
    public AdPlacement() throws JSONException {
    }

    @Override
    public String toString() {
        return "AdPlacement{" +
                "timeStamp=" + timeStamp +
                ", placementId=" + placementId +
                ", advertisement=" + advertisement +
                '}';
    }
}
