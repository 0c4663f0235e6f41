package core;

import android.content.Context;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.ad.model.FlowMaterial;

import org.json.JSONObject;

import shared.AppLogger;

/**
 * The newer screen's statistics events, handed to the app's statistics.
 */
public class Analytics {
    public static String lastEvent;

    static void event(String name, String value) {
        lastEvent = name;
        AppLogger.info("Analytics", name + " " + value);
        Context context = LiveApplication.getInstance();
        if (context != null) {
            com.ralredor.tvcore.track.Analytics.onEvent(context, name, value);
        }
    }

    public static void logEvent(String name) {
        event(name, "");
    }

    public static void logKeyEvent(String key) {
        event("key_event", key);
    }

    public static void logLifecycle(String state) {
        event("live_lifecycle", state);
    }

    public static void onPageEvent(String state) {
        event("live_page", state);
    }

    public static void onEvent(String name, JSONObject params) {
        event(name, String.valueOf(params));
    }

    public static void logJsonEvent(String name, JSONObject params) {
        onEvent(name, params);
    }

    public static void recordLoginQr(String ticket) {
        event("login_qr", ticket);
    }

    public static void recordPayId(String payId) {
        event("pay_id", payId);
    }

    public static void reportAlbumKey(Context context, String key) {
        event("album_key", key);
    }

    public static void reportAlbumMenu(String action, String type) {
        event("album_menu", action + "/" + type);
    }

    public static void reportAlbumSwitch(String action, String type) {
        event("album_switch", action + "/" + type);
    }

    public static void reportAutoLockShow(String tips) {
        event("auto_lock_show", tips);
    }

    public static void reportBottomClose() {
        event("bottom_close", "");
    }

    public static void reportFlowClick(int mode, int index, FlowMaterial material) {
        event("flow_click", mode + "/" + index + "/" + (material == null ? "" : material.getName()));
    }

    public static void reportGuideClick(String guide, String button) {
        event("guide_click", guide + "/" + button);
    }

    public static void reportGuideResult(String guide, String result) {
        event("guide_result", guide + "/" + result);
    }

    public static void reportLaunchTime(long millis, boolean firstLaunch) {
        event("launch_time", millis + (firstLaunch ? "/first" : ""));
    }

    public static void reportOfflineProgram(String channelName, String channelId, String groupName, String groupId) {
        event("offline_program", channelName + "/" + channelId + "/" + groupName + "/" + groupId);
    }

    public static void reportSettingOpen() {
        event("setting_open", "");
    }

    public static void reportStartupTime(long millis) {
        event("startup_time", String.valueOf(millis));
    }

    public static void reportTextAd(String type, String name, String a, String b, String c) {
        event("text_ad", type + "/" + name + "/" + a + b + c);
    }

    public static void reportUpgradeCheck(long sinceLast, String marketChannel) {
        event("upgrade_check", sinceLast + "/" + marketChannel);
    }

    public static void trackHdStreamPay(String source, String detail, String productCode) {
        event("hd_stream_pay", source + "/" + detail + "/" + productCode);
    }

    public static void trackPayEntrance(String entrance, String position) {
        event("pay_entrance", entrance + "/" + position);
    }

    public static void trackPaySuccess() {
        event("pay_success", "");
    }

    public static void trackSongStation() {
        event("song_station", "");
    }

    public static void trackVipTrialEnd(String channelName, String userId, String ended, String entrance) {
        event("vip_trial_end", channelName + "/" + userId + "/" + ended + "/" + entrance);
    }

    public static void reportEvent(String name, JSONObject params) {
        onEvent(name, params);
    }

    public static void reportKeyAction(String action) {
        event("key_action", action);
    }

    public static void reportProgramClick(String channelId, String title, String from) {
        event("program_click", channelId + "|" + title + "|" + from);
    }

    public static void reportQrShow(String score) {
        event("qr_show", score);
    }
}
