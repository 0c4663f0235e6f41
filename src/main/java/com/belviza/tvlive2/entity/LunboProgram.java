/*
 * Represents one program slot (vid, name, duration, channel, start time, appointment flag and
 * appointment time) that can travel between Android components as a Parcelable or be serialized.
 * Instances come from the default constructor plus setters, from a ProgramContent, from a Parcel
 * through CREATOR, or by copying another instance. The Parcel constructor must read values in
 * exactly the order writeToParcel writes them, or fields shift into the wrong slots.
 */
package com.belviza.tvlive2.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class LunboProgram implements Parcelable,Serializable{
	/**
	 * Written to the parcel for a program without an appointment; an appointment is written as 0.
	 */
	private static final int STATUS_PLAYING = 1;
	private int vid;
	private String name;
	private int duration;
	private boolean appointment;
	private String channelId;
	private String startTime;
	private long apponitTime;

	public static final Parcelable.Creator<LunboProgram> CREATOR = new Creator<LunboProgram>() {

		@Override
		public LunboProgram createFromParcel(Parcel source) {
			return new LunboProgram(source);
		}

		@Override
		public LunboProgram[] newArray(int size) {
			return new LunboProgram[size];
		}
	};

	public LunboProgram() {
	}

	/**
	 * vid and duration are not taken from ProgramContent and stay 0.
	 */
	public LunboProgram(ProgramContent programContent) {
		this.name = programContent.getTitle();
		this.appointment = programContent.isAppointment();
		this.channelId = programContent.getChannelId();
		this.startTime = programContent.getPlaytime();
		this.apponitTime = programContent.getAppointTime();
	}

	public LunboProgram(Parcel source) {
		this.vid = source.readInt();
		this.name = source.readString();
		this.duration = source.readInt();
		this.startTime = source.readString();
		this.channelId = source.readString();
		// Reverses writeToParcel's encoding: 0 means appointment is true, and any other value
		// means false.
		this.appointment = source.readInt() == 0;
		this.apponitTime = source.readLong();
	}

	public LunboProgram(LunboProgram lunboProgram) {
		this.vid = lunboProgram.getVid();
		this.name = lunboProgram.getName();
		// getDuration returns stored duration times 1000, so dividing restores the raw value. For
		// example, 90 becomes 90000 and then 90 again.
		this.duration = lunboProgram.getDuration() / 1000;
		this.appointment = lunboProgram.isAppointment();
		this.channelId = lunboProgram.getChannelId();
		this.startTime = lunboProgram.getStartTime();
		this.apponitTime = lunboProgram.getApponitTime();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getApponitTime() {
		return apponitTime;
	}

	public String getChannelId() {
		return channelId;
	}

	/**
	 * Scales the stored value by 1000. Stored values above 2,147,483 overflow int.
	 */
	public int getDuration() {
		return duration * 1000;
	}

	public String getName() {
		return name;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getVid() {
		return vid;
	}

	public boolean isAppointment() {
		return appointment;
	}

	public void setAppointment(boolean appointment) {
		this.appointment = appointment;
	}

	public void setApponitTime(long apponitTime) {
		this.apponitTime = apponitTime;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Stores the value as given, without the 1000 scaling that getDuration applies.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	/**
	 * Null gives false. Otherwise this program's channelId, startTime and name must each be
	 * non-empty and equal to the other's, while vid, duration and appointment are ignored.
	 */
	public boolean simpleEquals(LunboProgram lunboProgram) {
		return lunboProgram != null && !TextUtils.isEmpty(channelId)
				&& channelId.equals(lunboProgram.getChannelId())
				&& !TextUtils.isEmpty(startTime)
				&& startTime.equals(lunboProgram.getStartTime())
				&& !TextUtils.isEmpty(name)
				&& name.equals(lunboProgram.getName());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.vid);
		dest.writeString(this.name);
		dest.writeInt(this.duration);
		dest.writeString(this.startTime);
		dest.writeString(this.channelId);
		// Inverted flag: appointment true writes 0, false writes 1, matching the read in the
		// Parcel constructor.
		dest.writeInt(this.appointment ? 0 : STATUS_PLAYING);
		dest.writeLong(this.apponitTime);
	}
}
