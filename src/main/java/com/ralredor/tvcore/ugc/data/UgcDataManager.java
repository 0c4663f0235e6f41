package com.ralredor.tvcore.ugc.data;

import android.content.Context;

import app.core.CustomChannelManager;

/**
 * The user-defined (imported) channels as the live screen handles them, kept by
 * CustomChannelManager in files/channel/user_defined_channel.data.
 */
public class UgcDataManager {
    private static UgcDataManager instance;
    private final CustomChannelManager channels;

    private UgcDataManager(Context context) {
        channels = CustomChannelManager.getInstance(context.getApplicationContext());
    }

    public static synchronized UgcDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new UgcDataManager(context);
        }
        return instance;
    }

    public void init() {
        channels.reloadInBackground();
    }

    /**
     * After the list was updated (the screen's CUSTOM_CHANNEL_SUCCESS): the visible channels are
     * taken again from the loaded list; the file is not re-read, which would broadcast again.
     */
    public void refresh() {
        channels.updateVisibleChannels();
    }

    public boolean hasImported() {
        return channels.hasCustomChannels();
    }

    public void loadChannels() {
        channels.reloadChannels();
    }

    /**
     * Shows the loaded channels whose streams are usable.
     */
    public void loadSources() {
        channels.updateVisibleChannels();
    }

    /**
     * Drops the user's imported channels.
     */
    public void clearUserData() {
        channels.getDataFile().delete();
        channels.reloadInBackground();
    }

    public interface Callback {
        void onComplete();
    }
}
