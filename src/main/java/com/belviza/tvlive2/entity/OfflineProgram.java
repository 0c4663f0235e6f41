/*
 * Describes a channel program's offline restrictions: channel id, name, the areas, markets and
 * countries it concerns, int flags for full area, full market and strict, a picture URL, and a
 * list of OfflineTime active periods. All fields are plain mutable values read and written through
 * getters and setters. Every field except programActiveTime carries Gson's @Expose, which matters
 * only when a Gson instance is configured to honour that annotation.
 */
package com.belviza.tvlive2.entity;

import com.ralredor.tvcore.entity.OfflineTime;

import com.google.gson.annotations.Expose;

import java.util.List;

public class OfflineProgram {

	private List<OfflineTime> programActiveTime;
	@Expose
	private String channelId;
	@Expose
	private String name;
	@Expose
	private String offArea;
	@Expose
	private String offMarket;
	@Expose
	private String countries;
	/**
	 * fullArea, fullMarket and strict are plain ints; this code attaches no meaning to particular
	 * values.
	 */
	@Expose
	private int fullArea;
	@Expose
	private int fullMarket;
	@Expose
	private int strict;
	@Expose
	private String picUrl;
	public String getChannelId() {
		return channelId;
	}

	public String getCountries() {
		return countries;
	}

	public int getFullArea() {
		return fullArea;
	}

	public int getFullMarket() {
		return fullMarket;
	}

	public String getName() {
		return name;
	}

	public String getOffArea() {
		return offArea;
	}

	public String getOffMarket() {
		return offMarket;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public List<OfflineTime> getProgramActiveTime() {
		return programActiveTime;
	}

	public int getStrict() {
		return strict;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCountries(String countries) {
		this.countries = countries;
	}

	public void setFullArea(int fullArea) {
		this.fullArea = fullArea;
	}

	public void setFullMarket(int fullMarket) {
		this.fullMarket = fullMarket;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOffArea(String offArea) {
		this.offArea = offArea;
	}

	public void setOffMarket(String offMarket) {
		this.offMarket = offMarket;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setProgramActiveTime(List<OfflineTime> programActiveTime) {
		this.programActiveTime = programActiveTime;
	}

	public void setStrict(int strict) {
		this.strict = strict;
	}

	@Override
	public String toString() {
		// Leaves out countries, fullMarket and programActiveTime, so log output built from this
		// string never shows them.
		return "OfflineProgram [channelId=" + channelId + ", name=" + name
				+ ", offArea=" + offArea + ", offMarket=" + offMarket
				+ ", fullArea=" + fullArea + ", strict=" + strict + ", picUrl="
				+ picUrl + "]";
	}

}
