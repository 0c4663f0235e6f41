package common;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import shared.AppLogger;

/**
 * The statistics of how a channel or menu was entered (the entry type and group).
 */
public class StatsReporter {
    public static int entryType;
    public static ChannelGroupOuterClass.ChannelGroup channelGroup;
    public static ChannelGroupOuterClass.Channel channel;

    public static void setEntryType(int type) {
        entryType = type;
    }

    public static void setChannelGroup(ChannelGroupOuterClass.ChannelGroup group) {
        channelGroup = group;
    }

    public static void reportChannel(ChannelGroupOuterClass.Channel value) {
        channel = value;
    }

    public static void reportType(int type) {
        entryType = type;
        AppLogger.info("StatsReporter", "type " + type + (channel == null ? "" : " " + channel.getName()));
    }

    public static void report(int type) {
        reportType(type);
    }

    /**
     * A named event with its parameters (e.g. "pay_try_pic" with the channel name), logged.
     */
    public static void report(String event, boolean realtime, boolean once, Param... params) {
        StringBuilder text = new StringBuilder(event);
        for (Param param : params) {
            text.append(' ').append(param.key).append('=').append(param.value);
        }
        AppLogger.info("StatsReporter", text.toString());
    }

    public static class Param {
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static void release() {
        channel = null;
        channelGroup = null;
    }
}
