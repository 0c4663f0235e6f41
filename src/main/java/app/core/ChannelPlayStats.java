package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state of the current channel play session, reported through TeaTracker on play-state
 * changes and on exit.
 */
public class ChannelPlayStats {
    public static String channelPlaySource = "未知";
    public static String channelName = "";
    public static String channelId = "";
    public static String channelTag = "";
    public static String channelGroupName = "";
    public static String channelGroupId = "";
    public static String playState = "";
    public static String endState = "没有起播";
    public static String programList = "";
    public static String channelFrom = "";
    /**
     * Why the last stream failed (源失效, 源限制, 获取源失败), as the plugin host reports it.
     */
    public static String failReason = "";
    /**
     * -1 means unset. Wall times come from server time for reporting; uptimes come from
     * SystemClock and are used for durations.
     */
    public static long startWallTime = -1L;
    public static long startUptime = -1L;
    public static long playSuccessUptime = -1L;
    public static long playSuccessWallTime = -1L;
    public static boolean isGw;
    public static String lastPlayState = "";
    public static String lastEndState = "没有起播";

    public static void startPlay(String channelplaySource) {
        // Reports and clears the previous session first, so the source and start times set below
        // are not wiped by reset.
        reportExit();
        channelPlaySource = channelplaySource;
        startWallTime = AppConfigManager.instance.getServerTimeMillis();
        startUptime = SystemClock.uptimeMillis();
    }

    public static void reportPlayState(String playState) {
        ChannelPlayStats.playState = playState;
        // Nothing is sent until a channel id has been set.
        if (!TextUtils.isEmpty(channelId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("channelplay_source", channelPlaySource);
                json.put("channel_group_name", channelGroupName);
                json.put("channel_group_id", channelGroupId);
                json.put("channel_name", channelName);
                json.put("channel_id", channelId);
                json.put("channel_tag", channelTag);
                json.put("channel_from", channelFrom);
                json.put("program_list", programList);
                json.put("play_state", ChannelPlayStats.playState);
                json.put("is_gw", isGw ? "是" : "否");
                TeaTracker.track("channelpaly_ergodic_new", json);
            } catch (JSONException e) {
            }
        }
    }

    public static void reset() {
        // The finished session's states are kept in lastEndState and lastPlayState before
        // everything is cleared.
        lastEndState = endState;
        lastPlayState = playState;
        channelPlaySource = "未知";
        channelName = "";
        channelId = "";
        channelTag = "";
        channelGroupName = "";
        channelGroupId = "";
        playState = "";
        programList = "";
        channelFrom = "";
        startWallTime = -1L;
        startUptime = -1L;
        playSuccessUptime = -1L;
        playSuccessWallTime = -1L;
        isGw = false;
        endState = "没有起播";
    }

    public static void setChannelInfo(String channelName, String channelId, String channelTag, String channelGroupName, String channelGroupId, String programList, String channelFrom, boolean isvip) {
        ChannelPlayStats.channelName = channelName;
        ChannelPlayStats.channelId = channelId;
        ChannelPlayStats.channelTag = channelTag;
        ChannelPlayStats.channelGroupName = channelGroupName;
        ChannelPlayStats.channelGroupId = channelGroupId;
        ChannelPlayStats.programList = programList;
        ChannelPlayStats.channelFrom = channelFrom;
        // isvip is reported as is_gw.
        isGw = isvip;
    }

    public static void onPlaySuccess() {
        // Only the first success in a session is recorded; later calls keep the original times
        // until reset.
        if (playSuccessUptime <= 0) {
            endState = "播放成功";
            playSuccessUptime = SystemClock.uptimeMillis();
            playSuccessWallTime = AppConfigManager.instance.getServerTimeMillis();
        }
    }

    /**
     * Sends the exit event, plus the effective-play event when playback lasted long enough, then
     * resets. Does nothing without a channel id.
     */
    public static void reportExit() {
        if (!TextUtils.isEmpty(channelId)) {
            long endTime = AppConfigManager.instance.getServerTimeMillis();
            long endUptime = SystemClock.uptimeMillis();
            long playSeconds = 0;
            String effectiveExit = "否";
            // playSuccessUptime stays -1 when playback never succeeded, leaving playSeconds at 0
            // and effectiveExit at "否".
            if (playSuccessUptime >= 0) {
                // Integer division truncates, e.g. 9999 ms gives 9 and does not count as
                // effective.
                playSeconds = (endUptime - playSuccessUptime) / 1000;
                // Playback of at least 10 seconds counts as an effective play
                if (playSeconds >= 10) {
                    JSONObject json;
                    effectiveExit = "是";
                    try {
                        json = new JSONObject();
                        if (TextUtils.isEmpty(channelPlaySource)) {
                            channelPlaySource = "未知";
                        }
                        json.put("channelplay_source", channelPlaySource);
                        json.put("channel_group_name", channelGroupName);
                        json.put("channel_group_id", channelGroupId);
                        json.put("channel_name", channelName);
                        json.put("channel_id", channelId);
                        json.put("channel_tag", channelTag);
                        json.put("channel_from", channelFrom);
                        json.put("program_list", programList);
                        json.put("play_state", playState);
                        json.put("is_gw", isGw ? "是" : "否");
                        TeaTracker.track("channelpaly_effective_new", json);
                    } catch (JSONException e) {
                    }
                }
            }
            try {
                JSONObject json = new JSONObject();
                json.put("channelplay_source", channelPlaySource);
                json.put("channel_group_name", channelGroupName);
                json.put("channel_group_id", channelGroupId);
                json.put("channel_name", channelName);
                json.put("channel_id", channelId);
                json.put("channel_tag", channelTag);
                json.put("channel_from", channelFrom);
                json.put("channelpaly_starttime", startWallTime);
                json.put("channelpaly_endtime", endTime);
                json.put("channelpaly_playtime", playSuccessWallTime);
                // Hold time runs from startPlay, not from success; e.g. start at uptime 1000 ms
                // and exit at 16000 ms gives 15.
                json.put("channelpaly_holdtime", (endUptime - startUptime) / 1000);
                json.put("channelpaly_time", playSeconds);
                json.put("ergodic_exit", effectiveExit);
                json.put("play_state", playState);
                json.put("end_state", endState);
                json.put("is_gw", isGw ? "是" : "否");
                TeaTracker.track("channelpaly_exit_new", json);
            } catch (Throwable th) {
            }
            // Reset runs after the exit event, so the event carries this session's values.
            reset();
        }
    }
}
