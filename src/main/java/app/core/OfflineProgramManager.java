/*
 * Keeps an in-memory schedule of offline programs per channel and answers which program is active
 * on a channel at a given time. fetchOfflineData downloads the program list, writes the raw JSON
 * to offline.data, and passes the list to setPrograms. On error it sets loadFailed and calls
 * loadCachedPrograms, which reads that file back through a plugin method and also ends in
 * setPrograms. setPrograms replaces channelSchedules and channelIdByName as a pair, and
 * getPrograms and findProgramAt read them. A second request fetches the offline config and stores
 * its close data in preferences.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.OfflineConfigResponse;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.entity.OfflineResponse;
import com.ralredor.tvcore.entity.OfflineTime;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OfflineProgramManager {

    /**
     * Shared instance created eagerly, so every caller works on the same schedule maps.
     */
    public static OfflineProgramManager instance = new OfflineProgramManager();

    /**
     * Keyed by channel id. setPrograms replaces it as a whole, and it is null until programs load
     * or after an empty list is set.
     */
    public Map<String, ChannelSchedule> channelSchedules;
    /**
     * Maps channel name to channel id. When two programs share a name, the one seen last wins.
     */
    public Map<String, String> channelIdByName;

    /**
     * Last config returned by the config request; it stays null until that request succeeds.
     */
    public OfflineConfigResponse config;

    /**
     * True after a failed fetch or an empty cache load. loadCachedPrograms runs only while it is
     * true, so a cache load happens only after a failure.
     */
    public boolean loadFailed = false;

    /**
     * Returns the channel's id, unless the id equals "custom_" plus the name, as for imported
     * channels. Then the id comes from channelIdByName by name. For example, a channel named
     * "News" with id "custom_News" resolves to channelIdByName.get("News"), which may be null when
     * no program carried that name.
     */
    public final String getChannelKey(ChannelGroupOuterClass.Channel channel) {
        String channelKey = "";
        if (channel == null) {
            return channelKey;
        }

        channelKey = channel.getId();
        if (StringUtils.newBuilder("custom_").append(channel.getName()).toString().equals(channelKey)
                && channelIdByName != null) {
            //导入频道
            channelKey = channelIdByName.get(channel.getName());
        }
        return channelKey;
    }

    public List<OfflineProgram> getPrograms(ChannelGroupOuterClass.Channel channel) {
        String channelKey = getChannelKey(channel);

        // An empty key or no loaded schedules yields null, the same as a channel with no entry.
        if (TextUtils.isEmpty(channelKey) ||
                channelSchedules == null || channelSchedules.isEmpty()) {
            return null;
        }
        ChannelSchedule schedule = channelSchedules.get(channelKey);
        if (schedule == null) {
            return null;
        }
        return schedule.programs;
    }

    public OfflineProgram getCurrentProgram(ChannelGroupOuterClass.Channel channel, Context context) {
        // Uses the server-adjusted clock rather than the device clock, so program windows line up
        // with server times.
        return findProgramAt(channel, context, AppConfigManager.instance.getServerTimeMillis());
    }

    public OfflineRecommend getRecommend(ChannelGroupOuterClass.Channel channel, Context context) {
        // No recommendation is given in ad-market mode, whatever program is current.
        if (AdMarketManager.instance.isAdMarket()) {
            return null;
        }

        OfflineProgram program = getCurrentProgram(channel, context);
        if (program == null) {
            return null;
        }
        return program.getRecommend();
    }

    public final void loadCachedPrograms(final Context context) {
        // Runs only after a failure and once the splash step is ready; otherwise the call does
        // nothing.
        if (!loadFailed || !AppState.splashReady) {
            return;
        }

        new SafeAsyncTask2() {
            @Override
            public Object doInBackgroundSafely() {
                try {
                    String path = getOfflineFile(OfflineProgramManager.this, context);
                    // Read the cached data through the plugin, if one is loaded
                    PluginHolder plugin = PluginInvoker2.pluginHolder;
                    // If no plugin or entry class is loaded, json stays empty, parseResponse
                    // returns null, and the load counts as failed.
                    String json = "";
                    if (plugin != null) {
                        Class entryClass = plugin.pluginClass;
                        if (entryClass != null) {
                            try {
                                json = (String) AppUtils.invokeMethod(null, entryClass, "getCacheOffline", new Object[]{path});
                            } catch (Throwable e) {
                                Log.e("PluginInvoker", "", e);
                            }
                        }
                    }
                    OfflineResponse response = parseResponse(OfflineProgramManager.this, json);
                    if (response == null || response.getData() == null || response.getData().isEmpty()) {
                        return null;
                    }
                    List<OfflineProgram> programs = response.getData();
                    if (programs != null && !programs.isEmpty()) {
                        setPrograms(programs, context);
                        return programs;
                    }
                    return null;
                } catch (Exception ignored) {
                    return null;
                }
            }

            @Override
            public void onPostExecuteSafely(Object o) {
                List programs = (List) o;
                // An empty result leaves loadFailed true, so a later call can try the cache again.
                if (programs == null || programs.isEmpty()) {
                    loadFailed = true;
                } else {
                    loadFailed = false;
                }
                super.onPostExecuteSafely(programs);
            }
        }.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Groups programs by channel id into new maps and assigns both fields only after they are
     * complete. A null or empty list clears both maps and sends no broadcast.
     */
    public void setPrograms(List<OfflineProgram> programs, Context context) {
        if (programs != null && !programs.isEmpty()) {
            Map<String, ChannelSchedule> channelSchedules = new HashMap<>(programs.size());
            Map<String, String> channelIdByName = new HashMap<>(programs.size());
            for (OfflineProgram program : programs) {
                // Programs with no channel id can't be keyed and are dropped.
                if (program == null || StringUtils2.isEmpty(program.getChannelId())) {
                    continue;
                }
                ChannelSchedule schedule = channelSchedules.get(program.getChannelId());
                if (schedule == null) {
                    schedule = new ChannelSchedule();
                    // strict starts true only if the channel's first program has strict 3, and any
                    // later program without 3 clears it. So it ends true only when all of them
                    // have 3: strict values 3, 3, 1 give false.
                    if (program.getStrict() == 3) {
                        schedule.strict = true;
                    } else {
                        schedule.strict = false;
                    }
                } else {
                    if (program.getStrict() != 3) {
                        schedule.strict = false;
                    }
                }
                List<OfflineProgram> programList = schedule.programs;
                if (programList == null) {
                    programList = new ArrayList<>();
                }
                programList.add(program);
                schedule.programs = programList;
                // minType tracks the smallest program type per channel, where -1 means nothing has
                // been recorded yet.
                if (schedule.minType == -1 || program.getType() < schedule.minType) {
                    schedule.minType = program.getType();
                }
                channelSchedules.put(program.getChannelId(), schedule);
                channelIdByName.put(program.getChannelName(), program.getChannelId());
            }
            this.channelSchedules = channelSchedules;
            this.channelIdByName = channelIdByName;

            // The update broadcast is sent only after both maps are swapped in, so listeners read
            // the new schedule.
            LiveChannelManager.sendUpdateBroadcast(context);
        } else {
            this.channelSchedules = null;
            this.channelIdByName = null;
        }
    }

    /**
     * One channel's programs in arrival order, plus the smallest type among them and whether every
     * program had strict 3.
     */
    public static class ChannelSchedule {
        public List<OfflineProgram> programs;
        public int minType = -1;
        public boolean strict = false;
    }

    /**
     * The low two bits of the device mask decide blocking: 1 blocks non-mobile devices, 2 blocks
     * mobile, 3 blocks all, 0 blocks none. A blocked channel returns an empty OfflineProgram
     * instead of null, unless it is an import channel and the user is not a risk user. Otherwise
     * it returns the first program, in list order, that has an active window containing time.
     */
    public OfflineProgram findProgramAt(ChannelGroupOuterClass.Channel channel, Context context, long time) {
        if (channel == null) {
            return null;
        }
        boolean isMultiChannel = ChannelUtils.isImport(channel);

        int deviceType = channel.getDeviceMask() & 3;
        boolean isMobile = SystemInfo.getInstance(context).isMobile();
        boolean block = false;
        switch (deviceType) {
            case 1:
                block = !isMobile;
                break;
            case 2:
                block = isMobile;
                break;
            case 3:
                block = true;
                break;
            default:
                break;
        }
        if (block && (!isMultiChannel || RiskManager.getInstance(context).isRiskUser())) {
            //无权限观看
            return new OfflineProgram();
        }

        List<OfflineProgram> programList = getPrograms(channel);
        // null means no schedule, which differs from the empty program returned for a blocked
        // channel.
        if (programList == null || programList.size() <= 0) {
            return null;
        }

        OfflineProgram result = null;
        for (OfflineProgram program : programList) {
            // The outer loop stops at the first match, so earlier programs win when windows
            // overlap.
            if (result != null) {
                break;
            }
            List<OfflineTime> programActiveTimes = program.getProgramActiveTime();
            if (programActiveTimes == null || programActiveTimes.size() <= 0) {
                continue;
            }
            // Import and custom channels accept only programs whose real strict value is 3.
            if ((program.getRealStrict(context) != 3 && (isMultiChannel || ChannelUtils.isCustomChannel(channel)))) {
                continue;
            }
            // Type 0 programs are never matched.
            if (program.getType() == 0) {
                continue;
            }
            Logger2.debug("OfflineProgramManager", time + "");
            for (OfflineTime activeTime : programActiveTimes) {
                if (activeTime == null) {
                    continue;
                }
                // With real strict 0, a window counts only if it had started by the
                // server-adjusted app start time. A window starting after startTime plus the
                // server time difference is skipped.
                if (program.getRealStrict(context) == 0) {
                    if (AppConfigManager.startTime + AppConfigManager.instance.getDiffServerTime() < activeTime.getStartTime()) {
                        continue;
                    }
                }

                // Windows are half-open: with start 1000 and end 2000, time 1999 matches and 2000
                // does not.
                if (time >= activeTime.getStartTime() && time < activeTime.getEndTime()) {
                    result = program;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sends two independent requests, the program list and the offline config; neither waits for
     * the other.
     */
    public void fetchOfflineData(final Context context) {
        ApiUrls apiConfig = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        builder.url(apiConfig.resolveUrl(ApiEndpoint.API_OFFLINE));
        builder.tag(ApiEndpoint.API_OFFLINE.action);
        final Request request = builder.build();
        NetLogUtils.enqueue(request, new ResponseParser() {
            @Override
            public Object parse(Response response) throws Exception {
                // Only successful responses whose network response has code 200 or 304 are parsed;
                // anything else becomes a parse error and goes to onError.
                if (response == null || !response.isSuccessful() || response.networkResponse() == null ||
                        (response.networkResponse().code() != 304 && response.networkResponse().code() != 200)) {
                    throw new ParseException2("response code error");
                }
                try {
                    String result = response.body().string();
                    OfflineResponse offlineResponse = parseResponse(OfflineProgramManager.this, result);
                    if (offlineResponse == null) {
                        throw new ParseException2("response is null");
                    }
                    List<OfflineProgram> programs = null;
                    // Cache time and file are written only when the data is non-empty. Empty data
                    // returns null, and onSuccess then keeps the current schedules.
                    if (offlineResponse.getData() != null && !offlineResponse.getData().isEmpty()) {
                        if (context == null) {
                            throw new IllegalArgumentException();
                        }
                        (StringUtils2.isEmpty("OFFLINE") ? PreferenceManager.getDefaultSharedPreferences(context)
                                : context.getSharedPreferences("OFFLINE", Context.MODE_PRIVATE)).edit()
                                .putLong("cache_time", AppConfigManager.instance.getServerTimeMillis()).apply();
                        StringUtils2.writeToFile(result, new File(getOfflineFile(OfflineProgramManager.this, context)));
                        programs = offlineResponse.getData();
                    }
                    return programs;
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new ParseException2(e);
                }
            }
        }, new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // loadFailed clears on any success, even when no programs came back.
                loadFailed = false;
                if (result == null) {
                    return;
                }
                setPrograms((List<OfflineProgram>) result, context);
            }

            @Override
            public void onError(Exception e) {
                // loadFailed must be set before loadCachedPrograms is called, because that method
                // returns early unless it is true.
                loadFailed = true;
                loadCachedPrograms(context);
                Logger2.error("OfflineProgramManager", "", e);
            }
        });
        RequestBody body = RequestBody.create(MediaTypes.JSON, "{\"document\":\"offlineConfig\"}");
        ApiUrls apiConfig2 = ApiUrls.instance;
        Request request2;
        // Request mode 2 sends a plain GET; any other mode POSTs the fixed JSON body.
        if (apiConfig2.getRequestMode(ApiEndpoint.API_OFFLINE_CONFIG) == 2) {
            Request.Builder configBuilder = new Request.Builder();
            configBuilder.url(apiConfig2.resolveUrl(ApiEndpoint.API_OFFLINE_CONFIG));
            configBuilder.tag(ApiEndpoint.API_OFFLINE_CONFIG.action);
            configBuilder.get();
            request2 = configBuilder.build();
        } else {
            Request.Builder configBuilder = new Request.Builder().method("POST", body);
            configBuilder.url(apiConfig2.resolveUrl(ApiEndpoint.API_OFFLINE_CONFIG));
            configBuilder.tag(ApiEndpoint.API_OFFLINE_CONFIG.action);
            request2 = configBuilder.build();
        }
        NetLogUtils.enqueueRequest(request2, OfflineConfigResponse.class, new ResultCallback2() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof OfflineConfigResponse) {
                    // The close data is saved under "old_id" only when the global switch config
                    // has a preference store.
                    config = (OfflineConfigResponse) response;
                    GlobalSwitchConfig switchConfig = GlobalSwitchConfig.getInstance(context);
                    String closeData = config.getCloseData();
                    PrefStore prefs = switchConfig.prefs;
                    if (prefs != null) {
                        prefs.editor.putString("old_id", closeData).apply();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger2.error("OfflineProgramManager", "", e);
            }
        });
    }

    /**
     * Returns null for a null or empty string; otherwise it returns whatever the JSON parser
     * produces.
     */
    public static OfflineResponse parseResponse(OfflineProgramManager manager, String json) {
        OfflineResponse response = null;
        if (!TextUtils.isEmpty(json)) {
            response = JsonUtil.fromJson(json, OfflineResponse.class);
        }
        return response;
    }

    /**
     * The cache file is offline.data in the app's private files directory, and both fetch and
     * cache load use this path.
     */
    public static String getOfflineFile(OfflineProgramManager manager, Context context) {
        return StringUtils.concat(new StringBuilder().append(context.getFilesDir().toString()), File.separator, "offline.data");
    }

}
