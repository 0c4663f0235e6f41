/*
 * Fetches the server's "switch_config" document and keeps its fields as strings and ints in a
 * preference store named SWITCH_CONFIG, which the getters read back with their own defaults.
 * requestSwitchConfig sends the request through NetLogUtils to switchCallback, and
 * saveSwitchConfig feeds a JSON object already received into that same callback. A typed response
 * sets ready, is written to prefs on a background task, then refreshes channel data; anything else
 * is logged as a failure event. Success and failure both end in reportInjectResult, which may
 * start an inject check. One process-wide instance comes from getInstance.
 */
package com.ralredor.tvcore.config;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ralredor.tvcore.entity.GlobalSwitchResponse;

import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.RequestBody;

import app.core.AdMarketManager;
import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.InjectManager;
import app.core.LiveChannelManager;
import app.core.Logger2;
import app.core.MediaTypes;
import app.core.NetLogUtils;
import app.core.ParseException2;
import app.core.PrefStore;
import app.core.ResultCallback2;
import app.core.SafeAsyncTask2;
import app.core.StringUtils;
import app.core.UserDefinedUtils;

public class GlobalSwitchConfig {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile GlobalSwitchConfig instance;

    public Context context;
    public PrefStore prefs;
    /**
     * Held in memory only, set from the background task in switchCallback; it stays null until a
     * response has been stored in this process.
     */
    public List<String> playerRefresh;
    /**
     * The switch config answered in this process.
     */
    public boolean ready;

    public GlobalSwitchConfig(Context context) {
        this.context = context;
        this.prefs = new PrefStore(this.context, "SWITCH_CONFIG", 0);
    }

    /**
     * The context passed on the first call is kept; contexts passed later are ignored.
     */
    public static GlobalSwitchConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalSwitchConfig.class) {
                if (instance == null) {
                    instance = new GlobalSwitchConfig(context);
                }
            }
        }

        return instance;
    }

    /**
     * The contact text of the menu's contact page ("contract_us_content"), empty until a switch
     * response stored one.
     */
    public String getContactInfo() {
        return this.prefs.preferences.getString("contract_us_content", "");
    }

    /**
     * "0" when no response has stored a show type yet.
     */
    public final String getCustomChannelShowType() {
        return this.prefs.preferences.getString("custom_channel_show_type", "0");
    }

    /**
     * ahead_time holds hours, default 72; example "12" gives 12 * 3,600,000 = 43,200,000 ms. A
     * value with any non-digit, such as "-5" or "1.5", falls back to 72.
     */
    public int getAheadTimeMillis() {
        String time = this.prefs.preferences.getString("ahead_time", "");
        int timeMillis = 72;
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            timeMillis = Integer.valueOf(time).intValue();
        }

        return timeMillis * 60 * 60 * 1000;
    }

    /**
     * True only for the exact stored string "3"; the debug log shows the stored value on each
     * call.
     */
    public boolean isShowTypeThree() {
        String showType = this.getCustomChannelShowType();
        Logger2.debug(GlobalSwitchConfig.class.getSimpleName(), "OLD:" + showType);
        return "3".equals(showType);
    }

    public boolean isShowTypeOne() {
        String showType = this.getCustomChannelShowType();
        Logger2.debug(GlobalSwitchConfig.class.getSimpleName(), "OLD:" + showType);
        return "1".equals(showType);
    }

    /**
     * Stores each field of a switch response in SWITCH_CONFIG prefs (see requestSwitchConfig).
     */
    public final ResultCallback2 switchCallback = new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                Logger2.debug(GlobalSwitchConfig.class.getSimpleName(), "result:" + result);
                // A null result or one of another type takes the else branch and counts as a
                // failure.
                if (result != null && result instanceof GlobalSwitchResponse) {
                    UserDefinedUtils.trackEventWithValue(GlobalSwitchConfig.this.context, "check_global_switch", "success");

                    final GlobalSwitchResponse response = (GlobalSwitchResponse) result;
                    // ready turns true before the background writes run, so isEnabled can report
                    // true while prefs still hold the previous values.
                    ready = true;
                    // Every field is written with its own apply, so a reader may see some fields
                    // new and others old until the task finishes.
                    new SafeAsyncTask2() {
                        @Override
                        public Object doInBackgroundSafely() {
                            PrefStore prefs = GlobalSwitchConfig.this.prefs;
                            String pushString = response.getLitiga_config();
                            prefs.editor.putString("push_stream", pushString).apply();

                            String vodString = response.getVod_config();
                            prefs.editor.putString("vod_switch", vodString).apply();

                            String codeUrl = response.getSearchShareCodeUrl();
                            prefs.editor.putString("search_share_code_url", codeUrl).apply();

                            String type = response.getNewCustomChannelShowType();
                            prefs.editor.putString("custom_channel_show_type", type).apply();

                            String vodCount = response.getDemand_set();
                            prefs.editor.putString("vod_set_max", vodCount).apply();

                            String vodPlayCount = response.getDemand_play_record();
                            prefs.editor.putString("vod_play_record_max", vodPlayCount).apply();

                            String liveTimeShift = response.getTimeShift();
                            prefs.editor.putString("live_time_shift", liveTimeShift).apply();

                            String injectSwitch = response.getInjectSwitch();
                            prefs.editor.putString("inject_switch", injectSwitch).apply();

                            String injectDefaultSwitch = response.getInjectDefaultSwitch();
                            prefs.editor.putString("inject_default_switch", injectDefaultSwitch).apply();

                            String serCodeProbability = response.getSerCodeProbability();
                            prefs.editor.putString("ser_code_probability", serCodeProbability).apply();

                            String importType = response.getImportType();
                            prefs.editor.putString("import_type", importType).apply();

                            String customChannelStreamCount = response.getCustomChannelStreamCount();
                            prefs.editor.putString("custom_channel_stream_count", customChannelStreamCount).apply();

                            String customStreamPrivilegeSwitch = response.getCustomStreamPrivilegeSwitch();
                            prefs.editor.putString("custom_stream_privilege_switch", customStreamPrivilegeSwitch).apply();

                            String bigDataCacheReportType = response.getBigDataCacheReportType();
                            prefs.editor.putString("big_data_cache_report_type", bigDataCacheReportType).apply();

                            String contractUsContent = response.getContractUsContent();
                            prefs.editor.putString("contract_us_content", contractUsContent).apply();

                            String voiceTipUrl = response.getVoiceTipUrl();
                            prefs.editor.putString("voice_tip_url", voiceTipUrl).apply();

                            // The incoming cache value is compared with the stored one before it
                            // is overwritten below, so glide_memory_cache_cut is cleared only when
                            // the value changes; swapping these steps would never clear it.
                            if (!GlobalSwitchConfig.this.prefs.preferences.getString("glide_memory_cache", "").equals(response.getGlideMemoryCache())) {
                                GlobalSwitchConfig.this.prefs.editor.remove("glide_memory_cache_cut").apply();
                            }
                            String glideMemoryCache = response.getGlideMemoryCache();
                            prefs.editor.putString("glide_memory_cache", glideMemoryCache).apply();

                            // A value that does not parse as an int leaves the previously stored
                            // int in place, here and in the blocks that follow.
                            try {
                                int changeDay = Integer.valueOf(response.getChangeDay()).intValue();
                                prefs.editor.putInt("change_day", changeDay).apply();
                            } catch (Exception ignored) {
                            }

                            try {
                                int changeType = Integer.valueOf(response.getChangeType()).intValue();
                                prefs.editor.putInt("change_type", changeType).apply();
                            } catch (Exception ignored) {
                            }

                            try {
                                int areaType = Integer.valueOf(response.getAreaType()).intValue();
                                prefs.editor.putInt("area_type", areaType).apply();
                            } catch (Exception ignored) {
                            }

                            try {
                                int launchSafeConfig = Integer.valueOf(response.getLaunchSafeConfig()).intValue();
                                prefs.editor.putInt("launch_safe_config", launchSafeConfig).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            try {
                                int playSafeConfig = Integer.valueOf(response.getPlaySafeConfig()).intValue();
                                prefs.editor.putInt("play_safe_config", playSafeConfig).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            try {
                                int menuConfig = Integer.valueOf(response.getMenuConfig()).intValue();
                                prefs.editor.putInt("menu_config", menuConfig).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            try {
                                String coinTipConfig = response.getCoinTipConfig();
                                prefs.editor.putString("coin_tip_config", coinTipConfig).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            try {
                                String menuMemberCenterNormal = response.getMenuMemberCenterNormal();
                                prefs.editor.putString("menu_member_center_normal", menuMemberCenterNormal).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            try {
                                String menuMemberCenterSelected = response.getMenuMemberCenterSelected();
                                prefs.editor.putString("menu_member_center_selected", menuMemberCenterSelected).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            try {
                                // Flag 2 is Base64.NO_WRAP; the decoded bytes become a String in
                                // the platform default charset, and a decode failure keeps the old
                                // title.
                                String firstTitle = new String(Base64.decode(response.getFirstTitle(), 2));
                                prefs.editor.putString("first_title", firstTitle).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            try {
                                String secondTitle = new String(Base64.decode(response.getSecondTitle(), 2));
                                prefs.editor.putString("second_title", secondTitle).apply();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            String changeArea = response.getChangeArea();
                            prefs.editor.putString("change_area", changeArea).apply();

                            String changeNewId = response.getChangeData();
                            prefs.editor.putString("new_id", changeNewId).apply();

                            String wbSwitch = response.getWbSwitch();
                            prefs.editor.putString("wb_switch", wbSwitch).apply();

                            // Stored under ahead_time, which getAheadTimeMillis reads as hours.
                            String aheadTime = response.getPlayFirst();
                            prefs.editor.putString("ahead_time", aheadTime).apply();

                            playerRefresh = response.getPlayerRefresh();

                            // Channel data is refreshed only after all fields are written, and
                            // reportInjectResult then reads the inject_switch value stored just
                            // above.
                            LiveChannelManager.instance.updateUserDefineCategory();
                            LiveChannelManager.instance.updateChannelData();
                            reportInjectResult(GlobalSwitchConfig.this, true);
                            return null;
                        }
                    }.execute(new Void[0]);
                } else {
                    reportFailure(GlobalSwitchConfig.this, null);
                    Logger2.info(GlobalSwitchConfig.class.getSimpleName(), "null");
                    reportInjectResult(GlobalSwitchConfig.this, false);
                }

            }

            @Override
            public void onError(Exception e) {
                Logger2.error(GlobalSwitchConfig.class.getSimpleName(), "", e);
                reportFailure(GlobalSwitchConfig.this, e);
                reportInjectResult(GlobalSwitchConfig.this, false);
            }
        };

    /**
     * A "switch_config" document that arrived in another answer (the remote config) is stored
     * the same way as the one requestSwitchConfig fetches.
     */
    public void saveSwitchConfig(JSONObject json) {
        // A null JSON object reaches onSuccess as null and is reported as a failure; otherwise it
        // is parsed into a GlobalSwitchResponse first.
        switchCallback.onSuccess(json == null ? null : JsonUtil.fromJson(json.toString(), GlobalSwitchResponse.class));
    }

    /**
     * The body names the "switch_config" document and carries the last stored version for it, or
     * an empty version when the market prefs are missing.
     */
    public void requestSwitchConfig() {
        Request request = null;
        GlobalSwitchConfig.CustomServiceBody customServiceBody = new GlobalSwitchConfig.CustomServiceBody();
        customServiceBody.setDocument("switch_config");
        AdMarketManager marketManager = AdMarketManager.instance;
        // the stored version is keyed by the endpoint's url
        String versionKey = ApiUrls.instance.resolveUrl(ApiEndpoint.API_SWITCH_CONFIG);
        PrefStore marketPrefs = marketManager.prefs;
        customServiceBody.setVersion(marketPrefs != null ? marketPrefs.preferences.getString(versionKey, "") : "");
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtil.toJson(customServiceBody));
        ApiUrls apiUrls = ApiUrls.instance;
        final ApiEndpoint endpoint = ApiEndpoint.API_SWITCH_CONFIG;
        // In mode 2 the request is a GET, and the JSON body goes out only on the POST path. Both
        // paths use the endpoint's url and carry its action as tag.
        if (apiUrls.getRequestMode(endpoint) == 2) {
            Request.Builder builder = new Request.Builder();
            builder.url(apiUrls.resolveUrl(endpoint));
            builder.tag(endpoint.action);
            builder.get();
            request = builder.build();
        } else {
            Request.Builder builder = new Request.Builder().method("POST", body);
            builder.url(apiUrls.resolveUrl(endpoint));
            builder.tag(endpoint.action);
            request = builder.build();
        }

        // Sent asynchronously; the parsed response or the error arrives in switchCallback.
        NetLogUtils.enqueueRequest(request, GlobalSwitchResponse.class, switchCallback);
    }

    /**
     * Failures are grouped by exception type: a socket timeout gives "fail_time_out",
     * ParseException2 gives "fail_parse", and null or any other exception gives "fail".
     */
    public static void reportFailure(GlobalSwitchConfig config, Exception e) {
        if (e != null && e instanceof SocketTimeoutException) {
            UserDefinedUtils.trackEventWithValue(config.context, "check_global_switch", "fail_time_out");
        } else if (e != null && e instanceof ParseException2) {
            UserDefinedUtils.trackEventWithValue(config.context, "check_global_switch", "fail_parse");
        } else {
            UserDefinedUtils.trackEventWithValue(config.context, "check_global_switch", "fail");
        }

    }

    /**
     * The event tag depends on the stored inject_switch, default "0": "1" gives
     * "global_switch_open", anything else "global_switch_close". The inject check runs whenever
     * the switch is "1", whether or not this fetch succeeded, so after a failure it acts on the
     * previously stored value.
     */
    public static void reportInjectResult(GlobalSwitchConfig config, boolean success) {
        String tag = "global_switch_" + ("1".equals(config.prefs.preferences.getString("inject_switch", "0")) ? "open" : "close");
        if (success) {
            UserDefinedUtils.trackEventWithValue(config.context, "global_switch_inject_success", tag);
        } else {
            UserDefinedUtils.trackEventWithValue(config.context, "global_switch_inject_fail", tag);
        }

        boolean openInject = "1".equals(config.prefs.preferences.getString("inject_switch", "0"));
        if (openInject) {
            (new InjectManager(config.context)).checkInject(false);
        }

    }

    /**
     * Serialized to JSON by JsonUtil as the POST body of requestSwitchConfig.
     */
    public static class CustomServiceBody {
        public String version;
        public String document;

        public CustomServiceBody() {
        }

        public String getDocument() {
            return this.document;
        }

        public String getVersion() {
            return this.version;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    // The switches the newer live screen (com.ralredor.newlive) reads, from the same SWITCH_CONFIG
    // store; a switch the answer does not carry keeps its default.
    private String switchValue(String key) {
        // Empty string when the store is missing or the key was never written.
        return prefs == null || prefs.preferences == null ? "" : prefs.preferences.getString(key, "");
    }

    /**
     * An empty or missing value yields defaultValue; only "1" or "true" count as on, so "0", "yes"
     * or "TRUE" are off.
     */
    private boolean switchOn(String key, boolean defaultValue) {
        String value = switchValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : "1".equals(value) || "true".equals(value);
    }

    /**
     * Time-shift is open while the switch answer gives it hours of look-back ("live_time_shift").
     */
    public boolean isTimeShiftOpen() {
        // Example: "" or "0" gives false, "2" gives true; any other non-empty string, such as
        // "00", also counts as open.
        String hours = switchValue("live_time_shift");
        return !TextUtils.isEmpty(hours) && !"0".equals(hours);
    }

    /**
     * Only switchCallback sets ready, and nothing here sets it back to false, so once a typed
     * response arrives this stays true for the process.
     */
    public boolean isEnabled() {
        return ready;
    }

    public void load() {
        requestSwitchConfig();
    }

    public boolean isUserDefinedGroupEnabled() {
        return switchOn("user_defined_group", false);
    }

    public boolean isArrowKeyReversed() {
        return switchOn("arrow_key_reversed", false);
    }

    public boolean isPagLoadingEnabled() {
        return switchOn("pag_loading", false);
    }

    public boolean isFullScreenLoadingEnabled() {
        return switchOn("full_screen_loading", false);
    }

    public boolean isHigherLoadingEnabled() {
        return switchOn("higher_loading", false);
    }

    public boolean isRetainPopupEnabled() {
        return switchOn("retain_popup", false);
    }

    public boolean isAlwaysReattachView() {
        return switchOn("always_reattach_view", false);
    }

    public boolean isPayChannelSongEnabled() {
        return switchOn("pay_channel_song", false);
    }

    /**
     * TextUtils.isDigitsOnly returns true for an empty string, hence the separate empty check; "3"
     * gives 3, and "" or "abc" give 0.
     */
    public int getBootMenuSwitch() {
        String value = switchValue("boot_menu_switch");
        return TextUtils.isDigitsOnly(value) && !value.isEmpty() ? Integer.parseInt(value) : 0;
    }
}
