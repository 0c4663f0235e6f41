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

    List<ChannelGroupOuterClass.ChannelGroup> getCategoryList();

    List<ChannelGroupOuterClass.Channel> getChannelList(ChannelGroupOuterClass.ChannelGroup category);

    List<ChannelGroupOuterClass.Channel> getAllChannelList();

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
