package com.ralredor.tvcore.track;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.core.AppConfig;
import app.core.AppConfigManager;
import app.core.CustomChannelManager;
import app.core.FavoriteManager;
import app.core.LiveChannelManager;
import app.core.PluginInvoker2;

/**
 * The live screen's statistics, sent as analytics events.
 */
public class Analytics {

    public static void onEvent(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }

    public static void onCountEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * A channel watched long enough to count: custom channels by name, official ones by id.
     */
    public static void trackLive(Context context, String playSource, Channel channel) {
        if (ChannelUtils.isCustomChannel(channel)) {
            MobclickAgent.onEvent(context, "custom_channel_view_count", channel.getName());
        } else {
            MobclickAgent.onEvent(context, "new_official_channel_view_count", channel.getId());
        }
        MobclickAgent.onEvent(context, "channel_play_source", playSource);
    }

    public static void trackStreamInvalid(Context context, Channel channel) {
        if (channel != null) {
            MobclickAgent.onEvent(context, "stream_invalid", channel.getId());
        }
    }

    public static void trackCheckNetworkContinue(Context context) {
        MobclickAgent.onEvent(context, "mobile_network_continue");
    }

    public static void trackCheckNetworkExit(Context context) {
        MobclickAgent.onEvent(context, "mobile_network_exit");
    }

    public static void reportDeviceStats(Context context) {
        MobclickAgent.onEvent(context, "device_model", Build.MODEL);
    }

    public static void reportNetworkStats(Context context) {
        MobclickAgent.onEvent(context, "network_type", NetworkUtil.isMobileData(context) ? "mobile" : "fixed");
    }

    public static void reportDisplayStats(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        MobclickAgent.onEvent(context, "display_size", metrics.widthPixels + "x" + metrics.heightPixels);
    }

    public static void reportAppStats(Context context) {
        MobclickAgent.onEvent(context, "app_version", AppConfig.appVersion + "_" + AppConfig.getMarketChannel());
    }

    public static void reportUserStats(Context context) {
        List<Channel> favorites = FavoriteManager.instance.favoriteChannels;
        MobclickAgent.onEvent(context, "favorite_channel_count", String.valueOf(favorites == null ? 0 : favorites.size()));
    }

    public static void reportChannelStats(Context context) {
        List<Channel> channels = LiveChannelManager.instance.getAllChannels();
        MobclickAgent.onEvent(context, "channel_count", String.valueOf(channels == null ? 0 : channels.size()));
    }

    public static void reportSettingStats(Context context) {
        MobclickAgent.onEvent(context, "setting_display_mode", String.valueOf(AppConfigManager.instance.getDisplayMode()));
        MobclickAgent.onEvent(context, "setting_up_down_key", String.valueOf(AppConfigManager.instance.getUpDownKeySetting()));
        MobclickAgent.onEvent(context, "setting_left_right_key", String.valueOf(AppConfigManager.instance.getLrSetting()));
    }

    public static void reportUgcStats(Context context) {
        List<Channel> custom = CustomChannelManager.getInstance(context).allChannels;
        MobclickAgent.onEvent(context, "custom_channel_count", String.valueOf(custom == null ? 0 : custom.size()));
    }

    public static void reportDecoderStats(Context context) {
        MobclickAgent.onEvent(context, "decoder_type", PluginInvoker2.getCurrentDecoder().name());
    }

    public static void reportPluginStats(Context context) {
        MobclickAgent.onEvent(context, "plugin_version", String.valueOf(PluginInvoker2.getPluginVersion(context)));
    }
}
