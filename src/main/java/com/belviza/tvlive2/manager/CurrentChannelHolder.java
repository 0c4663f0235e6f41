package com.belviza.tvlive2.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.activity.MainActivity;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.CustomCategory;
import com.belviza.tvlive2.entity.VideoStream;
import com.belviza.tvlive2.util.ChannelManager;
import com.belviza.tvlive2.util.StreamUtil;

import java.util.List;

/**
 * The channel that plays and how it plays (stream, decoder, picture, what left/right do), for the
 * older version's menu and settings. The channel is the one of the older channel list
 * (util.ChannelManager); playing is asked of the open live screen with the "ACTION_PLAYER" local
 * broadcast it listens to; the choices are kept in "STREAM" (stream of each channel) and "CONFIG".
 */
public class CurrentChannelHolder {
    private final Context context;
    private final PrefStore config;
    private boolean channelCleanMode;

    public CurrentChannelHolder(Context context) {
        this.context = context.getApplicationContext();
        this.config = new PrefStore("CONFIG", this.context);
    }

    /** A stream of the maker's own servers, which the stream list marks as recommended. */
    public static boolean isRecommendedStream(String url) {
        return StreamUtil.isLetvStream(url);
    }

    /** The address must be turned into a playable one first (the maker's streams). */
    public static boolean needsResolve(String url) {
        return StreamUtil.isLetvStream(url);
    }

    public Channel getCurrentChannel() {
        return ChannelManager.getInstance().getCurrentChannel();
    }

    /** A channel the user brought in (channel.txt, the user-defined category). */
    public boolean isCustomChannel() {
        Channel channel = getCurrentChannel();
        return channel != null && channel.getId() != null
                && channel.getId().startsWith(CustomCategory.CUSTOM_CHANNEL_IDENTIFIER);
    }

    public List<VideoStream> getCustomStreams() {
        Channel channel = getCurrentChannel();
        return channel == null ? null : channel.getStreams();
    }

    public int getCurrentStreamIndex() {
        Channel channel = getCurrentChannel();
        if (channel == null || channel.streams == null) {
            return 0;
        }
        int index = channel.streams.indexOf(channel.currentUrl);
        return index < 0 ? 0 : index;
    }

    /**
     * Plays the stream of the current channel at this place and keeps the choice for the channel.
     */
    public void switchStream(int index, int reason) {
        Channel channel = getCurrentChannel();
        if (channel == null || channel.streams == null || index < 0 || index >= channel.streams.size()) {
            return;
        }
        String url = channel.streams.get(index);
        new PrefStore("STREAM", context).putString(channel.id, url);
        channel.currentUrl = url;
        Intent intent = new Intent("ACTION_PLAYER");
        intent.putExtra("ACTION_NAME", "ACTION_PLAY_URL");
        intent.putExtra("CHANNEL_URL", url);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Asks the live screen to play the channel. */
    public void playChannel(Channel channel) {
        if (channel == null) {
            return;
        }
        ChannelManager.getInstance().setCurrentChannel(channel);
        Intent intent = new Intent("ACTION_PLAYER");
        intent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_ID");
        intent.putExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", channel.getId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** 0 hardware, 1 software (the live screen's "decoder_setting"). */
    public int getDecoderType() {
        return config.getInt("decoder_setting", 0);
    }

    public void setDecoderType(int type) {
        config.putInt("decoder_setting", type);
    }

    /** 0 the video's own aspect, 1 full screen. */
    public int getDisplayMode() {
        return config.getInt("display_mode", 0);
    }

    public void setDisplayMode(int mode) {
        config.putInt("display_mode", mode);
    }

    /** 0: left/right change the volume, 1: they change the stream (the live screen's KEYCODE_FOR_VOLUME). */
    public int getLrSwitchMode() {
        return config.getBoolean("KEYCODE_FOR_VOLUME", true) ? 0 : 1;
    }

    /** False when the mode was already set. */
    public boolean setLrSwitchMode(int mode) {
        if (mode == getLrSwitchMode()) {
            return false;
        }
        config.putBoolean("KEYCODE_FOR_VOLUME", mode == 0);
        return true;
    }

    public void setChannelCleanMode(boolean cleanMode) {
        this.channelCleanMode = cleanMode;
    }

    public boolean isChannelCleanMode() {
        return channelCleanMode;
    }

    /** The older live screen is open and plays. */
    public boolean isPlaying() {
        return MainActivity.isForeground && getCurrentChannel() != null;
    }

    /**
     * The channel is the one playing (a preview of it would play it twice); with playingOnly, only
     * while the live screen plays.
     */
    public boolean checkChannel(Channel channel, boolean playingOnly) {
        return channel != null && channel.equals(getCurrentChannel()) && (!playingOnly || isPlaying());
    }

    /** The poster of the playing channel, shown instead of its preview. */
    public String getPreviewUrl() {
        Channel channel = getCurrentChannel();
        return channel == null ? null : channel.getPosterUrl();
    }
}
