/*
 * Fetches the "switch_config" document, stores each returned value as a string in the
 * "SWITCH_CONFIG" preference store, and exposes getters that parse those strings with fixed
 * defaults. fetchSwitchConfig posts the document name and its cached version. A usable response is
 * reported, written to the store on a background task, followed by a home page refresh and
 * handleSwitchResult(true). Any failure is reported by cause and ends in
 * handleSwitchResult(false), which reports the inject outcome and may start UgcManager. The single
 * instance shares its Context and store between the fetch and the getters, so getters return
 * defaults or the values from the last completed fetch.
 */
package com.belviza.tvlive2.config;

import a.x;
import a.y;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.task.BackgroundTask;
import com.belviza.base.log.Logger;
import com.belviza.base.net.ParseException;
import com.belviza.base.net.ResponseCallback;
import com.belviza.tvlive2.common.AppConstants;
import com.belviza.tvlive2.common.net.ApiEndpoint;
import com.belviza.tvlive2.common.net.HttpClient;
import com.belviza.tvlive2.common.net.JsonHelper;
import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.entity.GlobalSwitchResponse;
import com.belviza.tvlive2.home.manager.HomePageManager;
import com.belviza.tvlive2.statistics.report.StatisticsReporter;
import com.belviza.tvlive2.ugc.core.inject.UgcManager;

import java.net.SocketTimeoutException;

public class GlobalSwitchConfig {
    private static final String TAG = "GlobalSwitchConfig";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile GlobalSwitchConfig instance;
    /**
     * Context from the first getInstance call, used for the store, statistics reports and
     * UgcManager.
     */
    private Context context;
    /**
     * Backs every getter; it is written only in fetchSwitchConfig's background task.
     */
    private PrefStore preferences;

    private GlobalSwitchConfig(Context context) {
        this.context = context;
        preferences = new PrefStore(this.context, "SWITCH_CONFIG");
    }

    /**
     * Starts one asynchronous fetch and returns at once. Results arrive through the callback, so
     * getters read right after this call still return the previous values.
     */
    public void fetchSwitchConfig() {

        CustomServiceBody customServiceBody = new CustomServiceBody();
        customServiceBody.setDocument("switch_config");
        // The version comes from ConfigVersions, keyed by the same document-info URL the request
        // is sent to.
        customServiceBody.setVersion(ConfigVersions.getInstance().getVersion(getDocumentInfo()));

        y requestBody = y.a(AppConstants.JSON_MEDIA_TYPE,
                JsonHelper.toJson(customServiceBody));
        x request = new x.a_2().a(requestBody).a(getDocumentInfo()).b();

        // The response is parsed into GlobalSwitchResponse. A null or other-typed result takes the
        // failure branch and is reported as a plain "fail".
        HttpClient.request(request, GlobalSwitchResponse.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Logger.info(TAG, "result:" + obj);
                if (obj != null && obj instanceof GlobalSwitchResponse) {
                    reportCheckSuccess();
                    final GlobalSwitchResponse response = (GlobalSwitchResponse) obj;
                    // The writes and handleSwitchResult run off the calling thread.
                    // handleSwitchResult must come after the writes because isInjectSwitchOn reads
                    // the freshly stored inject_switch.
                    new BackgroundTask() {
                        @Override
                        protected Void doInBackground() {

                            // Several keys differ from the response field names: litiga_config
                            // goes to push_stream, vod_config to vod_switch, demand_set to
                            // vod_set_max and demand_play_record to vod_play_record_max.
                            preferences.put("push_stream",
                                    response.getLitiga_config());
                            preferences.put("vod_switch",
                                    response.getVod_config());
                            preferences.put("search_share_code_url",
                                    response.getSearchShareCodeUrl());
                            preferences.put("heat_dsj_report_period",
                                    response.getHeatDSJReportPeriod());
                            Logger.info(TAG, "NEW:" + response.getCustomChannelShowType());
                            preferences.put("custom_channel_show_type",
                                    response.getCustomChannelShowType());
                            preferences.put("vod_set_max",
                                    response.getDemand_set());
                            preferences.put("vod_play_record_max",
                                    response.getDemand_play_record());
                            preferences.put("lunbo_time_shift",
                                    response.getLunboTimeshiftLength());
                            preferences.put("inject_switch",
                                    response.getInjectSwitch());
                            preferences.put("inject_default_switch",
                                    response.getInjectDefaultSwitch());
                            preferences.put("ser_code_probability",
                                    response.getSerCodeProbability());
                            preferences.put("import_type",
                                    response.getImportType());
                            preferences.put("custom_channel_stream_count",
                                    response.getCustomChannelStreamCount());
                            preferences.put("dsj_heartbeat_switch",
                                    response.getDsjHeartbeatSwitch());
                            preferences.put("stream_buffer_timeout",
                                    response.getStreamBufferTimeout());
                            preferences.put("stream_loading_timeout",
                                    response.getStreamLoadingTimeout());
                            preferences.put("custom_stream_privilege_switch",
                                    response.getCustomStreamPrivilegeSwitch());
                            preferences.put("big_data_cache_report_type",
                                    response.getBigDataCacheReportType());
                            // Runs after all keys are written, so the home page reads the new
                            // values.
                            HomePageManager.getInstance().refresh();

                            handleSwitchResult(true);
                            return null;
                        }

                    }.execute();
                } else {
                    // Passing null makes reportCheckFailure pick the generic "fail" result.
                    reportCheckFailure(null);
                    Logger.error(TAG, "null");
                    handleSwitchResult(false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On a network or parse failure the values from an earlier fetch stay in the
                // store, and handleSwitchResult(false) decides from them.
                Logger.info(TAG, "", e);
                reportCheckFailure(e);
                handleSwitchResult(false);
            }
        });
    }

    /**
     * Picks the label: "global_switch_open" when the stored inject switch is "1"; otherwise
     * "global_switch_default" when UgcManager is enabled and the fetch failed; otherwise
     * "global_switch_close". The event name records success or failure. For example, a failed
     * fetch with switch "0" and UGC enabled reports global_switch_inject_fail with
     * global_switch_default.
     */
    private void reportInjectResult(boolean success) {
        String keyResult = null;
        if (isInjectSwitchOn()) {
            keyResult = "global_switch_open";
        } else if (UgcManager.isEnabled() && !success) {
            keyResult = "global_switch_default";
        } else {
            keyResult = "global_switch_close";
        }
        if (success) {
            StatisticsReporter.report(context, "global_switch_inject_success", keyResult);
        } else {
            StatisticsReporter.report(context, "global_switch_inject_fail", keyResult);
        }
    }

    private void reportCheckSuccess() {
        StatisticsReporter.report(context, "check_global_switch", "success");
    }

    /**
     * Maps the exception to a result: SocketTimeoutException gives "fail_time_out", ParseException
     * gives "fail_parse", and anything else, including null, gives "fail".
     */
    private void reportCheckFailure(Exception e) {
        if (e != null && e instanceof SocketTimeoutException) {
            StatisticsReporter.report(context, "check_global_switch", "fail_time_out");
        } else if (e != null && e instanceof ParseException) {
            StatisticsReporter.report(context, "check_global_switch", "fail_parse");
        } else {
            StatisticsReporter.report(context, "check_global_switch", "fail");
        }
    }

    /**
     * Starts a new UgcManager when the stored inject switch is on, or when the fetch failed and
     * UgcManager is enabled. The second case matches the "default" label in reportInjectResult.
     */
    private void handleSwitchResult(boolean success) {
        reportInjectResult(success);
        if (isInjectSwitchOn() || (UgcManager.isEnabled() && !success)) {
            UgcManager mUgcManager = new UgcManager(context);
            mUgcManager.start();
        }
    }

    /**
     * Serialized by JsonHelper.toJson as the request body, holding the document name and its
     * cached version.
     */
    private static class CustomServiceBody {
        private String document;
        private String version;

        public String getDocument() {
            return document;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    private String getDocumentInfo() {
        return ApiEndpoint.GET_DOCUMENT_INFO.getUrl();
    }

    /**
     * Uses double-checked locking; only the first call's context is kept and later contexts are
     * ignored.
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
     * Returns 0 when the key is unset or cannot be parsed.
     */
    public int getSerCodeProbability() {
        int serProbability = 0;
        try {
            serProbability = Integer.parseInt(preferences.get("ser_code_probability",
                    "0"));
        } catch (NumberFormatException e) {
            Logger.error(TAG, "", e);
        }
        return serProbability;
    }

    /**
     * An unset key defaults to "2", so before any fetch this returns false and
     * isCustomChannelShowTypeTwo returns true.
     */
    public boolean isCustomChannelShowTypeOne() {
        String option = this.getCustomChannelShowType();
        Logger.info(TAG, "OLD:" + option);
        return "1".equals(option);
    }

    /**
     * True only for a stored "1"; an unset key reads as "0".
     */
    public boolean isInjectSwitchOn() {
        return "1".equals(getInjectSwitch());
    }

    public boolean isCustomChannelShowTypeTwo() {
        String option = this.getCustomChannelShowType();
        Logger.info(TAG, "OLD:" + option);
        return "2".equals(option);
    }

    /**
     * An unset push_stream defaults to "0", so both isPushStreamOne and isPushStreamTwo return
     * false.
     */
    public boolean isPushStreamOne() {
        return "1".equals(getPushStream());
    }

    public boolean isPushStreamTwo() {
        return "2".equals(getPushStream());
    }

    /**
     * Returns the stored value, or a fixed built-in URL when the key has never been written.
     */
    public String getSearchShareCodeUrl() {
        return preferences.get("search_share_code_url",
                "http://www.baidu.com/s?wd=%E7%94%B5%E8%A7%86%E5%AE%B66%E4%BD%8D%E5%88%86%E4%BA%AB%E7%A0%81");
    }

    /**
     * Parses the stored value only when it is non-empty and all digits, then multiplies it by 60.
     * "3" gives 180, while "", "-3" or "1.5" give 0.
     */
    public int getLunboTimeShiftLength() {
        int hours = 0;
        if (!TextUtils.isEmpty(this.getLunboTimeShift())) {
            String shift = this.getLunboTimeShift();

            if (!TextUtils.isEmpty(shift) && TextUtils.isDigitsOnly(shift)) {
                hours = Integer.valueOf(shift) * 60;
            }
        }
        return hours;
    }

    public boolean hasLunboTimeShift() {
        return getLunboTimeShiftLength() > 0;
    }

    /**
     * Defaults to 15 when the key is empty or not an integer; "30" gives 30 and "abc" gives 15.
     */
    public int getHeatDsjReportPeriod() {
        int period = 15;
        String heatPeriod = preferences.get("heat_dsj_report_period", "");
        if (!TextUtils.isEmpty(heatPeriod)) {
            try {
                period = Integer.parseInt(heatPeriod);
            } catch (NumberFormatException e) {
                Logger.info(TAG, "", e);
            }
        }
        return period;
    }

    /**
     * Read with no default, unlike the other keys.
     */
    private String getLunboTimeShift() {
        return preferences.get("lunbo_time_shift");
    }

    private String getPushStream() {
        return preferences.get("push_stream", "0");
    }

    private String getCustomChannelShowType() {
        String type = preferences.get("custom_channel_show_type", "2");
        return type;
    }

    private String getInjectSwitch() {
        String injectSwitch = preferences.get("inject_switch", "0");
        return injectSwitch;
    }

    private String getImportType() {
        String importType = preferences.get("import_type", "1");
        return importType;
    }

    /**
     * An empty or null slotType never matches; otherwise it is compared with the stored
     * import_type, which defaults to "1".
     */
    public boolean isImportType(String slotType) {
        if (TextUtils.isEmpty(slotType)) {
            return false;
        }
        return slotType.equals(getImportType());
    }

    /**
     * Compares the argument with the stored value, which defaults to "1", so
     * isDsjHeartbeatSwitch("1") is true before any fetch.
     */
    public boolean isDsjHeartbeatSwitch(String dsjHeartbeatSwitch) {
        if (TextUtils.isEmpty(dsjHeartbeatSwitch)) {
            return false;
        }
        return dsjHeartbeatSwitch.equals(preferences.get("dsj_heartbeat_switch", "1"));
    }

    /**
     * Any value that Integer.parseInt rejects, such as "abc", gives 15.
     */
    public int getCustomChannelStreamCount() {
        int streamCount;
        try {
            streamCount = Integer.parseInt(preferences.get(
                    "custom_channel_stream_count"));
        } catch (NumberFormatException e) {
            Logger.info(TAG, "", e);
            streamCount = 15;
        }
        return streamCount;
    }

    /**
     * 10 * 1000 is both the default when the key is unset and the fallback on a parse error; a
     * stored "5000" gives 5000.
     */
    public int getStreamBufferTimeout() {
        int streamBufferTimeout = 10 * 1000;
        try {
            streamBufferTimeout = Integer.parseInt(preferences.get(
                    "stream_buffer_timeout",
                    String.valueOf(streamBufferTimeout)));
        } catch (NumberFormatException e) {
            Logger.info(TAG, "", e);
        }
        return streamBufferTimeout;
    }

    /**
     * Same rule as getStreamBufferTimeout: 10000 when the key is unset or cannot be parsed.
     */
    public int getStreamLoadingTimeout() {
        int streamLoadingTimeout = 10 * 1000;
        try {
            streamLoadingTimeout = Integer.parseInt(preferences.get(
                    "stream_loading_timeout",
                    String.valueOf(streamLoadingTimeout)));
        } catch (NumberFormatException e) {
            Logger.info(TAG, "", e);
        }
        return streamLoadingTimeout;
    }

    /**
     * Defaults to on: an unset key yields "1" and returns true, and only a stored value other than
     * "1" turns it off.
     */
    public boolean isCustomStreamPrivilegeSwitchOn() {
        final String onValue = "1";
        return onValue.equals(preferences.get("custom_stream_privilege_switch",
                onValue));
    }

    /**
     * Returns 5 when the key is unset or cannot be parsed.
     */
    public int getBigDataCacheReportType() {
        int bigDataCacheReportType = 5;
        try {
            bigDataCacheReportType = Integer.parseInt(preferences.get(
                    "big_data_cache_report_type",
                    String.valueOf(bigDataCacheReportType)));
        } catch (NumberFormatException e) {
            Logger.info(TAG, "", e);
        }
        return bigDataCacheReportType;
    }

}
