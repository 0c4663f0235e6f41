/*
 * A stand-in for the voice assistant's com.iflytek.xiri.AppService (a host service that can't be
 * had). It keeps the listener that the app registers and the channel list and live status that the
 * app pushes; the assistant would call the listener with the spoken command.
 */
package com.iflytek.xiri;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.xiri.video.channel.ChannelItem;

import java.util.ArrayList;

public abstract class AppService extends Service {
    /** What the assistant calls for a spoken TV command. */
    public interface ITVLiveListener {
        void onOpen(int pos);

        void onChangeChannel(int channum, int pos);

        void onChangeChannel(String channame, String channelid, int pos);

        void onNextChannel(int pos);

        void onPrevChannel(int pos);
    }

    public static ITVLiveListener tvLiveListener;
    public static ArrayList<ChannelItem> tvChannels = new ArrayList<>();
    public static String liveChannelName;
    public static boolean live;

    public abstract void onInit();

    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setTVLiveListener(ITVLiveListener listener) {
        tvLiveListener = listener;
    }

    public static void updateTVChannel(Context context, ArrayList<ChannelItem> channels) {
        tvChannels = new ArrayList<>(channels);
    }

    public static void notifyTVLiveStatus(Context context, String channelName, boolean isLive) {
        liveChannelName = channelName;
        live = isLive;
    }
}
