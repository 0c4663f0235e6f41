/*
 * Sets up an analytics holder (AppContextHolder), attaches common "pub" parameters to it, and
 * sends events through it. initTea configures and starts the holder, sets the static initialized
 * flag, and then pushes the login, device and risk parameters. Each of those three initPub methods
 * does nothing until that flag is set. launchTrack works on a background task: it refreshes cached
 * package and city-tier lists from a remote JSON response into the "TEA" SharedPreferences,
 * derives labelled launch attributes from its arguments, device state and the static sLaunchTime,
 * and sends them as one event. It then records the launch time in a rolling 30-day set. The track
 * overloads and setPubParam log in debug builds, and they catch and log failures from the holder
 * instead of passing them to callers.
 */
package com.ralredor.tvcore.tea;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ApiConfig;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.SafeAsyncTask2;
import app.core.ChannelBlacklist;
import app.core.LiveChannelManager;
import app.core.IdProvider;
import app.core.RiskManager;
import app.core.Logger2;
import app.core.PrefStore;
import app.core.AppLog;
import app.core.AppContextHolder;
import app.core.DeviceInfoManager;
import app.core.StringUtils2;
import app.core.HttpUtils;
import app.core.ConfigFlags;
import app.core.LoginManager;

public class TeaTracker {
    /**
     * Set to true only in initTea, after AppContextHolder.init returns. It stays false if any
     * earlier step throws. The initPub methods check it and return early while it is false.
     */
    public static boolean initialized;
    /**
     * Launch timestamp in epoch milliseconds, read but never assigned in this class. When it is 0
     * or less, start_time stays at its default label and launchTrack records no launch time.
     */
    public static long sLaunchTime;

    /**
     * The order matters. The user id goes into the holder before init, so a logged-in user is
     * known from the start. initialized is set after init, so the initPub calls that follow
     * actually run. Any exception stops the sequence and is only logged, which leaves initialized
     * false if init itself failed.
     */
    public static void initTea(Context context, String appId, String appName, String channel) {
        try {

            ConfigFlags configFlags = new ConfigFlags(appId, appName);
            ApiConfig.setMode(0);
            configFlags.enabled = true;
            AppLog.enabled = AppConfig.isDebugBuild;
            // The user id is set only when logged in; otherwise the holder is initialized without
            // one.
            if (LoginManager.instance.isLoggedIn()) {
                AppContextHolder.setUserId(LoginManager.instance.getUserId());
            }
            AppContextHolder.init(context, configFlags);
            initialized = true;
            initPubLogin(context);
            initPubDevice(context);
            initPubRisk(context);
        } catch (Exception e) {
            Logger2.error("TeaTracker", "", e);
        }
    }

    /**
     * Returns the "bd_did" value from the registration header, or "" when there is no registration
     * yet or the key is absent.
     */
    public static String getDeviceId() {

        if (AppContextHolder.registration != null) {
            JSONObject jSONObject = AppContextHolder.registration.header;
            return jSONObject.optString("bd_did", "");
        } else {
            return "";
        }

    }

    /**
     * Same lookup as getDeviceId but for "install_id"; returns "" before registration exists.
     */
    public static String getInstallId() {

        if (AppContextHolder.registration != null) {
            JSONObject jSONObject = AppContextHolder.registration.header;
            return jSONObject.optString("install_id", "");
        } else {
            return "";
        }

    }

    /**
     * Same lookup for "ssid"; returns "" when registration is null or the key is missing.
     */
    public static String getSSid() {

        if (AppContextHolder.registration != null) {
            JSONObject jSONObject = AppContextHolder.registration.header;
            return jSONObject.optString("ssid", "");
        } else {
            return "";
        }

    }

    /**
     * Returns at once. All work happens in doInBackgroundSafely on the SafeAsyncTask2, so the
     * event is sent later and off the caller's thread. userLevel 1 to 5 selects a label; any other
     * value keeps the default. cityUid and category are parsed by position, as traced below.
     */
    public static void launchTrack(final Context context, final String competitotrUrl, final String start_source, final String uuid, final String userId, final int userLevel, final boolean xUser, final String cityUid, final String category) {

        new SafeAsyncTask2() {
            @Override
            public Object doInBackgroundSafely() {
                SharedPreferences sharedPreferences = context.getSharedPreferences("TEA", Context.MODE_PRIVATE);

                // Each set starts as the cached copy, or null if never stored. The cached value is
                // used whenever the fetch or the matching JSON array fails.
                Set<String> competitor = sharedPreferences.getStringSet("competitor", null);

                Set<String> firstCity = sharedPreferences.getStringSet("first_city", null);
                Set<String> newFirstCity = sharedPreferences.getStringSet("new_first_city", null);
                Set<String> secondCity = sharedPreferences.getStringSet("second_city", null);
                Set<String> threeCity = sharedPreferences.getStringSet("three_city", null);
                Set<String> fourCity = sharedPreferences.getStringSet("four_city", null);
                Set<String> fiveCity = sharedPreferences.getStringSet("five_city", null);
                Set<String> lastMonthActiveSet = sharedPreferences.getStringSet("last_month_active", null);
                Set<String> holdCoinSet = sharedPreferences.getStringSet("hold_coin_extent", null);
                try {

                    // The fetch is wrapped separately so that a network or parse failure still
                    // lets the event below be built from cached sets.
                    try {
                        String result = HttpUtils.httpGet(competitotrUrl, HttpUtils.buildCommonParams(context));
                        JSONObject jsonObject = new JSONObject(result);

                        // getJSONArray throws when the key is missing or is not an array. The
                        // empty catch then leaves the set at its cached value, so one bad key does
                        // not affect the other lists.
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("competitor");
                            if (jsonArray != null) {
                                // An empty array does not replace the cache. Only a non-empty
                                // array builds a new set, skips null or empty strings, and
                                // overwrites the stored set synchronously with commit.
                                if (jsonArray.length() > 0) {
                                    competitor = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            competitor.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("competitor", competitor).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }
                        try {
                            // City-tier lists follow the same rule as the package list: each one
                            // replaces its cached set only when the response array is non-empty.
                            JSONArray jsonArray = jsonObject.getJSONArray("firstTierCities");
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    firstCity = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            firstCity.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("first_city", firstCity).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }

                        try {
                            JSONArray newFrontierCities = jsonObject.getJSONArray("newFrontierCities");
                            if (newFrontierCities != null) {
                                if (newFrontierCities.length() > 0) {
                                    newFirstCity = new HashSet<>();
                                    for (int i = 0; i < newFrontierCities.length(); i++) {
                                        String value = newFrontierCities.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            newFirstCity.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("new_first_city", newFirstCity).commit();
                                }

                            }
                        } catch (Exception ignore) {
                        }
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("secondTierCities");
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    secondCity = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            secondCity.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("second_city", secondCity).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("threeTierCities");
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    threeCity = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            threeCity.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("three_city", threeCity).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("fourTierCities");
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    fourCity = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            fourCity.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("four_city", fourCity).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }

                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("fiveTierCities");
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    fiveCity = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            fiveCity.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("five_city", fiveCity).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }
                        try {
                            // Loaded and cached like the other lists, but this method never reads
                            // this set when building the event.
                            JSONArray jsonArray = jsonObject.getJSONArray("lastmon_active");
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    lastMonthActiveSet = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            lastMonthActiveSet.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("last_month_active", lastMonthActiveSet).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }


                        try {
                            // Also loaded and cached, but not used for any property in this
                            // method.
                            JSONArray jsonArray = jsonObject.getJSONArray("coinHoldExtent");
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    holdCoinSet = new HashSet<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String value = jsonArray.getString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            holdCoinSet.add(value);
                                        }

                                    }
                                    sharedPreferences.edit().putStringSet("hold_coin_extent", holdCoinSet).commit();
                                }


                            }
                        } catch (Exception ignore) {
                        }
                    } catch (Exception e) {

                    }
                    // logon_status is the string "true" or "false", based only on whether userId
                    // is empty or null.
                    JSONObject properties = new JSONObject();
                    if (TextUtils.isEmpty(userId)) {
                        properties.put("logon_status", "false");
                    } else {
                        properties.put("logon_status", "true");
                    }

                    properties.put("uuid", uuid);
                    // The boolean is sent as the string "true" or "false", not as a JSON boolean.
                    properties.put("X_users", String.valueOf(xUser));
                    properties.put("start_source", start_source);

                    // Numbers 1 to 5 map to fixed labels; 0, negatives and values above 5 keep the
                    // default label.
                    String user_level = "未知";
                    if (userLevel == 1) {
                        user_level = "新用户";
                    } else if (userLevel == 2) {
                        user_level = "潜力用户";
                    } else if (userLevel == 3) {
                        user_level = "忠诚用户";
                    } else if (userLevel == 4) {
                        user_level = "流失用户";
                    } else if (userLevel == 5) {
                        user_level = "回流用户";
                    }

                    properties.put("user_level", user_level);
                    String time = "未知";
                    // HOUR_OF_DAY is 0 to 23 in the device's default time zone, so the half-open
                    // ranges below cover every hour. For example, 07:30 gives hour 7 and falls in
                    // the 6 to 10 bucket.
                    if (sLaunchTime > 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(sLaunchTime);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        if (hour >= 0 && hour < 6) {
                            time = "深夜";
                        } else if (hour >= 6 && hour < 10) {
                            time = "早高峰";
                        } else if (hour >= 10 && hour < 12) {
                            time = "上午";
                        } else if (hour >= 12 && hour < 14) {
                            time = "中午";
                        } else if (hour >= 14 && hour < 18) {
                            time = "下午";
                        } else if (hour >= 18 && hour < 24) {
                            time = "晚上";
                        }
                    }
                    properties.put("start_time", time);

                    String cityLogon = "未知";
                    if (!TextUtils.isEmpty(cityUid)) {
                        // split takes a regex, so the dot is escaped. "a.b.c" gives the parts a,
                        // b, c, and "c" is looked up in the tier sets. Trailing empty parts are
                        // dropped, so "a.b." has only two parts and the label stays at its
                        // default.
                        String cityPath[] = cityUid.split("\\.");
                        String city;
                        if (cityPath != null && cityPath.length >= 3 && !TextUtils.isEmpty(cityPath[2])) {
                            city = cityPath[2];
                            // Tiers are tested in a fixed order, and the first set containing the
                            // city wins. A null set, meaning never cached and not fetched, is
                            // skipped.
                            if (firstCity != null && firstCity.contains(city)) {
                                cityLogon = "一线";
                            } else if (newFirstCity != null && newFirstCity.contains(city)) {
                                cityLogon = "新一线";
                            } else if (secondCity != null && secondCity.contains(city)) {
                                cityLogon = "二线";
                            } else if (threeCity != null && threeCity.contains(city)) {
                                cityLogon = "三线";
                            } else if (fourCity != null && fourCity.contains(city)) {
                                cityLogon = "四线";
                            } else if (fiveCity != null && fiveCity.contains(city)) {
                                cityLogon = "五线";
                            }

                        }
                    }
                    properties.put("cityownership", cityLogon);
                    String city = "未知";
                    String country = "未知";
                    if (!TextUtils.isEmpty(category)) {
                        // A category such as "x-y-z" gives country "x" and city "z". "x" alone
                        // gives country "x" and the default city. "-" splits to an empty array, so
                        // the length-1 check keeps country at its default.
                        String pathCategory[] = category.split("-");
                        if (pathCategory != null && pathCategory.length >= 3) {
                            city = pathCategory[2];
                        }
                        if (pathCategory != null && pathCategory.length >= 1) {
                            country = pathCategory[0];
                        }

                    }
                    properties.put("city", city);
                    properties.put("country", country);
                    int installApps = 0;
                    // Counts how many cached or fetched package names AppUtils.isInstalled reports
                    // as present; an empty or null set gives 0.
                    if (competitor != null && competitor.size() > 0) {
                        Iterator<String> it = competitor.iterator();
                        while (it.hasNext()) {
                            String pkg = it.next();
                            if (TextUtils.isEmpty(pkg)) {
                                continue;
                            }
                            boolean isS = AppUtils.isInstalled(context, pkg);
                            if (isS) {
                                installApps++;
                            }
                        }
                    }
                    List<ChannelGroupOuterClass.ChannelGroup> channelGroups = LiveChannelManager.instance.getAllCategoryList();
                    // delCctv can be true only when getPreAdEquity is true and the channel
                    // blacklist contains "CCTV"; otherwise it stays false.
                    boolean isFilter = DeviceInfoManager.getPreAdEquity(context);
                    boolean delCctv = false;
                    if (isFilter) {
                        delCctv = ChannelBlacklist.getInstance(context).contains("CCTV");
                    }
                    // Filtered unless a CCTV group is present in the channel list
                    boolean cctvS = true;
                    // The loop stops at the first group that CategoryUtils.isCctv accepts. A null
                    // or empty list leaves cctvS true, and null entries are skipped.
                    if (channelGroups != null && !channelGroups.isEmpty()) {
                        for (ChannelGroupOuterClass.ChannelGroup channelGroup : channelGroups) {
                            if (channelGroup == null) {
                                continue;
                            }
                            if (CategoryUtils.isCctv(channelGroup)) {
                                cctvS = false;
                                break;
                            }
                        }
                    }
                    properties.put("cctv_del_status", delCctv ? "是" : "否");
                    properties.put("cctv_filter_status", cctvS ? "是" : "否");
                    properties.put("competitor_number", String.valueOf(installApps));

                    // The event is sent before the launch-time bookkeeping, so a failure below
                    // cannot stop it.
                    TeaTracker.track("startattribute_base", properties);

                    if (sLaunchTime > 0) {
                        Set<String> storedLaunchTimes = sharedPreferences.getStringSet("launch_time", null);
                        // SharedPreferences must not have the set returned by getStringSet
                        // modified, so a copy is edited and written back. Editing the original in
                        // place could leave the change unpersisted.
                        Set<String> launchTimeSet = storedLaunchTimes == null ? null : new HashSet<>(storedLaunchTimes);
                        if (launchTimeSet != null && launchTimeSet.size() > 0) {
                            // The window is written as 30*24*60*60 = 2,592,000 as an int, then
                            // multiplied by 1000L. That promotes it to long and gives
                            // 2,592,000,000 ms. Done entirely in int, the product would overflow
                            // past 2,147,483,647.
                            Iterator<String> it = launchTimeSet.iterator();
                            // Drop launch records older than 30 days
                            long monthAgoTimeStamp = sLaunchTime - 30 * 24 * 60 * 60 * 1000L;
                            while (it.hasNext()) {
                                String stamp = it.next();
                                // Empty entries, and entries that do not parse as a long, are
                                // neither removed nor counted. They stay in the stored set.
                                if (TextUtils.isEmpty(stamp)) {
                                    continue;
                                }
                                try {
                                    long t = Long.parseLong(stamp);
                                    if (t < monthAgoTimeStamp) {
                                        it.remove();
                                    }
                                } catch (Exception w) {
                                }
                            }
                        }
                        // First launch, or no stored set: start a fresh set so the current time is
                        // still recorded.
                        if (launchTimeSet == null) {
                            launchTimeSet = new HashSet<>();
                        }
                        // Stored as a string in a set, so recording the same sLaunchTime twice
                        // keeps a single entry.
                        launchTimeSet.add(String.valueOf(sLaunchTime));
                        sharedPreferences.edit().putStringSet("launch_time", launchTimeSet).commit();
                    }

                } catch (Exception e) {
                    Logger2.error("TeaTracker", "", e);
                }
                return null;
            }
        }.execute();

    }

    /**
     * No-op until initTea has set initialized. It builds one map of device and user labels plus
     * two ids and hands it to setPubParam. Any Throwable, including a failure inside
     * DeviceInfoManager or IdProvider, is only logged, and no parameters are set.
     */
    public static void initPubDevice(Context context) {

        if (!initialized) {
            return;
        }
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("pub_free_ad_user", DeviceInfoManager.getPreAdEquity(context) ? "是" : "否");
            PrefStore deviceStore = DeviceInfoManager.getInstance(context).prefs;
            // A missing store or missing key falls back to 6. Like 0 or any value outside 1 to 5,
            // that gives the default label.
            int deviceIdentity = deviceStore == null ? 6 : deviceStore.preferences.getInt("device_identity", 6);
            String deviceLevel = "未知";
            if (deviceIdentity == 1) {
                deviceLevel = "新设备";
            } else if (deviceIdentity == 2) {
                deviceLevel = "潜力设备";
            } else if (deviceIdentity == 3) {
                deviceLevel = "忠诚设备";
            } else if (deviceIdentity == 4) {
                deviceLevel = "流失设备";
            } else if (deviceIdentity == 5) {
                deviceLevel = "回流设备";
            }
            param.put("pub_device_level", deviceLevel);
            // Reads user_identity from the same prefs object that device_identity came from, using
            // the same fallback of 6.
            PrefStore userStore = DeviceInfoManager.getInstance(context).prefs;
            int userIdentity = userStore == null ? 6 : userStore.preferences.getInt("user_identity", 6);
            String userLevel = "未知";
            if (userIdentity == 1) {
                userLevel = "新用户";
            } else if (userIdentity == 2) {
                userLevel = "潜力用户";
            } else if (userIdentity == 3) {
                userLevel = "忠诚用户";
            } else if (userIdentity == 4) {
                userLevel = "流失用户";
            } else if (userIdentity == 5) {
                userLevel = "回流用户";
            }

            param.put("pub_user_level", userLevel);
            PrefStore engineerStore = DeviceInfoManager.getInstance(context).prefs;
            // pub_zhi_user is the yes label whenever engineer_phone_num is a non-empty string; a
            // missing store counts as empty.
            String engineerUser = engineerStore == null ? "" : engineerStore.preferences.getString("engineer_phone_num", "");
            param.put("pub_zhi_user", TextUtils.isEmpty(engineerUser) ? "否" : "是");
            param.put("pub_al_id", IdProvider.getInstance(context).getAlId());
            param.put("pub_dsj_id", IdProvider.getInstance(context).getDeviceUid());
            setPubParam(param);
        } catch (Throwable e) {
            Logger2.error("TeaTracker", "", e);
        }

    }

    /**
     * Sends the login state and the ad-equity flag. The ad-equity flag is computed the same way
     * initPubDevice computes it, so both send the same pub_free_ad_user label.
     */
    public static void initPubLogin(Context context) {
        if (!initialized) {
            return;
        }

        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("pub_logon_status", LoginManager.instance.isLoggedIn() ? "是" : "否");
            param.put("pub_free_ad_user", !DeviceInfoManager.getPreAdEquity(context) ? "否" : "是");
            setPubParam(param);
        } catch (Throwable e) {
            Logger2.error("TeaTracker", "", e);

        }
    }

    /**
     * pub_risk_user is passed as whatever isRiskUser returns, without conversion to a label,
     * unlike the other pub values.
     */
    public static void initPubRisk(Context context) {
        if (!initialized) {
            return;
        }
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("pub_risk_user", RiskManager.getInstance(context).isRiskUser());
            setPubParam(param);
        } catch (Throwable e) {
            Logger2.error("TeaTracker", "", e);

        }
    }

    /**
     * The cast needs a HashMap at runtime. Any other Map type throws ClassCastException, which the
     * catch only logs, so those parameters are not applied. All three initPub methods pass a
     * HashMap.
     */
    public static void setPubParam(Map<String, Object> param) {
        try {
            AppContextHolder.setPubParams((HashMap) param);

            if (AppConfig.isDebugBuild) {
                Logger2.debug("TeaTracker", "pub param:" + param);
            }
        } catch (Throwable e) {
            Logger2.error("TeaTracker", "", e);
        }
    }

    /**
     * A null or empty event name is silently dropped before any logging. Only Exception from
     * onEvent is caught; an Error would still reach the caller.
     */
    public static void track(String event, JSONObject jsonObject) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (AppConfig.isDebugBuild) {
            Logger2.debug("TeaTracker", event + ":" + jsonObject);
        }
        try {
            AppContextHolder.onEvent(event, jsonObject);
        } catch (Exception e) {
            Logger2.error("TeaTracker", event, e);
        }
    }

    /**
     * Sends the event with null properties. Otherwise it behaves like the two-argument overload:
     * empty names are ignored, it logs in debug builds, and exceptions are caught.
     */
    public static void track(String event) {
        if (TextUtils.isEmpty(event)) {
            return;

        }
        if (AppConfig.isDebugBuild) {
            Logger2.debug("TeaTracker", event);
        }

        try {
            AppContextHolder.onEvent(event, null);
        } catch (Exception e) {
            Logger2.error("TeaTracker", event, e);
        }
    }
}
