package com.ralredor.newlive.entity;

import com.ralredor.tvcore.ad.model.AdJump;

import java.util.List;

/**
 * A page of short videos: the videos of a tag, the next page and the global id of the list.
 */
public class SVideoMoreEntity {
    public SVideoMoreData data;
    public int nextId = -1;
    public String globalId;

    public SVideoMoreData getData() {
        return data;
    }

    /**
     * The next page; the one asked for again when the answer names none.
     */
    public int getNextId(int pageId) {
        return nextId < 0 ? pageId : nextId;
    }

    public String getGlobalId() {
        return globalId;
    }

    public static class SVideoMoreData {
        public int tagId;
        public List<AdJump.SVideoData> list;

        public void setTagId(int tagId) {
            this.tagId = tagId;
            if (list != null) {
                for (AdJump.SVideoData video : list) {
                    video.tagId = tagId;
                }
            }
        }

        public List<AdJump.SVideoData> getList() {
            return list;
        }
    }
}
