package com.ralredor.tvcore.epg;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

public interface IDataSource {

    /**
     * Distinct bits so they can be combined: CATEGORY | CHANNEL == 3.
     */
    int DATA_TYPE_CATEGORY = 0x1;
    int DATA_TYPE_CHANNEL = DATA_TYPE_CATEGORY << 1;

    void load();

    /*
     * The newer version's sources (BaseLiveChannelSource) name the shown groups and channels
     * getValidGroupList / getGroupValidChannelList / getValidAllChannelList; the two names of each
     * stand for one another, and a source gives one of them.
     */

    default List<ChannelGroupOuterClass.ChannelGroup> getCategoryList() {
        return getValidGroupList();
    }

    default List<ChannelGroupOuterClass.Channel> getChannelList(ChannelGroupOuterClass.ChannelGroup category) {
        return getGroupValidChannelList(category);
    }

    default List<ChannelGroupOuterClass.Channel> getAllChannelList() {
        return getValidAllChannelList();
    }

    default List<ChannelGroupOuterClass.ChannelGroup> getValidGroupList() {
        return getCategoryList();
    }

    default List<ChannelGroupOuterClass.Channel> getGroupValidChannelList(ChannelGroupOuterClass.ChannelGroup group) {
        return getChannelList(group);
    }

    default List<ChannelGroupOuterClass.Channel> getValidAllChannelList() {
        return getAllChannelList();
    }

    /** Every group, deleted ones included. */
    default List<ChannelGroupOuterClass.ChannelGroup> getAllGroupList() {
        return getCategoryList();
    }

    /** A group's channels, deleted ones included. */
    default List<ChannelGroupOuterClass.Channel> getGroupAllChannelList(ChannelGroupOuterClass.ChannelGroup group) {
        return getChannelList(group);
    }

    /** A group's channels as its menu lists them. */
    default List<ChannelGroupOuterClass.Channel> getGroupMenuChannelList(ChannelGroupOuterClass.ChannelGroup group) {
        return getChannelList(group);
    }

    void registerDataObserver(DataObserver observer);

    void unregisterDataObserver(DataObserver observer);

    void removeAllDataObserver();

    void registerFailObserver(FailObserver observer);

    void unregisterFailObserver(FailObserver observer);

    void removeAllFailObserver();

    void registerFinishObserver(FinishObserver observer);

    void unregisterFinishObserver(FinishObserver observer);

    /**
     * changeTypeMask carries DATA_TYPE_* bits.
     */
    interface DataObserver {
        void onChange(int changeTypeMask);
    }

    /**
     * Gets an error code when loading fails.
     */
    interface FailObserver {
        void onLoadFail(int errorCode);
    }

    interface FinishObserver {
        void onFinish();
    }
}
