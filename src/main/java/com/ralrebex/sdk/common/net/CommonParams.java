package com.ralrebex.sdk.common.net;

import android.content.Context;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.utils.DeviceInfo;

import java.util.Map;

/**
 * The parameters that every request of the SDK carries, set once by SdkApi.init.
 */
public class CommonParams {

    public static String vendor;
    public static String appKey;
    public static boolean test;
    public static String sdkVersion;
    public static String packageName;

    public static void initParams(Context context, String vendor, String appKey, boolean test, String sdkVersion) {
        CommonParams.vendor = vendor;
        CommonParams.appKey = appKey;
        CommonParams.test = test;
        CommonParams.sdkVersion = sdkVersion;
        CommonParams.packageName = context.getPackageName();
    }

    /**
     * The device's MAC: eth0, else "".
     */
    public static String getUnionMac() {
        return DeviceInfo.getEth0Mac();
    }

    /**
     * The user is the device: its id as a non-negative number (log file names hold it as digits).
     */
    public static String getUserId(Context context) {
        return String.valueOf(CommonAdApi.getInstance().getNumericUdId() & Long.MAX_VALUE);
    }

    public static void putAll(Map<String, String> params) {
        params.put("vendor", vendor == null ? "" : vendor);
        params.put("app_key", appKey == null ? "" : appKey);
        params.put("sdk_version", sdkVersion == null ? "" : sdkVersion);
        params.put("package", packageName == null ? "" : packageName);
        params.put("test", test ? "1" : "0");
        params.put("mac", getUnionMac());
        params.put("model", DeviceInfo.getModel());
    }
}
