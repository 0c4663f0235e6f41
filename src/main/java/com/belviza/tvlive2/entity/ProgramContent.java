/*
 * Holds one programme-guide entry and carries it between Android components as a Parcelable.
 * getTitle(Context) picks the English or the default title from the device language.
 * equalsProgramContent matches entries by play time, title and channel id. writeToParcel and the
 * Parcel constructor must read and write fields in the same order, because a Parcel has no field
 * names.
 */
package com.belviza.tvlive2.entity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

public class ProgramContent  implements Parcelable {
	private String title;//节目标题
	private String enTitle;
	private String playtime;
    private long starttime;
	private String channelId; //频道id
	private boolean appointment; //预约标志
	private long appointTime;
    private int vid;
	
    public int getVid() {
		return vid;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	
	public long getStarttime() {
		return starttime;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	/**
	 * Sits between the other fields but is written first to the Parcel and read back first in the
	 * Parcel constructor.
	 */
	private int index;
	public ProgramContent() {
        super();
    }
	/**
	 * context must not be null. The English title is used only when the device language equals
	 * Locale.ENGLISH's code ("en") and enTitle is non-empty. For example, an "en" device with
	 * enTitle "" still gets title; a "zh" device always gets title.
	 */
	public String getTitle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        Configuration configuration = context.getResources().getConfiguration();
        Locale local = configuration.locale;
        String lang = local.getLanguage();

        Locale locale = Locale.ENGLISH;
        String engLang = locale.getLanguage();
        if (engLang.equals(lang)) {
            if (TextUtils.isEmpty(enTitle)) {
                return title;
            }
            return enTitle;
        }

        return title;
    }
	public String getTitle() {
		return title;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public boolean isAppointment() {
		return appointment;
	}
	public void setAppointment(boolean appointment) {
		this.appointment = appointment;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEnTitle() {
		return enTitle;
	}
	public void setEnTitle(String enTitle) {
		this.enTitle = enTitle;
	}
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public long getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(long appointTime) {
		this.appointTime = appointTime;
	}
	
	/**
	 * Returns false whenever this entry lacks a play time, title or channel id, so two blank
	 * entries never match. Once those are set, entity must not be null, because it is
	 * dereferenced.
	 */
	public boolean equalsProgramContent(ProgramContent entity) {
    	if (TextUtils.isEmpty(playtime) || TextUtils.isEmpty(title) || TextUtils.isEmpty(channelId)) {
    		return false;
    	}
    	if (playtime.equals(entity.getPlaytime()) && title.equals(entity.getTitle()) && channelId.equals(entity.channelId)) {
    		return true;
    	}
    	return false;
    }
	public static final Parcelable.Creator<ProgramContent> CREATOR = new Parcelable.Creator<ProgramContent>() {

        @Override
        public ProgramContent[] newArray(int size) {
            return new ProgramContent[size];
        }

        @Override
        public ProgramContent createFromParcel(Parcel in) {
            return new ProgramContent(in);
        }
    };
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeString(title);
		dest.writeString(enTitle);
		dest.writeString(playtime);
		dest.writeString(channelId);
		// Encodes true as 0 and false as 1. The Parcel constructor reads 0 back as true, so the
		// two sides agree.
		dest.writeInt(appointment ? 0 : 1);
		dest.writeLong(appointTime);
		dest.writeLong(starttime);
		
	}
	public ProgramContent(Parcel in) {
		this.index = in.readInt();
		this.title = in.readString();
		this.enTitle = in.readString();
		this.playtime = in.readString();
		this.channelId = in.readString();
		this.appointment = in.readInt() == 0;
		this.appointTime = in.readLong();
		this.starttime = in.readLong();
	}
}
