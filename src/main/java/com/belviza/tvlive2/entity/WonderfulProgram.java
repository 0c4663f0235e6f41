/*
 * Describes a featured programme with its list of air times and related channels, kept
 * Serializable so it can be passed whole. Both time helpers compare each air time's end against
 * the current clock shifted by the offset string from AppConfig. They depend on plays being in the
 * order it was built in.
 */
package com.belviza.tvlive2.entity;

import android.content.Context;

import com.belviza.tvlive2.config.AppConfig;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class WonderfulProgram implements Serializable {
	private String pid;
	private String name;
	private String picUrl;
	private String summary;
	private String markets;
	private String areas;
	private List<WonderfulPlayTime> plays;
	private List<WonRelateChannel> channels;
	private boolean subFlag;//true：订阅 false ：取消订阅
	
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getMarkets() {
		return markets;
	}
	public void setMarkets(String markets) {
		this.markets = markets;
	}
	public String getAreas() {
		return areas;
	}
	public void setAreas(String areas) {
		this.areas = areas;
	}
	public List<WonderfulPlayTime> getPlays() {
		return plays;
	}
	public void setPlays(List<WonderfulPlayTime> plays) {
		this.plays = plays;
	}
	public boolean isSubFlag() {
		return subFlag;
	}
	public void setSubFlag(boolean subFlag) {
		this.subFlag = subFlag;
	}
	public List<WonRelateChannel> getRelateChannels() {
		return channels;
	}
	public void setRelateChannels(List<WonRelateChannel> channels) {
		this.channels = channels;
	}
	public WonderfulPlayTime getPrePlayTimeInfo(Context context) {
		// Returns the first play, in list order, whose end time is still after now plus the
		// offset, or null if none qualifies. For example, with offset "0" and plays ending at
		// now-1000 and now+5000, the second is returned. A non-numeric offset makes Long.parseLong
		// throw NumberFormatException.
		WonderfulPlayTime entity = null;
		if (plays != null && plays.size() > 0) {
			for (WonderfulPlayTime item : plays) {
				if (item.getEndTime() > System.currentTimeMillis() + Long.parseLong(AppConfig.getInstance(context).getTimeOffset())) {
					entity = item;
					break;
				}
			}
		}
		return entity;
	}
	
	/**
	 * Removes finished plays from the plays list itself, so the object keeps only the remaining
	 * ones afterward. It returns that same list, or null when plays is null or empty.
	 */
	public List<WonderfulPlayTime> getWillPlays(Context context) {
		List<WonderfulPlayTime> willPlayList = null;
		if (plays != null && plays.size() > 0) {
			Iterator<WonderfulPlayTime> iterator = plays.iterator();
			while (iterator.hasNext()) {
				WonderfulPlayTime entity = iterator.next();
				if (entity.getEndTime() <= System.currentTimeMillis() + Long.parseLong(AppConfig.getInstance(context).getTimeOffset())) {
					// Removal goes through the iterator, because removing from the list during
					// iteration would throw ConcurrentModificationException.
					iterator.remove();
				}
			}
			willPlayList = plays;
		}
		return willPlayList;
	}
}
