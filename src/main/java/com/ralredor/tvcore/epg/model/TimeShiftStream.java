/*
 * Holds one time-shift live stream: an id, its source URL and a validity flag that starts true.
 * Over a Parcel only the URL travels, so the Parcel constructor leaves id null and the flag true.
 */
package com.ralredor.tvcore.epg.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TimeShiftStream implements Parcelable, Serializable {
	private String id;

	/**
	 * 直播源
	 */
	private String url;

	/**
	 * 直播流是否有效
	 */
	private boolean isValid = true;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Hashes only the URL; appending through the buffer turns a null URL into the text "null"
	 * instead of throwing.
	 */
	@Override
	public int hashCode() {
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		return sb.toString().hashCode();
	}

	public boolean isValid() {
		return isValid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("TimeShiftStream [url=");
		buf.append(url);
		buf.append("]");
		return buf.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay in step with the Parcel constructor, which reads back this single string.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}

	public static final Creator<TimeShiftStream> CREATOR = new Creator<TimeShiftStream>() {

		@Override
		public TimeShiftStream createFromParcel(Parcel source) {
			return new TimeShiftStream(source);
		}

		@Override
		public TimeShiftStream[] newArray(int size) {
			return new TimeShiftStream[size];
		}
	};

	public TimeShiftStream() {
	}

	public TimeShiftStream(Parcel source) {
		url = source.readString();
	}
}
