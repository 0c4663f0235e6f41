package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers that build the request header maps and run plain HttpURLConnection requests.
 */
public class HttpUtils {
    /**
     * Shared by all calls. It keeps the encoded asset list, library list and app name so
     * buildHeaders computes each once per process while the cached value is long enough.
     */
    public static CloudConfig cacheHolder = new CloudConfig();


    /**
     * Returns the body of a 200 reply. It returns "" for a non-network URL, any other status or
     * any exception, so callers cannot tell these apart from an empty body.
     */
    public static String httpGet(String url, Map<String, String> reqProps) {
        String resPonseMsg = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            connection = openConnection(url, "GET", reqProps);
            if (connection == null) {
                return "";
            }
            // openConnection has already sent the request, so this reads the status it got rather
            // than sending again.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                baos = new ByteArrayOutputStream();
                String encoding = connection.getHeaderField("Content-Encoding");
                // Only a gzip Content-Encoding is unwrapped. Any other encoding is returned as raw
                // bytes.
                if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                    is = new GZIPInputStream(connection.getInputStream());
                } else {
                    is = connection.getInputStream();
                }
                int len;
                byte[] buffer = new byte[1024 * 4];
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // Decoded with the platform default charset, whatever charset the Content-Type
                // names.
                resPonseMsg = baos.toString();
                return resPonseMsg;
            } else {
                Log.e("HttpUtils", "http fail reaponse code:" + connection.getResponseCode());
                return "";
            }
        } catch (Exception ex) {
            Log.e("HttpUtils", url, ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            IoUtils.close(baos);
            IoUtils.close(is);
        }
        return "";
    }


    /**
     * Null or empty input becomes the literal text "null", not "". A UTF-8 failure gives the same
     * text, so receivers see "null" for every missing value.
     */
    public static String urlEncode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "null";
    }

    /**
     * 添加公共的头部信息
     */
    public static Map<String, String> buildCommonParams(Context context) {
        // All values are URL-encoded except userid and authorization, which are sent as stored.
        Map<String, String> map = new HashMap<>();

        UserPrefs userInfoStore = AccountManager.getInstance().userPrefs;
        map.put("userid", userInfoStore == null ? "" : userInfoStore.getUserId());
        UserPrefs userInfoStore1 = AccountManager.getInstance().userPrefs;
        SharedPreferences userPrefs;
        // authorization falls back to "" when there is no user or the user has no prefs.
        if (userInfoStore1 != null && (userPrefs = userInfoStore1.prefs) != null) {
            map.put("authorization", userPrefs.getString("authorization", ""));
        } else {
            map.put("authorization", "");
        }
        map.put("appid", HttpUtils.urlEncode(AppConfig.appVersion + ""));
        map.put("uuid", HttpUtils.urlEncode(IdProvider.getInstance(context).getRiskUuid()));
        map.put("deviceId", HttpUtils.urlEncode(IdProvider.getInstance(context).getDeviceId()));
        map.put("routerMac", HttpUtils.urlEncode(com.ralrebex.device.utils.DeviceInfo.getBSSID(context)));
        map.put("marketChannelName", HttpUtils.urlEncode(AppConfig.getMarketChannel() + ""));

        // Each domain uses the value saved under its prefs key. With null prefs or nothing saved,
        // it uses the ApiEndpoint path.
        SharedPreferences apiPrefs = ApiUrls.instance.prefs;
        map.put("apiDomain", HttpUtils.urlEncode(apiPrefs == null ? ApiEndpoint.API_SWITCH_CONFIG.host : apiPrefs.getString("switchConfigDocument", ApiEndpoint.API_SWITCH_CONFIG.host)));
        SharedPreferences streamPrefs = ApiUrls.instance.prefs;
        map.put("gslbDomain", HttpUtils.urlEncode(streamPrefs == null ? ApiEndpoint.API_STREAMS.host : streamPrefs.getString("glsblive", ApiEndpoint.API_STREAMS.host)));
        SharedPreferences cdnPrefs = ApiUrls.instance.prefs;
        map.put("cdnDomain", HttpUtils.urlEncode(cdnPrefs == null ? ApiEndpoint.API_CDN.host : cdnPrefs.getString("cdnresource", ApiEndpoint.API_CDN.host)));

        return map;
    }

    /**
     * 添加头部信息
     */
    public static Map<String, String> buildHeaders(Context context) {
        // Header set for every request. At the end the plugin may replace the whole map.
        Map<String, String> reqProps = new HashMap<>();
        reqProps.put("User-Agent", "Dsj/Client1.2");
        reqProps.put("generation", context.getPackageName());
        reqProps.put("appVerCode", AppConfig.versionCode + "");
        reqProps.put("appVerName", AppConfig.appSecret + "");
        reqProps.put("platform", "1");
        String regionId = "";
        // Each plugin lookup re-reads PluginInvoker2.pluginHolder. With no plugin, no entry class or a
        // throwing call, the value stays "" (or 0).
        PluginHolder pluginInfo = PluginInvoker2.pluginHolder;
        Class<?> pluginClass = pluginInfo != null ? pluginInfo.pluginClass : null;
        if (pluginClass != null) {
            try {
                regionId = (String) AppUtils.invokeMethod(null, pluginClass, "getRegionID", new Object[0]);
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        // A plugin result of null or "" is sent as "null" through urlEncode.
        reqProps.put("areaCode", HttpUtils.urlEncode(regionId));
        String countryId = "";
        pluginInfo = PluginInvoker2.pluginHolder;
        pluginClass = pluginInfo != null ? pluginInfo.pluginClass : null;
        if (pluginClass != null) {
            try {
                countryId = (String) AppUtils.invokeMethod(null, pluginClass, "getCountryID", new Object[0]);
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        reqProps.put("countryCode", HttpUtils.urlEncode(countryId));
        String cityId = "";
        pluginInfo = PluginInvoker2.pluginHolder;
        pluginClass = pluginInfo != null ? pluginInfo.pluginClass : null;
        if (pluginClass != null) {
            try {
                cityId = (String) AppUtils.invokeMethod(null, pluginClass, "getCityID", new Object[0]);
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        reqProps.put("cityCode", HttpUtils.urlEncode(cityId));
        String androidId = "";
        try {
            // A failed ANDROID_ID read is ignored. A null result is sent as "null" after the + ""
            // concatenation.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        reqProps.put("hwAndroidId", HttpUtils.urlEncode(androidId + ""));
        reqProps.put("ethMac", HttpUtils.urlEncode(StringUtils2.getEthMac() + ""));
        reqProps.put("hwMac", HttpUtils.urlEncode(StringUtils2.getMacAddress(context) + ""));
        reqProps.put("hwBrand", HttpUtils.urlEncode(Build.BRAND));
        reqProps.put("hwModel", HttpUtils.urlEncode(Build.MODEL));
        UserPrefs userInfoStore = AccountManager.getInstance().userPrefs;
        reqProps.put("userid", userInfoStore == null ? "" : userInfoStore.getUserId());
        UserPrefs userInfoStore1 = AccountManager.getInstance().userPrefs;
        SharedPreferences userPrefs;
        if (userInfoStore1 != null && (userPrefs = userInfoStore1.prefs) != null) {
            reqProps.put("authorization", userPrefs.getString("authorization", ""));
        } else {
            reqProps.put("authorization", "");
        }
        //运营商编号
        String isp = "";
        pluginInfo = PluginInvoker2.pluginHolder;
        pluginClass = pluginInfo != null ? pluginInfo.pluginClass : null;
        if (pluginClass != null) {
            try {
                isp = (String) AppUtils.invokeMethod(null, pluginClass, "getISPCode", new Object[0]);
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }

        reqProps.put("ispCode", HttpUtils.urlEncode(isp));
        reqProps.put("appid", HttpUtils.urlEncode(AppConfig.appVersion + ""));


        int isXDState = 0;
        pluginInfo = PluginInvoker2.pluginHolder;
        pluginClass = pluginInfo != null ? pluginInfo.pluginClass : null;
        if (pluginClass != null) {
            try {
                // Unboxing a null result throws inside the try, so isXDState stays 0.
                isXDState = (Integer) AppUtils.invokeMethod(null, pluginClass, "getIsXDeviceState", new Object[0]);
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        // A nonzero state makes uuid a fresh random value on each call instead of the stored risk
        // uuid. It needs a hash of at least 8 chars, or substring throws out of buildHeaders. For
        // a hash starting "ab12cd34", the parts are "ab12", "ab12" and "ab12cd34".
        if (isXDState != 0) {
            //通过随机串生成uuid
            String uuid = StringUtils2.md5(UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
            String cardNumber = uuid.substring(0, 4);
            String cardSecret = uuid.substring(0, 4);
            String cvc = uuid.substring(0, 8);
            String cardInfo = cardNumber + "Y3JhY2s=" + cardSecret + "dHZsaXZl" + cvc;
            cardInfo = cardInfo.replaceAll("=", "9");
            reqProps.put("uuid", HttpUtils.urlEncode(cardInfo));
        } else {
            reqProps.put("uuid", HttpUtils.urlEncode(IdProvider.getInstance(context).getRiskUuid()));
        }
        reqProps.put("deviceId", HttpUtils.urlEncode(IdProvider.getInstance(context).getDeviceId()));
        reqProps.put("routerMac", HttpUtils.urlEncode(com.ralrebex.device.utils.DeviceInfo.getBSSID(context)));
        reqProps.put("marketChannelName", HttpUtils.urlEncode(AppConfig.getMarketChannel() + ""));

        IdProvider deviceIdStore = IdProvider.getInstance(context);
        String htDeviceId = "";
        pluginInfo = PluginInvoker2.pluginHolder;
        pluginClass = pluginInfo != null ? pluginInfo.pluginClass : null;
        if (pluginClass != null) {
            try {
                htDeviceId = (String) AppUtils.invokeMethod(null, pluginClass, "getHdDeviceId", new Object[]{context});
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }
        // 取到时缓存，取不到时使用缓存的值
        if (!TextUtils.isEmpty(htDeviceId)) {
            deviceIdStore.prefs.editor.putString("KEY_TEMP_HDDEVICEID", htDeviceId).apply();
        } else {
            htDeviceId = deviceIdStore.prefs.preferences.getString("KEY_TEMP_HDDEVICEID", htDeviceId);
        }
        reqProps.put("hdDeviceid", HttpUtils.urlEncode(htDeviceId));
        String languageStr;
        // Locale text such as "zh_CN".
        languageStr = context.getResources().getConfiguration().locale.toString();
        reqProps.put("language", HttpUtils.urlEncode(languageStr));
        String cuuid = IdProvider.getInstance(context).getTempCuuid(context);
        reqProps.put("cuuid", HttpUtils.urlEncode(cuuid));

        String pluginVersion = "";
        pluginVersion += PluginInvoker2.getPluginVersion(context);
        //使用16进制的方式进行编码
        char[] HexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder sbu = new StringBuilder("");
        byte[] bs = pluginVersion.getBytes();
        for (int i = 0; i < bs.length; i++) {
            sbu.append(HexChar[(bs[i] & 0xf0) >> 4]);
            sbu.append(HexChar[bs[i] & 0x0f]);
        }
        pluginVersion = sbu.toString().trim();
        String pluginVersionResult = StringUtils.randomString(4) + pluginVersion + StringUtils.randomString(4);
        pluginVersionResult = pluginVersionResult.replaceAll("=", "!");
        pluginVersionResult = pluginVersionResult.replaceAll("9", "#");

        reqProps.put("android_pver", pluginVersionResult);

        CloudConfig config = cacheHolder;
        StringBuilder assetsBuilder = new StringBuilder("");
        String assetListResult;
        try {
            // A cached value is reused only if it is longer than 3 chars. Any Throwable, such as a
            // failed asset listing, sends "" without caching.
            if (config.values.containsKey(config.atsKey) && config.values.get(config.atsKey).length() > 3) {
                assetListResult = config.values.get(config.atsKey);
            } else {
                // Names are joined with a trailing '#', e.g. "a.txt#b.db#", then Base64-encoded
                // without line breaks. They get the same padding and '='/'9' substitution as
                // android_pver.
                String[] assets = context.getAssets().list("");
                for (int i = 0; i < assets.length; i++) {
                    assetsBuilder.append(assets[i] + "#");
                }
                String assetList = assetsBuilder.toString();
                String encoded = new String(Base64.encode(assetList.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                assetListResult = (StringUtils.randomString(4) + encoded + StringUtils.randomString(4)).replaceAll("=", "!").replaceAll("9", "#");
                config.values.put(config.atsKey, assetListResult);
            }
        } catch (Throwable e) {
            assetListResult = "";
        }

        reqProps.put("android_asts", assetListResult);


        config = cacheHolder;
        StringBuilder libsBuilder = new StringBuilder("");
        String soLibListResult;
        try {
            if (config.values.containsKey(config.solbsKey) && config.values.get(config.solbsKey).length() > 3) {
                soLibListResult = config.values.get(config.solbsKey);
            } else {
                String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                // listFiles returns null when the directory cannot be read. The resulting
                // exception is caught, so "" is sent and not cached, and the next call tries
                // again.
                File[] files = new File(nativeLibraryDir).listFiles();
                for (int i = 0; i < files.length; i++) {
                    libsBuilder.append(files[i].getName() + "#");
                }
                String libList = libsBuilder.toString();
                String encoded = new String(Base64.encode(libList.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                soLibListResult = (StringUtils.randomString(4) + encoded + StringUtils.randomString(4)).replaceAll("=", "!").replaceAll("9", "#");
                config.values.put(config.solbsKey, soLibListResult);
            }
        } catch (Throwable e) {
            soLibListResult = "";
        }

        reqProps.put("android_lbs", soLibListResult);

        config = cacheHolder;
        String applicationName;
        try {
            // The threshold here is length > 1, not > 3. Only Exception is caught, not every
            // Throwable as above.
            if (config.values.containsKey(config.appNameKey) && config.values.get(config.appNameKey).length() > 1) {
                applicationName = config.values.get(config.appNameKey);
            } else {
                String appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
                String encoded = new String(Base64.encode(appName.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                applicationName = (StringUtils.randomString(4) + encoded + StringUtils.randomString(4)).replaceAll("=", "!").replaceAll("9", "#");
                config.values.put(config.appNameKey, applicationName);
            }
        } catch (Exception e) {
            applicationName = "";
        }

        reqProps.put("android_appliname", applicationName);

        Map<String, String> interceptorHeaders = null;
        pluginInfo = PluginInvoker2.pluginHolder;
        pluginClass = pluginInfo != null ? pluginInfo.pluginClass : null;
        if (pluginClass != null) {
            try {
                // The plugin receives the full map. A nonempty result is returned as-is, so it
                // replaces every header built above. A null or empty result keeps reqProps.
                interceptorHeaders = (Map<String, String>) AppUtils.invokeMethod(null, pluginClass, "interceptorHeader", new Object[]{reqProps});
            } catch (Throwable e) {
                Log.e("Plugin", "", e);
            }
        }

        if (interceptorHeaders != null && !interceptorHeaders.isEmpty()) {
            return interceptorHeaders;
        }

        return reqProps;
    }


    /**
     * 获取最终的HttpUrlConnection
     */
    public static HttpURLConnection openConnection(String urlString, String method, Map<String, String> reqProps) throws IOException {
        // Returns null for any URL that URLUtil does not accept as a network URL. An empty method
        // means GET.
        if (!URLUtil.isNetworkUrl(urlString)) {
            return null;
        }
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        configureConnection(connection, method, reqProps);
        // Reading the status sends the request, so the returned connection has already been
        // executed.
        int code = connection.getResponseCode();
        Log.i("HttpUtils", "HTTP status code: " + code);
        // Handles one extra hop for 301, 302 and 303. It reuses the same method and headers, and
        // the new connection is returned without its own status being checked here.
        if (code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_SEE_OTHER) {
            String location = connection.getHeaderField("Location");
            if (URLUtil.isNetworkUrl(location)) {
                String setCookie = connection.getHeaderField("Set-Cookie");
                connection.disconnect();
                connection = (HttpURLConnection) new URL(location).openConnection();
                configureConnection(connection, method, reqProps);

                // Only the first Set-Cookie value is forwarded, as the whole Cookie header.
                if (!TextUtils.isEmpty(setCookie)) {
                    connection.setRequestProperty("Cookie", setCookie);
                }
            }
        }

        return connection;
    }

    /**
     * Timeouts are 5 s to connect and 10 s to read. addRequestProperty appends, so a header
     * already present keeps both values.
     */
    public static void configureConnection(HttpURLConnection connection, String method, Map<String, String> reqProps) throws ProtocolException {
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setInstanceFollowRedirects(true);
        if (reqProps != null) {
            for (Map.Entry<String, String> entry : reqProps.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

}
