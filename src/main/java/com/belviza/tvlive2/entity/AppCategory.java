/*
 * Groups a tag name with an ArrayList of App entries. The setter stores the caller's list
 * reference, so later changes to that list show through getAppList.
 */
package com.belviza.tvlive2.entity;

import java.util.ArrayList;

public class AppCategory {
	/** 标签名 */
	private String tagName;
	/** 推荐应用列表 */
	private ArrayList<App> appList;

	public ArrayList<App> getAppList() {
		return appList;
	}

	public String getTagName() {
		return tagName;
	}

	public void setAppList(ArrayList<App> appList) {
		this.appList = appList;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public String toString() {
		// Prints tagName and appList twice, once from the field and once from the getter. It also
		// includes the class, the identity hash code and Object's own toString.
		return "AppCategory [tagName=" + tagName + ", appList=" + appList
				+ ", getTagName()=" + getTagName() + ", getAppList()="
				+ getAppList() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}
}
