/*
 * Bundles a list of Category entries with an icon id, a tag text and a dataSize count. dataSize is
 * set on its own and is never derived from or checked against groupData's size.
 */
package com.belviza.tvlive2.entity;

import java.util.List;

public class GroupItem {
	private int dataSize;
	private List<Category> groupData;
	private int iconId;
	private String tagText;

	public int getDataSize() {
		return dataSize;
	}

	public List<Category> getGroupData() {
		return groupData;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTagText() {
		return tagText;
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setGroupData(List<Category> groupData) {
		this.groupData = groupData;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setTagText(String tagText) {
		this.tagText = tagText;
	}
}
