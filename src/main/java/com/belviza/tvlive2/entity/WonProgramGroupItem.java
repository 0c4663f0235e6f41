/*
 * Groups a list of items of any type T under a tag text and an int icon id, with a flag saying
 * more items exist.
 */
package com.belviza.tvlive2.entity;

import java.util.List;

public class WonProgramGroupItem<T> {

    private String tagText;
    private int iconId;
    private boolean hasMore;
    /**
     * Set separately and never derived from groupData, so it can differ from groupData.size(); for
     * example a group may hold 6 items while dataSize reports 20.
     */
    private int dataSize;
    private List<T> groupData;

    public int getDataSize() {
        return dataSize;
    }

    public List<T> getGroupData() {
        return groupData;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTagText() {
        return tagText;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setGroupData(List<T> groupData) {
        this.groupData = groupData;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
}
