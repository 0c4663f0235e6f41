/*
 * Models one ad: fields mapped by the COLUMN_ constants to the advertisement table, plus contents,
 * weight, appEntity and appData. The table has no column for these four, so they travel only with
 * the object. Boxed fields stay null when unset. The methods ending in Or unbox them with a
 * caller-chosen default, getAdPosition falls back to the splash position id, and isClickable reads
 * clickable as a flag.
 */
package com.dalsaria.euthenia.provider.model;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.dalsaria.euthenia.ui.style.recommend.AppItemData;

import java.io.Serializable;
import java.util.List;

public class Advertisement implements Serializable {

	/**
	 * Name used by both the create statement and the drop in DatabaseHelper.onUpgrade.
	 */
	public static final String TABLE_NAME = "advertisement";
	// 广告系统id
	public static final String COLUMN_AD_ID = "adid";
	// 创意的类型
	public static final String COLUMN_AD_TYPE = "ad_type";
	// 结算类型
	public static final String COLUMN_SETTLEMENT = "settlement";
	// 广告展示的时长
	public static final String COLUMN_SECONDS = "seconds";
	// 广告的有效期开始
	public static final String COLUMN_OPEN_DATE = "open_date";
	// 广告的有效期结束
	public static final String COLUMN_CLOSE_DATE = "close_date";
	// 是否可点击
	public static final String COLUMN_CLICKABLE = "clickable";
	// 点击其他应用参数
	public static final String COLUMN_CLICK_PARAMS = "click_params";
	// isFullscreen
	public static final String COLUMN_IS_FULLSCREEN = "is_fullscreen";
	// isShowAd
	public static final String COLUMN_IS_SHOW_AD = "is_show_ad";
	// adFrom
	public static final String COLUMN_AD_FROM = "ad_from";
	// skipTime
	public static final String COLUMN_SKIP_TIME = "skip_time";
	// 地址
	public static final String COLUMN_URL = "url";
	//广告位
	public static final String COLUMN_AD_POSITION = "ad_position";

	// 广告系统id ， 关联Placement
	public Long adId;
	// 创意的类型
	public Integer adType;
	// 结算类型
	public String settlement;
	// 创意内容
	public List<AdContent> contents;
	// 广告展示的时长
	public Integer seconds;
	// 广告的有效期开始
	public Long openDate;
	// 广告的有效期结束
	public Long closeDate;
	// 是否可点击
	public Integer clickable;
	// 广告权重
	public Integer weight;
	// 点击其他应用参数
	public String clickParams;
	// 是否展示
	public Integer showAd;
	// 类型
	public Integer adFrom;
	// 跳过
	public Integer skipTime;
	// 地址
	public String url;

	// 广告位
	public Integer adPosition;

	//是否是全屏
	public Integer isFullscreen;

	public AppItemData appEntity;
	//应用推荐
	public List<AppItemData> appData;

	public Long getAdId() {
		return adId;
	}

	public Integer getAdType() {
		return adType;
	}

	public String getSettlement() {
		return settlement;
	}

	public List<AdContent> getContents() {
		return contents;
	}

	public Integer getSeconds() {
		return seconds;
	}

	public Long getOpenDate() {
		return openDate;
	}

	public Long getCloseDate() {
		return closeDate;
	}

	public Integer getClickable() {
		return clickable;
	}

	public String getClickParams() {
		return clickParams;
	}

	public Integer getShowAd() {
		return showAd;
	}

	public Integer getSkipTime() {
		return skipTime;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Falls back to the id of AdPosition.SPLASH when adPosition is null, so to callers of this
	 * getter an unset position looks the same as an explicit splash position.
	 */
	public Integer getAdPosition() { return adPosition == null ? AdPosition.SPLASH.getId() : adPosition; }

	public Integer getAdFrom() { return adFrom; }

	public Integer getIsFullscreen() {
		return isFullscreen;
	}

	public List<AppItemData> getAppData() {
		return appData;
	}

	public AppItemData getAppEntity() {
		return appEntity;
	}

	@Override
	public String toString() {
		return "Advertisement{" +
				"adId=" + adId +
				", adType=" + adType +
				", settlement='" + settlement + '\'' +
				", contents=" + contents +
				", seconds=" + seconds +
				", openDate=" + openDate +
				", closeDate=" + closeDate +
				", clickable=" + clickable +
				", weight=" + weight +
				", clickParams='" + clickParams + '\'' +
				", showAd=" + showAd +
				", adFrom=" + adFrom +
				", skipTime=" + skipTime +
				", url='" + url + '\'' +
				", adPosition=" + adPosition +
				", isFullscreen=" + isFullscreen +
				", appEntity=" + appEntity +
				", appData=" + appData +
				'}';
	}

	public void setAdId(Long adId) {
		this.adId = adId;
	}

	public void setSeconds(Integer seconds) {
		this.seconds = seconds;
	}

	public void setCloseDate(Long closeDate) {
		this.closeDate = closeDate;
	}

	public void setShowAd(Integer showAd) {
		this.showAd = showAd;
	}

	public void setSkipTime(Integer skipTime) {
		this.skipTime = skipTime;
	}

	public void setAdPosition(Integer adPosition) { this.adPosition = adPosition; }

	public void setAdFrom(Integer adFrom) {
		this.adFrom = adFrom;
	}

	public void setIsFullscreen(Integer isFullscreen) {
		this.isFullscreen = isFullscreen;
	}

	public void setAdType(Integer adType) {
		this.adType = adType;
	}

	/**
	 * def answers only when clickable is null; otherwise any positive value is true and zero or a
	 * negative value is false, so clickable 2 gives true and 0 gives false whatever def is.
	 */
	public boolean isClickable(boolean def) {
		if (clickable == null) return def;
		return clickable > 0;
	}

	/**
	 * adType 3 returns 3, and null with def 0 returns 0.
	 */
	public int getAdTypeOr(int def) {
		if (adType == null) return def;
		return adType;
	}

	public void setClickable(Integer clickable) {
		this.clickable = clickable;
	}

	/**
	 * Each Or getter returns a primitive, which is why it takes a default: unboxing a null Integer
	 * directly would throw NullPointerException.
	 */
	public int getSkipTimeOr(int def) {
		return skipTime != null ? skipTime : def;
	}

	public int getSecondsOr(int def) {
		return seconds != null ? seconds : def;
	}

	// 结算类型
	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	// 创意内容
	public void setContents(List<AdContent> contents) {
		this.contents = contents;
	}

	// 点击其他应用参数
	public void setClickParams(String clickParams) {
		this.clickParams = clickParams;
	}

	/**
	 * Returns long to match the Long field, so a large stored date is not narrowed; null returns
	 * def.
	 */
	public long getOpenDateOr(long def) {
		return openDate != null ? openDate : def;
	}

	// 地址
	public void setUrl(String url) { this.url = url; }

	/**
	 * showAd comes back as an int code rather than a flag; isClickable is the only method here
	 * that tests a value for positivity.
	 */
	public int getShowAdOr(int def) {
		return showAd != null ? showAd : def;
	}

	public long getCloseDateOr(long def) {
		return closeDate != null ? closeDate : def;
	}

	public void setAppEntity(AppItemData appEntity) {
		this.appEntity = appEntity;
	}

	// 广告的有效期开始
	public void setOpenDate(Long openDate) {
		this.openDate = openDate;
	}

	public void setAppData(List appData) {
		this.appData = appData;
	}
}
