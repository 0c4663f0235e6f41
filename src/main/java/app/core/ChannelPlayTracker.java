/*
 * Keeps one global record of the channel now playing and reports it as analytics events through
 * TeaTracker. A play begins with setPlaySource, which first closes out the previous play through
 * reportExit and then stamps the start times. setChannelInfo must follow it, because reportExit
 * clears the channel fields through reset. markPlaySuccess records the first moment playback
 * succeeds, and reportPlayState sends a state snapshot. reportExit sends the effective-play and
 * exit events and then resets everything for the next play. All state lives in unsynchronized
 * static fields shared by every caller.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPlayTracker {
    /**
     * Hold the end and play states of the previous play; reset copies them here before it clears
     * the current values.
     */
    public static String lastPlayState = "";
    public static String lastEndState = "没有起播";

    /**
     * Default source label; reset restores it, and reportExit puts it back if a caller set an
     * empty source.
     */
    public static String playSource = "未知";
    /**
     * Integer code derived from playSource in setPlaySource; it is 0 when the label is empty or
     * matches no known label.
     */
    public static int playSourceCode;
    public static String channelName = "";
    public static String channelId = "";
    public static String channelTag = "";
    public static String channelGroupName = "";
    public static String channelGroupId = "";
    public static boolean exclusive;
    public static String playState = "";
    /**
     * Starts as the not-started label and switches to the success label once markPlaySuccess runs;
     * it is reported as end_state on exit.
     */
    public static String endState = "没有起播";
    public static String programList = "";
    public static String channelFrom = "";
    /**
     * The server-clock values (startTime, playSuccessTime) are reported as absolute times, while
     * the uptime values only feed duration arithmetic, because SystemClock.uptimeMillis is
     * monotonic; -1 means not set yet.
     */
    public static long startTime = -1;
    public static long startUptime = -1;
    public static long playSuccessUptime = -1;
    public static long playSuccessTime = -1;

    public static void setPlaySource(String source) {
        // Closes out the previous play first, so its events still carry the old source and channel
        // before any field is overwritten; reportExit also resets every tracked field.
        reportExit();
        ChannelPlayTracker.playSource = source;
        int s = 0;
        if (!TextUtils.isEmpty(source)) {
            // Any label that begins with this prefix maps to 24 before the exact-match switch is
            // tried.
            if (!TextUtils.isEmpty(source) && source.startsWith("广告推荐频道")) {
                s = 24;
            } else {
                // Exact labels map to fixed codes; a label that matches no case leaves s at 0.
                switch (source) {
                    case "启动":
                        s = 1;
                        break;
                    case "上下键":
                        s = 2;
                        break;
                    case "数字键":
                        s = 3;
                        break;
                    case "下线推荐频道":
                        s = 4;
                        break;
                    case "下线下一个":
                        s = 5;
                        break;
                    case "下线指定频道":
                        s = 6;
                        break;
                    case "自建清理":
                        s = 12;
                        break;
                    case "自建刷新":
                        s = 13;
                        break;
                    case "流量提示":
                        s = 14;
                        break;
                    case "网络断开":
                        s = 15;
                        break;
                    case "频道刷新":
                        s = 16;
                        break;
                    case "退出推荐":
                        s = 17;
                        break;
                    case "时移":
                        s = 18;
                        break;
                    case "回看":
                        s = 19;
                        break;
                    case "抢先看":
                        s = 20;
                        break;
                    case "源失效下一个":
                        s = 21;
                        break;
                    case "投屏下一个":
                        s = 22;
                        break;
                    case "专享解锁下一个":
                        s = 23;
                        break;
                    case "广告推荐频道":
                        s = 24;
                        break;
                    case "投屏解锁成功":
                        s = 25;
                        break;
                    case "回看失败返回直播":
                        s = 29;
                        break;
                    case "语音id":
                        s = 9;
                        break;
                    case "语音数字":
                        s = 8;
                        break;
                    case "语音名称":
                        s = 10;
                        break;
                    case "取消收藏":
                        s = 26;
                        break;
                    case "语音上下键":
                        s = 7;
                        break;
                    case "轮播推荐播放":
                        s = 30;
                        break;
                    case "源失效推荐播放":
                        s = 31;
                        break;
                    case "回看返回直播":
                        s = 28;
                        break;
                    case "频道列表":
                        s = 11;
                        break;
                    case "频道推荐播放":
                        s = 32;
                        break;
                    case "购物任务":
                        s = 27;
                        break;
                }
            }
        }
        ChannelPlayTracker.playSourceCode = s;

        // These must be set after reportExit, because its reset sets both start times to -1.
        startTime = AppConfigManager.instance.getServerTimeMillis();
        startUptime = SystemClock.uptimeMillis();
    }

    public static void markPlaySuccess() {
        // Only the first success of a play is recorded; later calls return early until reset puts
        // the uptime back to -1.
        if (playSuccessUptime > 0) {
            return;
        }
        endState = "播放成功";
        playSuccessUptime = SystemClock.uptimeMillis();
        playSuccessTime = AppConfigManager.instance.getServerTimeMillis();
    }

    /**
     * The state is always stored, and it later appears in the exit events; without a channelId no
     * snapshot event is sent.
     */
    public static void reportPlayState(String newPlayState) {
        playState = newPlayState;
        if (!TextUtils.isEmpty(channelId)) {
            // 频道播放数据
            JSONObject playChannel = new JSONObject();
            try {
                playChannel.put("channelplay_source", playSource);
                playChannel.put("channel_group_name", channelGroupName);
                playChannel.put("channel_group_id", channelGroupId);
                playChannel.put("channel_name", channelName);
                playChannel.put("channel_id", channelId);
                playChannel.put("channel_tag", channelTag);
                playChannel.put("channel_from", channelFrom);
                playChannel.put("program_list", programList);
                playChannel.put("play_state", playState);
                playChannel.put("is_gw", gw ? "是" : "否");
                playChannel.put("is_exclusive", exclusive ? "是" : "否");
                // If a JSONException is thrown, the event is dropped silently.
                TeaTracker.track("channelpaly_ergodic_new", playChannel);
            } catch (JSONException e) {
            }
        }
    }


    /**
     * Sent as is_gw in every event and cleared by reset.
     */
    public static boolean gw;

    /**
     * Only stores fields and sends nothing; call it after setPlaySource, since that call's
     * reportExit runs reset and would wipe any values set earlier.
     */
    public static void setChannelInfo(String name, String id, String tag, String groupName, String groupId, String programInfo, String channelFrom, boolean gw, boolean exclusive) {
        ChannelPlayTracker.channelName = name;
        ChannelPlayTracker.channelId = id;
        ChannelPlayTracker.channelTag = tag;
        ChannelPlayTracker.channelGroupName = groupName;
        ChannelPlayTracker.channelGroupId = groupId;
        ChannelPlayTracker.programList = programInfo;
        ChannelPlayTracker.channelFrom = channelFrom;
        ChannelPlayTracker.gw = gw;
        ChannelPlayTracker.exclusive = exclusive;
    }

    public static void reportExit() {
        // With no channel, nothing is sent and reset is skipped, so the current fields are left as
        // they are.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        long endTime = AppConfigManager.instance.getServerTimeMillis();
        long endUptime = SystemClock.uptimeMillis();
        boolean ergodicExit = false;

        // activeDuration is whole seconds since success, truncated by integer division: success at
        // uptime 5,000 ms and exit at 17,500 ms gives 12 s, which passes; 9,999 ms of play gives 9
        // and fails. It stays 0 when markPlaySuccess never ran, because the short-circuit skips
        // the assignment.
        long activeDuration = 0;
        // a play counts as effective once it has run for at least 10 seconds
        if (playSuccessUptime >= 0 && (activeDuration = ((endUptime - playSuccessUptime) / 1000)) >= 10) {
            try {
                JSONObject playValid = new JSONObject();
                // A blank source is replaced by the default label, and the replacement also
                // carries into the exit event below.
                if (TextUtils.isEmpty(playSource)) {
                    playSource = "未知";
                }
                playValid.put("channelplay_source", playSource);
                playValid.put("channel_group_name", channelGroupName);
                playValid.put("channel_group_id", channelGroupId);
                playValid.put("channel_name", channelName);
                playValid.put("channel_id", channelId);
                playValid.put("channel_tag", channelTag);
                playValid.put("channel_from", channelFrom);
                playValid.put("program_list", programList);
                playValid.put("play_state", playState);
                playValid.put("is_gw", gw ? "是" : "否");
                playValid.put("is_exclusive", exclusive ? "是" : "否");
                playValid.put("channelpaly_time", activeDuration);
                TeaTracker.track("channelpaly_effective_new", playValid);
            } catch (JSONException e) {
            }
            // Records that this play also produced the effective event, which is reported as
            // ergodic_exit.
            ergodicExit = true;
        }

        // Catches Throwable so that reset below still runs if building or sending the exit event
        // fails.
        try {
            JSONObject playExit = new JSONObject();
            playExit.put("channelplay_source", playSource);
            playExit.put("channel_group_name", channelGroupName);
            playExit.put("channel_group_id", channelGroupId);
            playExit.put("channel_name", channelName);
            playExit.put("channel_id", channelId);
            playExit.put("channel_tag", channelTag);
            playExit.put("channel_from", channelFrom);
            playExit.put("channelpaly_starttime", startTime);
            playExit.put("channelpaly_endtime", endTime);
            // Stays -1 when playback never succeeded.
            playExit.put("channelpaly_playtime", playSuccessTime);
            // Hold time covers the whole stay since setPlaySource, including time before success,
            // in whole seconds.
            playExit.put("channelpaly_holdtime", (endUptime - startUptime) / 1000);
            playExit.put("channelpaly_time", activeDuration);
            playExit.put("ergodic_exit", ergodicExit ? "是" : "否");
            playExit.put("play_state", playState);
            playExit.put("end_state", endState);
            playExit.put("is_gw", gw ? "是" : "否");
            playExit.put("is_exclusive", exclusive ? "是" : "否");
            TeaTracker.track("channelpaly_exit_new", playExit);
        } catch (Throwable throwable) {
        }

        // Clears the play, so a second reportExit sends nothing because channelId is now empty.
        reset();
    }

    public static void reset() {
        // Saves the final states before they are cleared, so the previous play's outcome stays
        // readable.
        lastEndState = endState;
        lastPlayState = playState;
        playSource = "未知";
        playSourceCode = 0;
        channelName = "";
        channelId = "";
        channelTag = "";
        channelGroupName = "";
        channelGroupId = "";
        playState = "";
        programList = "";
        channelFrom = "";
        startTime = -1;
        startUptime = -1;
        playSuccessUptime = -1;
        playSuccessTime = -1;

        gw = false;
        endState = "没有起播";
    }
}
