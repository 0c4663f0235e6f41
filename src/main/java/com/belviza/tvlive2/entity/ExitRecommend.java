/*
 * Holds one exit-page app recommendation: button texts, the app's name, download URL, size and
 * MD5, a background image, and the areas, markets and start and end times it applies to. equals
 * and hashCode both use exactly six fields: startTime, endTime, areas, markets, bgPicUrl and
 * apkUrl. So button texts, app name, size, MD5 and button status never affect equality or hashing,
 * and two recommendations differing only there count as the same.
 */
package com.belviza.tvlive2.entity;

import android.text.TextUtils;

public class ExitRecommend {

	/**
	 * The only btnTextStatus value that isShowBtn treats as showing.
	 */
	private static final int BTN_SHOW = 1;
	/**
	 * 按钮上半文案
	 */
	private String btnUpText;
	/**
	 * 按钮下半文案
	 */
	private String btnText;
	/**
	 * 按钮副标题上半文案
	 */
	private String btnUpSubText;
	/**
	 * 按钮副标题下半文案
	 */
	private String btnSubText;
	/**
	 * 按钮状态，1为展示按钮
	 */
	private int btnTextStatus;
	/**
	 * 推荐app名字
	 */
	private String apkName;
	private String areas;// 地区
	private String markets;// 市场商
	/**
	 * 推荐app背景图片地址
	 */
	private String bgPicUrl;
	/**
	 * 推荐app的下载地址
	 */
	private String apkUrl;
	/**
	 * 应用文件大小
	 */
	private long apkSize;
	/**
	 * 应用文件的MD5值
	 */
	private String apkMd5;

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof ExitRecommend) {
			ExitRecommend exitRecommend = (ExitRecommend) o;
			// String fields go through stringEquals, so a null or empty field matches only the
			// identical reference. Non-empty fields must match by content.
			return startTime == exitRecommend.getStartTime()
					&& endTime == exitRecommend.getEndTime()
					&& stringEquals(areas, exitRecommend.getAreas())
					&& stringEquals(markets, exitRecommend.getMarkets())
					&& stringEquals(bgPicUrl, exitRecommend.getBgPicUrl())
					&& stringEquals(apkUrl, exitRecommend.getApkUrl());
		}
		return false;
	}

	public String getApkMd5() {
		return apkMd5;
	}

	public String getApkName() {
		return apkName;
	}

	public long getApkSize() {
		return apkSize;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getAreas() {
		return areas;
	}

	public String getBgPicUrl() {
		return bgPicUrl;
	}

	public String getBtnSubText() {
		return btnSubText;
	}

	public String getBtnText() {
		return btnText;
	}

	public int getBtnTextStatus() {
		return btnTextStatus;
	}

	public String getBtnUpSubText() {
		return btnUpSubText;
	}

	public String getBtnUpText() {
		return btnUpText;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getMarkets() {
		return markets;
	}

	public long getStartTime() {
		return startTime;
	}

	@Override
	public int hashCode() {
		// Each field is concatenated to a string before hashing, so a null field hashes as "null"
		// and numbers hash by their decimal text. For example, startTime 5 contributes
		// "5".hashCode() = 53. Equal objects share every one of these six values, so they get the
		// same sum; overflow simply wraps.
		return ("" + this.markets).hashCode() + ("" + this.areas).hashCode()
				+ ("" + this.startTime).hashCode()
				+ ("" + this.endTime).hashCode()
				+ ("" + this.bgPicUrl).hashCode()
				+ ("" + this.apkUrl).hashCode();
	}

	public boolean isShowBtn() {
		// Only status 1 shows the button; 0 or any other value hides it.
		return btnTextStatus == BTN_SHOW;
	}

	public void setApkMd5(String apkMd5) {
		this.apkMd5 = apkMd5;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setAreas(String areas) {
		this.areas = areas;
	}

	public void setBgPicUrl(String bgPicUrl) {
		this.bgPicUrl = bgPicUrl;
	}

	public void setBtnSubText(String btnSubText) {
		this.btnSubText = btnSubText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public void setBtnTextStatus(int btnTextStatus) {
		this.btnTextStatus = btnTextStatus;
	}

	public void setBtnUpSubText(String btnUpSubText) {
		this.btnUpSubText = btnUpSubText;
	}

	public void setBtnUpText(String btnUpText) {
		this.btnUpText = btnUpText;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setMarkets(String markets) {
		this.markets = markets;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	private boolean stringEquals(String a, String b) {
		// True when both references are identical, including both null. Otherwise both must be
		// non-empty and equal in content, so null versus "" gives false.
		return a==b||!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && a.equals(b) ? true : false;
	}

	/**
	 * 生效开始时间
	 */
	private long startTime;
	/**
	 * 生效结束时间
	 */
	private long endTime;
}
