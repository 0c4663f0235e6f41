/*
 * Holds one channel group's channel lists (valid, menu, deleted and as sent by the server) plus
 * id-to-position maps for the valid and deleted lists. The lists and maps are public, and the
 * getters hand back the same references, so callers share and may change them. After changing
 * mValidChannels or mDelChannels, call the matching reset method, or the map's positions no longer
 * match the list.
 */
package com.ralredor.tvcore.epg;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

import android.util.ArrayMap;

/**
 * Data class for Cate info and store maps of channels and del channels.
 */
public class CategoryChasInfo {
    /**
     * Maps each channel id to its index in mValidChannels; null until resetValidIdIndexMap runs,
     * and null again whenever that list is null or empty.
     */
    public ArrayMap<String, Integer> mValidIdIndexMap;
    public List<ChannelGroupOuterClass.Channel> mValidMenuChannels;
    public List<ChannelGroupOuterClass.Channel> mValidChannels;
    public List<ChannelGroupOuterClass.Channel> mDelChannels;
    /**
     * The group's channels as the server sent them (the newer sources filter them into the lists
     * above).
     */
    public List<ChannelGroupOuterClass.Channel> mServerChannels;
    /**
     * Maps each channel id to its position in mDelChannels; rebuilt by resetDelIdIndexMap.
     */
    public ArrayMap<String, Integer> mDelIdIndexMap;

    public List<ChannelGroupOuterClass.Channel> getDelChannels() {
        return mDelChannels;
    }

    public List<ChannelGroupOuterClass.Channel> getValidChannels() {
        return mValidChannels;
    }

    public ArrayMap<String, Integer> getValidIdIndexMap() {
        return mValidIdIndexMap;
    }

    public List<ChannelGroupOuterClass.Channel> getValidMenuChannels() {
        return mValidMenuChannels;
    }

    /**
     * Rebuilds the map in one pass over the list; a null or empty list yields null rather than an
     * empty map, so readers must check for null.
     */
    public void resetValidIdIndexMap() {
        if (mValidChannels == null || mValidChannels.isEmpty()) {
            mValidIdIndexMap = null;
            return;
        }
        ArrayMap<String, Integer> validIdIndexMap = new ArrayMap<String, Integer>();
        for (int i = 0; i < mValidChannels.size(); i++) {
            // Null entries are skipped and a repeated id keeps its first index: ids [a, b, a] give
            // {a=0, b=1}.
            if (mValidChannels.get(i) != null && !validIdIndexMap.containsKey(mValidChannels.get(i).getId())) {
                validIdIndexMap.put(mValidChannels.get(i).getId(), i);
            }
        }
        mValidIdIndexMap = validIdIndexMap;
    }

    /**
     * As resetValidIdIndexMap, for mDelChannels.
     */
    public void resetDelIdIndexMap() {
        if (mDelChannels == null || mDelChannels.isEmpty()) {
            mDelIdIndexMap = null;
            return;
        }
        ArrayMap<String, Integer> delIdIndexMap = new ArrayMap<String, Integer>();
        for (int i = 0; i < mDelChannels.size(); i++) {
            if (mDelChannels.get(i) != null && !delIdIndexMap.containsKey(mDelChannels.get(i).getId())) {
                delIdIndexMap.put(mDelChannels.get(i).getId(), i);
            }
        }
        mDelIdIndexMap = delIdIndexMap;
    }

    public ArrayMap<String, Integer> getDelIdIndexMap() {
        return mDelIdIndexMap;
    }
}
