/*
 * Fetches the remote playConfig document each time init is called and stores its playback tuning
 * values in a preferences store named PLAY_CONFIG, which getShowHotDelay later reads. The manager
 * is a process-wide singleton, and init must run first because it creates the store that both the
 * response callback and the getter use. A successful PlayConfigResponse is unpacked field by field
 * inside a SafeAsyncTask2. Numeric strings are converted to int or long before they are written. A
 * field that fails to parse is logged and skipped, so any value already stored under that key
 * stays untouched.
 */
package com.ralredor.tvcore.player;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.core.Logger2;
import app.core.NetLogUtils;
import app.core.ResultCallback2;
import app.core.SafeAsyncTask2;
import com.ralredor.tvcore.net.ApiClient;
import com.ralredor.tvcore.util.PrefsHelper;

public class PlayConfigManager {
    private Context context;
    /**
     * Created eagerly when the class loads, so getInstance never returns null. The context and the
     * store stay null until init is called.
     */
    private static PlayConfigManager INSTANCE = new PlayConfigManager();
    private PrefsHelper prefs;

    private PlayConfigManager() {
    }

    public static PlayConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The store is created before the request is sent so the response callback always has
     * somewhere to write. Calling init again rebuilds the store and fetches the document again.
     */
    public void init(Context context) {
        this.context = context;
        prefs = new PrefsHelper(this.context, "PLAY_CONFIG");
        requestPlayConfig();
    }

    private void requestPlayConfig() {
        // The JSON body names the document to fetch, and queryDocument sends it through the shared
        // ApiClient.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"document\":\"playConfig\"}");
        NetLogUtils.enqueueRequest(ApiClient.getInstance().queryDocument(body), PlayConfigResponse.class, new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                final PlayConfigResponse response;
                Logger2.debug("PlayConfig", "result:" + result);
                // A result that is null or of any other type is dropped without writing anything.
                if (null != result && result instanceof PlayConfigResponse)
                    response = (PlayConfigResponse) result;
                else
                    return;
                // Each field gets its own try block, so one malformed value does not stop the
                // rest. Integer.parseInt and Long.parseLong also throw NumberFormatException for a
                // null string, so a field missing from the response is skipped the same way.
                new SafeAsyncTask2<Void>() {
                    @Override
                    public Void doInBackgroundSafely() {
                        try {
                            prefs.put("loading_timeout", Integer.parseInt(response.getLoadingTimeout()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "LOADING_TIMEOUT error");
                        }
                        try {
                            prefs.put("loading_repeat_times", Integer.parseInt(response.getLoadingRepeatTimes()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "LOADING_REPEAT_TIMES error");
                        }
                        try {
                            // The parsed value is multiplied by 60 * 1000 before storing, so "5"
                            // is stored as 300000.
                            prefs.put("buffer_timeout_period", Long.parseLong(response.getBufferTimeoutPeriod()) * 60 * 1000);
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "BUFFER_TIMEOUT_PERIOD error");
                        }
                        try {
                            prefs.put("buffer_timeout", Integer.parseInt(response.getBufferTimeout()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "BUFFER_TIMEOUT error");
                        }
                        try {
                            prefs.put("buffer_max_timeout", Integer.parseInt(response.getBufferMaxTimeout()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "BUFFER_MAX_TIMEOUT error");
                        }
                        try {
                            prefs.put("buffer_times", Integer.parseInt(response.getBufferRepeatTimes()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "BUFFER_REPEAT_TIMES error");
                        }
                        try {
                            prefs.put("play_show_loading_tip_delay", Long.parseLong(response.getShowLoadingTipDelay()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "PLAY_SHOW_LOADING_TIP_DELAY error");
                        }
                        try {
                            prefs.put("streams_cycle_times", Integer.parseInt(response.getStreamsCycleTimes()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "STREAMS_CYCLE_TIMES error");
                        }

                        // The strict variants follow the same parse-and-store pattern under their
                        // own keys, so plain and strict values are kept apart.
                        try {
                            prefs.put("loading_timeout_strict", Integer.parseInt(response.getLoadingTimeoutStrict()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "LOADING_TIMEOUT_LOOSE error");
                        }
                        try {
                            prefs.put("buffer_max_timeout_strict", Integer.parseInt(response.getBufferMaxTimeoutStrict()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "BUFFER_MAX_TIMEOUT_LOOSE error");
                        }
                        try {
                            prefs.put("buffer_timeout_strict", Integer.parseInt(response.getBufferTimeoutStrict()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "BUFFER_COUNT_TIMEOUT_LOOSE error");
                        }
                        try {
                            // Scaled by 60 * 1000 like buffer_timeout_period, so "2" is stored as
                            // 120000.
                            prefs.put("buffer_timeout_period_strict", Long.parseLong(response.getBufferTimeoutPeriodStrict()) * 60 * 1000);
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "BUFFER_TIMEOUT_PERIOD_LOOSE error");
                        }
                        try {
                            prefs.put("loading_repeat_times_strict", Integer.parseInt(response.getLoadingRepeatTimesStrict()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "LOADING_REPEAT_TIMES_STRICT error");
                        }
                        try {
                            prefs.put("show_hot_delay", Long.parseLong(response.getShowHotDelay()));
                        } catch (NumberFormatException e) {
                            Logger2.error("PlayConfig", "SHOW_HOT_DELAY error");
                        }

                        try {
                            // The placeholder URL is stored as the raw string with no parsing, so
                            // this block catches any exception from the store rather than only
                            // number-format errors.
                            prefs.put("video_placeholder_url", response.getVideoPlaceholderUrl());
                        } catch (Exception e) {
                            Logger2.error("PlayConfig", "VIDEO_PLACEHOLDER_URL error");
                        }

                        return null;
                    }
                }.execute();
            }

            // A failed request is only logged and nothing is written, so values already in the
            // store remain.
            @Override
            public void onError(Exception ex) {
                Logger2.error("PlayConfig", "", ex);
            }
        });

    }

    /**
     * Returns 15000 before init has created the store, and also when no show_hot_delay value has
     * been stored yet, for example after a failed request or an unparseable field.
     */
    public long getShowHotDelay() {
        if (prefs != null) {
            return prefs.getLong("show_hot_delay", 15000L);
        }
        return 15000;
    }

}
