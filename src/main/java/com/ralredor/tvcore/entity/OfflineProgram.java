/*
 * Describes an offline program: channel identity, display and jump settings, active time windows
 * and a recommendation, plus int constants for the type, show-type, strict and full-screen-style
 * codes. getRealStrict is the only method with logic: it reports OFFLINE_TYPE_RISK_USER for a user
 * that RiskManager flags, and otherwise returns the stored strict value. The remaining members are
 * plain accessors.
 */
package com.ralredor.tvcore.entity;

import android.content.Context;

import java.util.List;

import app.core.RiskManager;

public class OfflineProgram {

	/**
	 * Codes 0 to 3 for the type field; no setter checks that type holds one of them.
	 */
	public static final int TYPE_EXIT = 0;
	public static final int TYPE_STRICT = 1;
	public static final int TYPE_CHANE = 2;
	public static final int TYPE_REAL = 3;

	public static final int SHOW_TYPE_LOGIN = 1;
	public static final int SHOW_TYPE_DEFAULT = 2;

	/**
	 * Codes 0 to 3 that strict is read against; 3 is also what getRealStrict returns for a risk
	 * user, whatever strict holds.
	 */
	public static final int OFFLINE_TYPE_OPEN_REGION = 0;
	public static final int OFFLINE_TYPE_OPERATION_REGION = 1;
	public static final int OFFLINE_TYPE_RISK_REGION = 2;
	public static final int OFFLINE_TYPE_RISK_USER = 3;

	//全屏样式，1表示图片全屏样式，2表示APK全屏样式
	public static final int FULL_SCREEN_STYLE_PIC = 1;
	public static final int FULL_SCREEN_STYLE_APK = 2;

	public String name;
	public String channelId;
	public int type;
	public int strict;
	public int showType;
	public String channelName;
	public String bgPicUrl;
	public String jumpChannelCode;
	public int jumpChannelDelayTime;
	public int fullScreenStyle;
	/**
	 * Null until set, because no empty list is created.
	 */
	public List<OfflineTime> programActiveTime;
	public OfflineRecommend recommend;

	public String getBgPicUrl() {
		return bgPicUrl;
	}

	public void setBgPicUrl(String bgPicUrl) {
		this.bgPicUrl = bgPicUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getJumpChannelDelayTime() {
		return jumpChannelDelayTime;
	}

	public void setJumpChannelDelayTime(int jumpChannelDelayTime) {
		this.jumpChannelDelayTime = jumpChannelDelayTime;
	}

	public String getJumpChannelCode() {
		return jumpChannelCode;
	}

	public void setJumpChannelCode(String jumpChannelCode) {
		this.jumpChannelCode = jumpChannelCode;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getChannelName() {
		return channelName;
	}

	public int getFullScreenStyle() {
		return fullScreenStyle;
	}

	public void setFullScreenStyle(int fullScreenStyle) {
		this.fullScreenStyle = fullScreenStyle;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getStrict() {
		return strict;
	}

	/**
	 * The risk check takes priority over the stored value: with strict 0, a risk user gives 3 and
	 * any other user gives 0. The context is used only to obtain the RiskManager instance.
	 */
	public int getRealStrict(Context context) {
		if (RiskManager.getInstance(context).isRiskUser()) {
			return OFFLINE_TYPE_RISK_USER;
		}
		return getStrict();
	}

	public void setStrict(int strict) {
		this.strict = strict;
	}

	public List<OfflineTime> getProgramActiveTime() {
		return programActiveTime;
	}

	public void setProgramActiveTime(List<OfflineTime> programActiveTime) {
		this.programActiveTime = programActiveTime;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public OfflineRecommend getRecommend() {
		return recommend;
	}

	public void setRecommend(OfflineRecommend recommend) {
		this.recommend = recommend;
	}

	/**
	 * Lists only channelId, name, strict, jumpChannelCode and jumpChannelDelayTime; type,
	 * showType, channelName, bgPicUrl, fullScreenStyle, the time list and recommend are left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OfflineProgram [channelId=").append(channelId);
		builder.append(", name=").append(name);
		builder.append(", strict=").append(strict);
		builder.append(", jumpChannelCode=").append(jumpChannelCode);
		builder.append(", jumpChannelDelayTime=").append(jumpChannelDelayTime);
		builder.append("]");
		return builder.toString();
	}
}
