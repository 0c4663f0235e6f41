/*
 * User-defined channel with an id, names, a URL, a list of extra streams, an index and a pay flag,
 * each field marked for Gson with @Expose. Equality rests on name, URL and index, plus id when
 * both sides have one. The hash covers name and URL only, so equal channels always hash alike.
 */
package com.belviza.tvlive2.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomChannel {

	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String englishName;
	@Expose
	private String url;
	@Expose
	private List<String> streams;
	@Expose
	private int index;

	@Expose
	private int chnPay; // 付费标识

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 根据手机的语言环境自动获取中文或者英文名称
	 */
	public String getName(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null!");
		}
		// An English locale prefers englishName, falling back to name when it is empty; other
		// languages get name.
		boolean isEnglishLocalType = Locale.ENGLISH.getLanguage().equals(
				context.getResources().getConfiguration().locale.getLanguage());
		return isEnglishLocalType ? (TextUtils.isEmpty(englishName) ? this.name
				: englishName) : this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getStreams() {
		return streams;
	}

	public void setStreams(ArrayList<String> streams) {
		this.streams = streams;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Never below 1: null streams give 1, and a list of two entries gives 3.
	 */
	public int getStreamCount() {
		return (streams != null ? (streams.size() + 1) : 1);
	}

	public int getChnPay() {
		return chnPay;
	}

	public void setChnPay(int chnPay) {
		this.chnPay = chnPay;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof CustomChannel) {
			CustomChannel another = (CustomChannel) o;
			// If either side lacks an id, ids are ignored and channels match on name, url and
			// index alone; prefixing with an empty string makes two null urls compare equal.
			if (TextUtils.isEmpty(id) || TextUtils.isEmpty(another.id)) {
				if (this.name.equals(another.name)
						&& ("" + this.url).equals("" + another.url)
						&& this.index == another.getIndex()) {
					return true;
				}
			} else {
				if (this.id.equals(another.id)
						&& this.name.equals(another.name)
						&& ("" + this.url).equals("" + another.url)
						&& this.index == another.getIndex()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "Channel [index=" + index + ", id=" + id + ", name=" + name
				+ ", englishName=" + englishName + ", url=" + url + ", streams="
				+ streams + ", chnPay=" + chnPay + "]";
	}

	@Override
	public int hashCode() {
		// A null name or url hashes as the string "null".
		return ("" + this.name).hashCode() + ("" + this.url).hashCode();
	}

}
