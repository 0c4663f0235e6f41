/*
 * Describes one tracking record: view and click URLs tied to a placement and an ad, saved in the
 * monitor table under a uuid created at construction. priority has no column, so it lives only in
 * memory and starts at 0.
 */
package com.dalsaria.euthenia.provider.model;

import java.io.Serializable;

import com.dalsaria.euthenia.provider.dal.local.util.UuidGenerator;

public class Monitor implements Serializable {

    /**
     * Monitor's COLUMN_AD_ID is ad_id, while the ad tables spell the same id adid, so a query
     * joining them must use both spellings.
     */
    public static final String TABLE_NAME = "monitor";
    // uuid
    public static final String COLUMN_UUID = "uuid";
    // placement_id
    public static final String COLUMN_PLACEMENT_ID = "placement_id";
    // ad_id
    public static final String COLUMN_AD_ID = "ad_id";
    // view_url
    public static final String COLUMN_VIEW_URL = "view_url";
    // click_url
    public static final String COLUMN_CLICK_URL = "click_url";

    // uuid
    public String uuid;
    // 置入Id
    public Long placementId;
    // ad id
    public Long adId;
    // 监测曝光的链接
    public String viewUrl;
    // 监测点击的链接
    public String clickUrl;
    //监测优先顺序
    public int priority;

    /**
     * A new uuid for every instance, so an object built to hold an existing row needs setUuid to
     * keep that row's key.
     */
    public Monitor() {
        this.uuid = UuidGenerator.generate();
    }

    public String getUuid() {
        return uuid;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public Long getAdId() { return adId; }

    public int getPriority() { return priority; }

    @Override
    public String toString() {
        return "Monitor{" +
                "uuid=" + uuid +
                ", placementId=" + placementId +
                ", viewUrl='" + viewUrl + '\'' +
                ", adId='" + adId + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public void setAdId(Long adId) { this.adId = adId; }

    public void setPriority(int priority) { this.priority = priority; }
}
