/*
 * Holds a vid, an int offset and a list of VideoStream entries for one playback. The nested
 * LuboStreams class separately describes a single stream by link, vtype, rateValue and definition.
 * All fields are plain mutable values, and the list reference is stored as given.
 */
package com.belviza.tvlive2.entity;

import java.util.List;

public class LunboStream {

	private int vid;
	private int offset;
	private List<VideoStream> streams;

	public int getOffset() {
		return offset;
	}

	public List<VideoStream> getStreams() {
		return streams;
	}

	public int getVid() {
		return vid;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setStreams(List<VideoStream> streams) {
		this.streams = streams;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	/**
	 * Static nested holder for one stream's link, int vtype, int rateValue and definition text;
	 * the code gives none of these a fixed range.
	 */
	public static class LuboStreams {

		private String link;
		private int vtype;
		private int rateValue;
		private String definition;

		public String getDefinition() {
			return definition;
		}

		public String getLink() {
			return link;
		}

		public int getRateValue() {
			return rateValue;
		}

		public int getVtype() {
			return vtype;
		}

		public void setDefinition(String definition) {
			this.definition = definition;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setRateValue(int rateValue) {
			this.rateValue = rateValue;
		}

		public void setVtype(int vtype) {
			this.vtype = vtype;
		}
	}
}
