/*
 * Holds one monitor cache record whose identity is a uuid, plus string constants naming a
 * monitor_cache table and its columns. The constructor assigns a fresh uuid, and equals and
 * hashCode use that uuid alone. The retry count may be null, and getRetryCountOrDefault supplies a
 * fallback.
 */
package com.dalsaria.euthenia.provider.model;

import java.io.Serializable;

import com.dalsaria.euthenia.provider.dal.local.util.UuidGenerator;

public class MonitorCache implements Serializable {

    public static final String TABLE_NAME = "monitor_cache";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_MONITOR = "monitor";
    public static final String KEY_PLACEMENT_ID = "placement_id";
    public static final String KEY_RETRY_COUNT = "retry_count";

    public String uuid;
    public String monitor;
    public Long placementId;
    /**
     * Boxed so that null can mean no count has been set.
     */
    public Integer retryCount;
    public String packageName;

    public MonitorCache() {
        // Every new instance gets its own uuid, so two default-constructed objects are unequal
        // even when their other fields match.
        this.uuid = UuidGenerator.generate();
    }

    public String getUuid() {
        return uuid;
    }

    public String getMonitor() {
        return monitor;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // This compares exact classes rather than using instanceof, so a subclass instance never
        // equals a MonitorCache.
        if (o == null || MonitorCache.class != o.getClass()) return false;

        MonitorCache that = (MonitorCache) o;

        // Only uuid decides equality; the monitor, placementId, retryCount and packageName fields
        // are ignored. Two null uuids count as equal.
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;
    }

    @Override
    public int hashCode() {
        // This matches equals by hashing the uuid alone and giving 0 when it is null.
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MonitorCache{" +
                "uuid=" + uuid +
                ", monitor='" + monitor + '\'' +
                ", placementId=" + placementId +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                '}';
    }



    public void setUuid(String uuid) {
        // Replacing the uuid changes equals and hashCode, so don't call this while the object sits
        // in a hash-based collection.
        this.uuid = uuid;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    /**
     * 获取重试次数
     * 没有时默认指定次数
     *
     * @param defaultCount 默认重试次数
     * @return 需要需要重试次数
     */
    public int getRetryCountOrDefault(int defaultCount) {
        // If retryCount is null and defaultCount is 3, this returns 3. If retryCount is 0, it
        // returns 0, not the default.
        return retryCount != null ? retryCount : defaultCount;
    }

    /**
     * 设置重试次数
     *
     * @param retryCount 重试次数
     */
    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }
}
