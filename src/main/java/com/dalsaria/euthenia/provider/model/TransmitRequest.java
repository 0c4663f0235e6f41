/*
 * Holds one ad transmit request as a mutable serializable record: string constants give the table
 * and column names, and nullable boxed fields carry the values. The constructor fills uuid from
 * UuidGenerator, every other field starts null, and callers fill them through setters or directly,
 * since all fields are public. Getters hand back the stored boxed values unchanged, while
 * getRetryCountOrDefault turns a missing retry count into an int the caller chooses. Serializable
 * is implemented without a declared serialVersionUID, so the JVM derives one from the class shape,
 * and adding, removing or retyping a field stops older serialized instances from loading.
 */
package com.dalsaria.euthenia.provider.model;

import java.io.Serializable;

import com.dalsaria.euthenia.provider.dal.local.util.UuidGenerator;

/**
 * One row of the transmit_request table; the KEY_ constants name its columns. No equals or
 * hashCode is defined, so two instances compare by reference even when their uuid is the same.
 */
public class TransmitRequest implements Serializable {

    /**
     * These are public static final String constants set from literals, so the compiler copies
     * their values into each class that uses them; renaming a column means recompiling those
     * callers too, not just this class.
     */
    public static final String TABLE_NAME = "transmit_request";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_AD_KEY = "ad_key";
    public static final String KEY_PLACEMENT_ID = "placement_id";
    public static final String KEY_DISPLAY_TIME = "display_time";
    public static final String KEY_RETRY_COUNT = "retry_count";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_IS_TRIGGERED = "is_triggered";
    public static final String KEY_RESULT_URL = "result_url";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_CLOSE_DATE = "close_date";
    public static final String KEY_DAILY_FREQ = "daily_freq";
    public static final String KEY_AD_POSITION = "ad_position";
    public static final String KEY_TOTAL_FREQ = "total_freq";
    public static final String KEY_AD_FROM = "ad_from";
    public static final String KEY_FREQ_TYPE = "freq_type";
    public static final String KEY_AD_SIGN = "ad_sign";

    /**
     * Boxed types let each field stay null when unset; unboxing any of them without a null check
     * throws NullPointerException.
     */
    public String uuid;
    public String appVersion;
    public String adKey;
    public String adFrom;
    public Long placementId;
    public Long displayTime;
    public Long closeDate;
    public String packageName;
    public String resultUrl;
    public Integer isTriggered;
    public Integer retryCount;
    public Integer duration;
    public Long adId;
    public Integer dailyFreq;
    public Integer totalFreq;
    public Integer freqType;
    public Integer adPosition;
    public Integer freqLimit;

    /**
     * Each new instance gets a fresh uuid; setUuid replaces it when another identity is needed.
     */
    public TransmitRequest() {
        // The uuid is generated even when the object is about to be filled from stored values, so
        // a loaded object keeps this new, unrelated uuid unless setUuid overwrites it afterwards.
        uuid = UuidGenerator.generate();
    }

    /**
     * Getters return the field itself, so a null comes back as null, and assigning it straight to
     * a primitive throws NullPointerException.
     */
    public String getUuid() {
        return uuid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAdKey() {
        return adKey;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public Long getDisplayTime() {
        return displayTime;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getIsTriggered() {
        return isTriggered;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public Long getAdId() {
        return adId;
    }

    public Integer getAdPosition() {
        return adPosition;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public Integer getFreqType() {
        return freqType;
    }

    public Integer getFreqLimit() {
        return freqLimit;
    }

    /**
     * Null fields print as the text null, and uuid and resultUrl are not wrapped in quotes, unlike
     * the other string fields.
     */
    @Override
    public String toString() {
        // adFrom, closeDate, dailyFreq, totalFreq, freqType and freqLimit are left out of this
        // text, so it does not show every field.
        return "TransmitRequest{" +
                "uuid=" + uuid +
                ", appVersion='" + appVersion + '\'' +
                ", adKey='" + adKey + '\'' +
                ", placementId=" + placementId +
                ", displayTime=" + displayTime +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                ", isTriggered=" + isTriggered +
                ", resultUrl=" + resultUrl +
                ", duration=" + duration +
                ", adId=" + adId +
                ", adPosition=" + adPosition +
                '}';
    }

    /**
     * No check is made here, so a null or malformed uuid is stored exactly as given.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    public void setFreqType(Integer freqType) {
        this.freqType = freqType;
    }

    public void setFreqLimit(Integer freqLimit) {
        this.freqLimit = freqLimit;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public void setDisplayTime(Long displayTime) {
        this.displayTime = displayTime;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    /**
     * Setting null here makes getRetryCountOrDefault fall back to its argument: with null and a
     * default of 3 it returns 3, while a stored 0 returns 0, not 3.
     */
    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Any Integer is accepted, including null; nothing limits isTriggered to particular values.
     */
    public void setIsTriggered(Integer isTriggered) {
        this.isTriggered = isTriggered;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * adId takes a boxed Long, so an int literal does not compile here; pass 5L rather than 5, and
     * convert an Integer variable before passing it.
     */
    public void setAdId(Long adId) {
        this.adId = adId;
    }

    /**
     * 获取重试次数
     * 没有时返回指定的默认值
     *
     * @param defaultCount 默认值
     * @return 重试次数
     */
    public int getRetryCountOrDefault(int defaultCount) {
        // A null retryCount yields defaultCount; otherwise the stored value is unboxed and
        // returned unchanged.
        return retryCount != null ? retryCount : defaultCount;
    }
}
