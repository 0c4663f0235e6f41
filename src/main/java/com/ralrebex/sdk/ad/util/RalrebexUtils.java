/*
 * Gathers device and app details into static fields once, then turns them into a signed parameter
 * map for each ad request. init must run before buildRequestParams, which reads those fields and
 * indexes resolution. The signature covers every parameter added before it.
 */
package com.ralrebex.sdk.ad.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.cache.AdMaterialCache;
import com.ralrebex.sdk.ad.safe.SafeCalls;
import com.ralrebex.sdk.common.CommonAdApi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class RalrebexUtils {

  public static final String CHARSET = "UTF-8";
  public static final String VENDOR_XIAOMI = "Xiaomi";

  /**
   * Plain natural string order, so keys sort by UTF-16 code units, with "W" before "a"; a null key
   * would throw.
   */
  public static final Comparator<String> KEY_COMPARATOR = new Comparator<String>() {
    @Override
    public int compare(String o1, String o2) {
      return o1.compareTo(o2);
    }
  };

  // package name
  public static String packageName;

  // android_id
  public static String androidId;

  // mac
  public static String mac;

  // WiFi localMac
  public static String wifiMac;

  // model
  public static String model;

  // screen size
  public static int[] resolution;

  // ip
  public static String ip;

  // SDK Version
  public static String sdkVersion;

  // os version
  public static String osVersion;

  // vendor
  public static String vendor;

  public static final String API_VERSION = "1.0.0"; // api version

  /**
   * Sorts the arguments by key, concatenates each key and value between two copies of the secret
   * key, and returns the MD5 as 32 uppercase hex characters. For example, key "k" with {b=2, a=1}
   * hashes "ka1b2k". A null value is appended as the text null.
   */
  public static String sign(String key, HashMap<String, String> arguments) {
    TreeMap<String, String> tm = new TreeMap<String, String>(KEY_COMPARATOR);
    for (Map.Entry<String, String> e : arguments.entrySet()) {
      tm.put(e.getKey(), e.getValue());
    }

    StringBuilder buff = new StringBuilder(key);

    for (Map.Entry<String, String> e : tm.entrySet()) {

      buff.append(e.getKey());
      buff.append(e.getValue());
    }

    buff.append(key);
    return Md5Util.md5String(buff.toString());
  }

  /**
   * Reads the application context from AdApi, so AdApi must already hold one. Each field is filled
   * from SafeCalls or Build.VERSION and is overwritten on every call.
   */
  public static void init() {
    Context context = AdApi.getInstance().getApplicationContext();
    packageName = context.getPackageName();
    mac = SafeCalls.getUserAgent();
    wifiMac = SafeCalls.getNetworkType(context);
    model = SafeCalls.getModel();
    resolution = SafeCalls.getScreenSize(context);
    Map<String, String> networkInfo = SafeCalls.getNetworkInfo(context);
    // A map without an ip entry leaves ip null.
    ip = networkInfo.get("ip");
    sdkVersion = Build.VERSION.SDK_INT + "";
    osVersion = SafeCalls.getBrand();
    vendor = SafeCalls.getImei();
    androidId = SafeCalls.getAndroidId(context);
  }

  public static HashMap<String, String> buildRequestParams(String appId, String placeId) {
    AdApi.getInstance().getApplicationContext();
    HashMap<String, String> ret = new HashMap<String, String>();
    ret.put("pkg", packageName);
    // request_id here and the timestamp below change on every call, so the sign differs between
    // calls.
    ret.put("request_id", UUID.randomUUID().toString());
    ret.put("app_id", appId);
    ret.put("place_id", placeId);
    ret.put("mac", mac);
    ret.put("w_mac", wifiMac);
    ret.put("model", model);
    // Joins the first and second elements as first*second, so {1920, 1080} gives 1920*1080; this
    // throws if init has not set resolution.
    ret.put("resolution", resolution[0] + "" + "*" + resolution[1]);

    ret.put("ip", ip);
    ret.put("sdk_version", sdkVersion);
    ret.put("timestamp", System.currentTimeMillis() + "");
    ret.put("api_version", API_VERSION);
    ret.put("os_version", osVersion);
    ret.put("vendor", vendor);
    ret.put("android_id", androidId);

    String cachedMd5s = AdMaterialCache.getCachedMd5s();
    ret.put("md5s", cachedMd5s);

    String isTestMode = AdApi.getInstance().isTest() ? "1" : "0";
    ret.put("test", isTestMode);
    String udId = CommonAdApi.getInstance().getUdId();
    ret.put("udid", udId);

    // Signed after every other entry is in place, so the sign entry itself is left out of the
    // hash.
    String sign = sign(AdApi.getInstance().getAppKey(), ret);
    ret.put("sign", sign);

    LogUtil.info("RalrebexUtils", "getRequestAdParams = " + ret);

    return ret;
  }



  public static boolean isXiaomiDevice() {
    String model = Build.MODEL;
    String manufacturer = Build.MANUFACTURER;
    String brand = Build.BRAND;
    LogUtil.debug("RalrebexUtils", "model= " + model + ", manufacturer = " + manufacturer + ", brand = " + brand);

    // The model substring check is case-sensitive, while manufacturer and brand are compared to
    // VENDOR_XIAOMI ignoring case; a null manufacturer or brand just fails its check.
    if (!TextUtils.isEmpty(model) && model.contains("MiTV")) {
      return true;
    }

    if (VENDOR_XIAOMI.equalsIgnoreCase(manufacturer)) {
      return true;
    }

    return VENDOR_XIAOMI.equalsIgnoreCase(brand);
  }
}
