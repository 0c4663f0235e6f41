/*
 * Channel category with localized names, a channel list, an area, an appointment flag and an
 * index, passable between components as a Parcelable. It can be filled from a CustomCategory, with
 * each CustomChannel turned into a Channel. writeToParcel and the Parcel constructor must handle
 * fields in the same order.
 */
package com.belviza.tvlive2.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Category implements Parcelable {
	public static final String CUSTOM_CHANNEL_IDENTIFIER = "tvlive_userdefined_identifier";
	public static final String LOCAL_CHANNEL_IDENTIFIER = "tvlive_local_channel_identifier"; // 本地频道
	public static final String SETTING_LOCAL_CHANNEL_IDENTIFIER = "tvlive_setting_local_channel_identifier"; // 设置界面频道
	public static final String WS_IDENTIFIER = "ws";

	private String identifier;
	private String chineseName;
	private String englishName;
	private String classIdentifier;
	private List<Channel> channels;
	private String area;
	private boolean appointment;
	private int index;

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

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getClassIdentifier() {
		return classIdentifier;
	}

	public void setClassIdentifier(String classIdentifier) {
		this.classIdentifier = classIdentifier;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	@Override
	public String toString() {
		return "Category [identifier=" + identifier + ", chineseName="
				+ chineseName + ", englishName=" + englishName
				+ ", classIdentifier=" + classIdentifier + "]";
	}

	/**
	 * 获取频道分类的名称
	 */
	public String getName(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null!");
		}
		// An English locale uses englishName unless it is empty, then chineseName; any other
		// language gets chineseName, e.g. locale fr with englishName News still yields
		// chineseName.
		boolean isEnglishLocalType = Locale.ENGLISH.getLanguage().equals(
				context.getResources().getConfiguration().locale.getLanguage());
		return isEnglishLocalType ? (TextUtils.isEmpty(englishName) ? chineseName
				: englishName) : chineseName;
	}

	/**
	 * Overwrites the four name and id fields but appends converted channels to any already held,
	 * creating the list if null; a source with null or empty channels adds none.
	 */
	public void copyCustomCategory(CustomCategory category, Context context) {
		this.identifier = category.getIdentifier();
		this.englishName = category.getEnglishName();
		this.chineseName = category.getChineseName();
		this.classIdentifier = category.getClassIdentifier();
		if (channels == null) {
			channels = new ArrayList<Channel>();
		}
		if (category.getChannels() != null && category.getChannels().size() > 0) {
			for (CustomChannel channel : category.getChannels()) {
				Channel newChannel = new Channel();
				newChannel.copyCustomChannel(channel, context);
				channels.add(newChannel);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int additionalFlags) {
		dest.writeString(identifier);
		dest.writeString(chineseName);
		dest.writeString(englishName);
		dest.writeString(classIdentifier);
		dest.writeString(area);
		// Stored inverted, true as 0 and false as 1, and the constructor reads 0 back as true, so
		// the flag survives a round trip only while both sides change together.
		dest.writeInt(appointment ? 0 : 1);
		dest.writeInt(index);
		// Written last, so the constructor must read the list last as well.
		dest.writeList(channels);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Category> CREATOR = new Creator<Category>() {
		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}

		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}
	};

	public Category() {
	}

	public Category(Parcel in) {
		this.identifier = in.readString();
		this.chineseName = in.readString();
		this.englishName = in.readString();
		this.classIdentifier = in.readString();
		this.area = in.readString();
		this.appointment = in.readInt() == 0;
		this.index = in.readInt();
		// Category's class loader is used to recreate the Channel elements from the parcel.
		this.channels = in.readArrayList(getClass().getClassLoader());
	}
}
