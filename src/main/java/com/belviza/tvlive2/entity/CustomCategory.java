/*
 * User-defined category holding names, a class identifier and a list of CustomChannel.
 * Category.copyCustomCategory converts it into a Category, turning each CustomChannel into a
 * Channel; unlike Category it is not Parcelable. getName picks the English name in an English
 * locale when one is set, and the Chinese name otherwise.
 */
package com.belviza.tvlive2.entity;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class CustomCategory {
	/**
	 * Same string as Category.CUSTOM_CHANNEL_IDENTIFIER, so identifiers compare equal across the
	 * two types.
	 */
	public static final String CUSTOM_CHANNEL_IDENTIFIER = "tvlive_userdefined_identifier";
	public static final String ALL_CHANNEL_IDENTIFIER = "tvlive_all_channel_identifier";
	private String identifier;
	private String chineseName;
	private String englishName;
	private String classIdentifier;// 分类标示
	private List<CustomChannel> channels;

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

	public List<CustomChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<CustomChannel> channels) {
		this.channels = channels;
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
		// In an English locale, a null or empty englishName falls back to chineseName.
		boolean isEnglishLocalType = Locale.ENGLISH.getLanguage().equals(
				context.getResources().getConfiguration().locale.getLanguage());
		return isEnglishLocalType ? (TextUtils.isEmpty(englishName) ? chineseName
				: englishName) : chineseName;
	}
}
