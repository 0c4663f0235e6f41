/*
 * Holds frequency-capping state for one ad within one scope package, matching a freq_control row
 * keyed by the pair adid and scope_package_name. Limits (dailyFreq, totalFreq) sit beside running
 * counts (dailyFreqCount, totalFreqCount) and the daily counting time, all boxed so an unset value
 * stays null. scopePackageName follows freqScope through ScopePackageHelper whenever setFreqScope
 * or refreshScopePackageName runs. The Or getters unbox with a caller-supplied default.
 */
package com.dalsaria.euthenia.provider.model;

import java.io.Serializable;

import com.dalsaria.euthenia.provider.dal.local.database.ScopePackageHelper;

public class FreqControl implements Serializable {

    public static final String TABLE_NAME = "freq_control";
    // ad_id
    public static final String COLUMN_AD_ID = "adid";
	// scope_package_name
	public static final String COLUMN_SCOPE_PACKAGE_NAME = "scope_package_name";
    // freq_scope
    public static final String COLUMN_FREQ_SCOPE = "freq_scope";
    // daily_freq
    public static final String COLUMN_DAILY_FREQ = "daily_freq";
    // total_freq
    public static final String COLUMN_TOTAL_FREQ = "total_freq";
    // daily_freq_count
    public static final String COLUMN_DAILY_FREQ_COUNT = "daily_freq_count";
    // total_freq_count
    public static final String COLUMN_TOTAL_FREQ_COUNT = "total_freq_count";
    // daily_freq_time
    public static final String COLUMN_DAILY_FREQ_TIME = "daily_freq_time";

    // 广告系统id ， 关联Advertisement
    public Long adId;
	// 频次适用范围 包名
	public String scopePackageName;
    // 频控范围
    public Integer freqScope;
    // 日频次
    public Integer dailyFreq;
    // 总频次
    public Integer totalFreq;
    // 日频当前统计次数
    public Integer dailyFreqCount;
    // 总频当前统计次数
    public Integer totalFreqCount;
    // 日频计数时间
    public Long dailyFreqTime;

    public Long getAdId() {
        return adId;
    }

	public String getScopePackageName() {
		return scopePackageName;
	}

    public Integer getFreqScope() {
        return freqScope;
    }

	/**
	 * Needed after freqScope is assigned through the public field; otherwise the key part keeps
	 * its previous value.
	 */
	public void refreshScopePackageName() {
		this.scopePackageName = ScopePackageHelper.getScopePackageName(freqScope);
	}

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public Integer getDailyFreqCount() {
        return dailyFreqCount;
    }

    public Integer getTotalFreqCount() {
        return totalFreqCount;
    }

    public Long getDailyFreqTime() {
        return dailyFreqTime;
    }

    @Override
    public String toString() {
        return "FreqControl{" +
                ", adId=" + adId +
				", scopePackageName='" + scopePackageName + '\'' +
                ", freqScope=" + freqScope +
                ", dailyFreq=" + dailyFreq +
                ", totalFreq=" + totalFreq +
                ", dailyFreqCount=" + dailyFreqCount +
                ", totalFreqCount=" + totalFreqCount +
                ", dailyFreqTime=" + dailyFreqTime +
                '}';
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public void setDailyFreqCount(Integer dailyFreqCount) {
        this.dailyFreqCount = dailyFreqCount;
    }

    public void setTotalFreqCount(Integer totalFreqCount) {
        this.totalFreqCount = totalFreqCount;
    }

	/**
	 * Sets the key part directly; a later setFreqScope recomputes it from the scope and discards
	 * this value.
	 */
	public void setScopePackageName(String scopePackageName) {
		this.scopePackageName = scopePackageName;
	}

    /**
     * With totalFreq null, getTotalFreqOr(0) returns 0 and getTotalFreqOr(5) returns 5; a set
     * value such as 3 is returned whatever def is.
     */
    public int getTotalFreqOr(int def) {
        return totalFreq != null ? totalFreq : def;
    }

    public int getDailyFreqCountOr(int def) {
        return dailyFreqCount != null ? dailyFreqCount : def;
    }

    public int getTotalFreqCountOr(int def) {
        return totalFreqCount != null ? totalFreqCount : def;
    }

    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
		// Keeps the stored key part in step with the scope, so the two cannot drift apart through
		// this setter.
		refreshScopePackageName();
    }

    public void setDailyFreqTime(Long dailyFreqTime) {
        this.dailyFreqTime = dailyFreqTime;
    }

    public int getDailyFreqOr(int def) {
        return dailyFreq != null ? dailyFreq : def;
    }

    /**
     * Long field with a long default, so a stored time is returned without narrowing; null yields
     * def.
     */
    public long getDailyFreqTimeOr(long def) {
        return dailyFreqTime != null ? dailyFreqTime : def;
    }
}
