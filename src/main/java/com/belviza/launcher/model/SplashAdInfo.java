package com.belviza.launcher.model;

import android.text.TextUtils;

//开机广告图（闪屏页）数据模型
public class SplashAdInfo {

	private String picUrl;// 闪屏页广告图路径
	private int viewTime;// 闪屏时间
	private int viewType;// 闪屏观看类型，2 为视频
	private String area;// 该广告的生效区域
	private long startTime;// 生效的开始时间戳
	private long endTime;// 生效的结束时间戳
	private int duration;
	private int vid;// 视频id
	private static final int VIEW_TYPE_VIDEO = 2;// 视频广告类型
	
	public String getArea() {
		return area;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public String getPicUrl() {
		return picUrl;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public int getVid() {
		return vid;
	}
	
	public int getViewTime() {
		return viewTime;
	}
	
	public int getViewType() {
		return viewType;
	}
	
	public boolean isVideo() {
		return viewType == VIEW_TYPE_VIDEO;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setVid(int vid) {
		this.vid = vid;
	}
	
	public void setViewTime(int viewTime) {
		this.viewTime = viewTime;
	}
	
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("SplashAdInfo [picUrl=").append(picUrl)
		.append(", viewTime=").append(viewTime)
		.append(", viewType=").append(viewType)
		.append(", area=").append(area)
		.append(", startTime=").append(startTime)
		.append(", endTime=").append(endTime)
		.append(", duration=").append(duration)
		.append(", vid=").append(vid);
		return sb.toString();
	}
	
	private boolean stringEquals(String first, String second) {
		if (first == second) {
			return true;
		}
		if (first == null || second == null || !first.equals(second)) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		return ("" + startTime).hashCode() + ("" + endTime).hashCode() + ("" + viewType).hashCode() + ("" + area).hashCode() + ("" + picUrl).hashCode() + ("" + vid).hashCode();
	}
	
	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof SplashAdInfo)) {
			return false;
		}
		SplashAdInfo info = (SplashAdInfo) object;
		if (startTime != info.getStartTime() || endTime != info.getEndTime() || viewType != info.getViewType() || !stringEquals(area, info.getArea())
				|| !stringEquals(picUrl, info.getPicUrl()) || vid != info.getVid()) {
			return false;
		}
		return true;
	}

}
