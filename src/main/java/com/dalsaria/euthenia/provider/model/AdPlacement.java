/*
 * Holds one ad placement: the ad_placement columns plus linked objects with no column there,
 * namely the Advertisement, its Monitor list, a FreqControl and an AppInfo. scopePackageName is
 * derived from freqScope through ScopePackageHelper, both in setFreqScope and in
 * refreshScopePackageName. setScopePackageName can still replace it, so the value kept is the one
 * from whichever of these calls ran last. getRequiredAdvertisement serves callers that cannot
 * proceed without an ad.
 */
package com.dalsaria.euthenia.provider.model;

import java.io.Serializable;
import java.util.List;

import com.dalsaria.euthenia.provider.bll.exception.ProviderException;
import com.dalsaria.euthenia.provider.dal.local.database.ScopePackageHelper;

public class AdPlacement implements Serializable {

	public static final String TABLE_NAME = "ad_placement";
	// adid
	public static final String COLUMN_AD_ID = "adid";
	// placement_id
	public static final String COLUMN_PLACEMENT_ID = "placement_id";
	// from_package_name
	public static final String COLUMN_FROM_PACKAGE_NAME = "from_package_name";
	// freq_scope
	public static final String COLUMN_FREQ_SCOPE = "freq_scope";
	// p_time
	public static final String COLUMN_P_TIME = "p_time";
	// scope_package_name
	public static final String COLUMN_SCOPE_PACKAGE_NAME = "scope_package_name";
	// ad_key
	public static final String COLUMN_AD_KEY = "ad_key";
	//时间戳
	public static final String COLUMN_TIME_STAMP = "time_stamp";
	//是否展示AppIcon
	public static final String COLUMN_APP_ICON_SWITCH = "app_icon_switch";
	//广告标识ad_sign
	public static final String COLUMN_AD_SIGN = "ad_sign";
	// 置入Id
	public Long placementId;
	//广告系统id
	public Long adId;
	//是否展示AppIcon
	public Integer appIconSwitch;
	//广告标识
	public String adSign;
	//发出请求的包名
	public String fromPackageName;
	public Long pTime;

	// 时间戳
	public Long timeStamp;

	// 频次
	public Integer freqScope;
	// 适用包名列表
	public String scopePackageName;

	/**
	 * Maps to the NOT NULL ad_key column, so a placement stored without it fails to insert.
	 */
	public String adKey;

	// 监测集合
	public List<Monitor> monitors;

	/**
	 * Held in memory only; ad_placement has no column for it.
	 */
	public AppInfo appInfo;

	// 广告内容
	public Advertisement advertisement;

	public AppInfo getAppInfo() {
		return appInfo;
	}

	// 频次
	public FreqControl freqControl;

	public Integer getAppIconSwitch() {
		return appIconSwitch;
	}

	public Long getPlacementId() {
		return placementId;
	}

	public String getFromPackageName() {
		return fromPackageName;
	}

	public Long getAdId() {
		return adId;
	}

	public Integer getFreqScope() {
		return freqScope;
	}
	
	public Long getPTime() {
		return pTime;
	}

	public List<Monitor> getMonitors() {
		return monitors;
	}

	public Advertisement getAdvertisement() {
		return advertisement;
	}

	/**
	 * Turns a missing advertisement into a ProviderException, so the caller fails here instead of
	 * on a later null dereference.
	 */
	public Advertisement getRequiredAdvertisement() {
		if (advertisement == null) throw new ProviderException("advertisement is null");
		return advertisement;
	}

	public FreqControl getFreqControl() {
		return freqControl;
	}

	public String getScopePackageName() {
		return scopePackageName;
	}

	public String getAdKey() {
		return adKey;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Needed after freqScope is written through the public field, which bypasses setFreqScope and
	 * leaves the derived name stale.
	 */
	public void refreshScopePackageName() {
		this.scopePackageName = ScopePackageHelper.getScopePackageName(freqScope);
	}

	public String getAdSign() { return adSign; }

	@Override
	public String toString() {
		return "AdPlacement{" +
				", placementId=" + placementId +
				", fromPackageName='" + fromPackageName + '\'' +
				", adId=" + adId +
				", freqScope=" + freqScope +
				", scopePackageName='" + scopePackageName + '\'' +
				", timeStamp=" + timeStamp +
				", pTime=" + pTime +
				", monitors=" + monitors +
				", advertisement=" + advertisement +
				", freqControl=" + freqControl +
				", adkey=" + adKey +
				'}';
	}

	/**
	 * Sets only the advertisement; adId and placementId stay null and are not copied from it.
	 */
	public AdPlacement(Advertisement advertisement) {
		this.advertisement = advertisement;
	}

	public AdPlacement() {
	}

	public void setAppIconSwitch(Integer appIconSwitch) {
		this.appIconSwitch = appIconSwitch;
	}

	public void setAdId(Long adId) {
		this.adId = adId;
	}

	public void setPTime(Long pTime) {
		this.pTime = pTime;
	}

	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setPlacementId(Long placementId) {
		this.placementId = placementId;
	}

	public void setFreqScope(Integer freqScope) {
		this.freqScope = freqScope;
		// Overwrites any name set earlier through setScopePackageName; scope_package_name is NOT
		// NULL in the table, so the helper's result for this scope decides whether the row can be
		// stored.
		this.scopePackageName = ScopePackageHelper.getScopePackageName(freqScope);
	}

	public void setAdKey(String adKey) {
		this.adKey = adKey;
	}

	public void setAdSign(String adSign) {
		this.adSign = adSign;
	}

	public void setFromPackageName(String fromPackageName) {
		this.fromPackageName = fromPackageName;
	}

	// 监测集合
	public void setMonitors(List<Monitor> monitors) {
		this.monitors = monitors;
	}

	/**
	 * Stored as given without checking it against freqScope; a later setFreqScope or
	 * refreshScopePackageName replaces it.
	 */
	public void setScopePackageName(String scopePackageName) {
		this.scopePackageName = scopePackageName;
	}

	public void setAdvertisement(Advertisement advertisement) {
		this.advertisement = advertisement;
	}

	public void setFreqControl(FreqControl freqControl) {
		this.freqControl = freqControl;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
}
