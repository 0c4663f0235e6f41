/*
 * Holds app-wide build and distribution settings in static fields. setAppInfo fills the build
 * fields, and getChannelCode lazily reads a channel code from stored preferences and caches it.
 * readChannelName resolves a channel name from the installed APK file or from its manifest
 * meta-data, with a fallback when neither yields one.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig2 {

    public static AbstractCodecBase channelConfig;
    public static boolean initialized;
    public static boolean enabled;
    /** Set when another app started the live screen. */
    public static boolean isExternalLaunch;


    public static int versionCode;
    public static int buildNumber;
    public static String appVersion;
    public static String deviceId;
    public static String channelCode;
    public static String packageName;
    public static boolean debugMode;
    public static String buildType;


    public static String getChannelCode() {
        // The cached code is reused only once it is non-blank. A blank result, for example when
        // the settings store is not yet available, is read again on the next call. "new_code_id"
        // takes precedence over "market_channel".
        if (StringUtils.isBlank(channelCode)) {
            String code = "";
            if (SettingsHolder.instance.store != null) {
                code = SettingsHolder.instance.store.preferences.getString("new_code_id", "");
                if (StringUtils.isBlank(code)) {
                    code = SettingsHolder.instance.store.preferences.getString("market_channel", "");
                }

            }
            channelCode = code;
        }
        return channelCode;
    }


    public static String getAppVersion() {
        return appVersion;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String readChannelName(Context context) {
        String sourcePath = null;
        try {
            // A null context or missing application info leaves sourcePath null, because the
            // Throwable catch swallows the failure; the APK lookup is then skipped.
            ApplicationInfo appinfo = context.getApplicationInfo();
            if (appinfo != null) {
                sourcePath = appinfo.sourceDir;
            }
        } catch (Throwable e) {
        }
        ChannelParams params = null;
        if (!TextUtils.isEmpty(sourcePath)) {
            File apkFile = new File(sourcePath);
            HashMap<String, String> channelMap = null;
            try {
                // The whole APK file is read as text and parsed as one JSON object, and every key
                // is copied into a map. The "channel" entry is split off as the channel, with the
                // remaining entries as parameters. A JSONException is printed and leaves the map
                // null, so the method moves on to the meta-data lookup.
                String content = StringUtils.readFileToString(apkFile);
                if (content != null) {
                    JSONObject jsonObject = new JSONObject(content);
                    Iterator it = jsonObject.keys();
                    channelMap = new HashMap<>();
                    String key;
                    while (it.hasNext()) {
                        key = it.next().toString();
                        channelMap.put(key, jsonObject.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (channelMap != null) {
                String channel = channelMap.get("channel");
                channelMap.remove("channel");
                params = new ChannelParams(channel, channelMap);
            }
        }
        String channelName = params == null ? null : params.channel;
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        String channel = "";
        // The second source is the IFLYTEK_CHANNEL meta-data entry. Without meta-data the result
        // is "default". If the entry is missing, the NullPointerException from toString is caught
        // and the result is also "default". With a null context the result is the empty string.
        if (context != null) {
            ApplicationInfo info;
            try {
                info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                //从apk包中获取
                Bundle metaData = null;
                if (info != null) {
                    metaData = info.metaData;
                }
                if (metaData != null) {
                    return channel + metaData.get("IFLYTEK_CHANNEL").toString();
                }
            } catch (Exception e) {
            }
            channel = "default";
        }
        return channel;
    }

    public static void setAppInfo(String appVersion, String buildType, String packageName, String deviceId, int versionCode, int buildNumber, String channelCode, String appBuildType) {
        AppConfig2.appVersion = appVersion;
        AppConfig2.buildType = buildType;
        AppConfig2.packageName = packageName;
        AppConfig2.deviceId = deviceId;
        AppConfig2.versionCode = versionCode;
        AppConfig2.buildNumber = buildNumber;
        // debugMode comes from the last argument only, and is true for "debug" or "alpha".
        debugMode = "debug".equals(appBuildType)||"alpha".equals(appBuildType);
    }

    public static boolean isTargetApp(){
        return "com.example.tvapp".equals(packageName);
    }

    public static  void setChannelConfig(AbstractCodecBase channelConfig) {
        AppConfig2.channelConfig = channelConfig;
    }
}
