/*
 * Generic holder for one group of program items: the entries themselves, a count, whether more
 * entries exist, a tag label and an icon id.
 */
package com.ralredor.tvlive2.entity;

import java.util.List;

public class WonProgramGroupItem<T> {
    public List<T> groupData;
    /**
     * Set separately from groupData and never derived from it here, so it can differ from
     * groupData.size() unless callers keep both in step.
     */
    public int dataSize;
    public boolean hasMore;
    public String tagText;
    /**
     * Stays zero until setIconId is called.
     */
    public int iconId;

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
