package com.ralredor.tvcore.epg;

import com.ralredor.tvcore.channel.entity.ChannelListPayResp;

/**
 * The pay programme of the last paid (lyx) channel the newer live screen asked for, and the
 * time-shift position its time-shift view paused at, kept for the next play of that channel.
 */
public class LyxProgramCache {
    private static ChannelListPayResp.PayProgram lyxProgram;
    private static String lyxChannelId;
    private static long timeshiftPauseTime;
    private static long timeshiftSeekTime;

    public static ChannelListPayResp.PayProgram getLyxProgram() {
        return lyxProgram;
    }

    public static void setLyxProgram(ChannelListPayResp.PayProgram program) {
        lyxProgram = program;
    }

    public static String getLyxChannelId() {
        return lyxChannelId;
    }

    public static void setLyxChannelId(String channelId) {
        lyxChannelId = channelId;
    }

    public static long getTimeshiftPauseTime() {
        return timeshiftPauseTime;
    }

    public static void setTimeshiftPauseTime(long time) {
        timeshiftPauseTime = time;
    }

    /**
     * The time-shift view's pause: the play time it stopped at.
     */
    public static void setPauseTime(long time) {
        timeshiftPauseTime = time;
    }

    public static long getTimeshiftSeekTime() {
        return timeshiftSeekTime;
    }

    public static void setTimeshiftSeekTime(long time) {
        timeshiftSeekTime = time;
    }
}
