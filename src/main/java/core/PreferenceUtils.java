package core;

import android.app.Activity;
import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import common.PrefsHelper;

/**
 * The screen's stored marks and counted events.
 */
public class PreferenceUtils {
    public static void save(Context context, String key, String value) {
        PrefsHelper.app().putString(key, value);
    }

    public static void put(Context context, String key, Object value) {
        PrefsHelper.app().putString(key, String.valueOf(value));
    }

    public static void markFlag(Activity activity, String key) {
        PrefsHelper.app().putBoolean(key, true);
    }

    public static void record(Context context, String event) {
        Analytics.event(event, "");
    }

    public static void record(Context context, String event, String value) {
        Analytics.event(event, value);
    }

    public static void onEvent(Context context, String event) {
        Analytics.event(event, "");
    }

    public static void saveChannel(Context context, ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            PrefsHelper.app().putString("saved_channel_id", channel.getId());
        }
    }

    public static void trackChannelPlay(Context context, int categoryIndex, ChannelGroupOuterClass.Channel channel) {
        Analytics.event("channel_play", categoryIndex + "|" + channel.getName());
    }

    public static void trackEvent(Context context, String event, String value) {
        Analytics.event(event, value);
    }
}
