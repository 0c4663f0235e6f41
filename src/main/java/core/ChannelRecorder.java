package core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import common.PrefsHelper;

/**
 * Remembers the last channel played, for the next start.
 */
public class ChannelRecorder {
    public static void record(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            PrefsHelper.app().putString("last_channel_id", channel.getId());
        }
    }
}
