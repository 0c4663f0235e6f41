package com.ralrebex.sdk.ad.safe;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralrebex.info.NetworkInfo;
import com.ralrebex.info.SystemInfo;
import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.util.Md5Util;

import java.util.Locale;

/**
 * The device as the ad requests describe it (read through SafeCalls, which catches every failure).
 */
public class DeviceInfo {

    /**
     * The IMEI; reading it needs READ_PHONE_STATE, and a TV without telephony has none.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei() {
        Context context = AdApi.getInstance().getApplicationContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm == null ? null : tm.getDeviceId();
        return imei == null ? "" : imei;
    }

    public static String getMacAddress() {
        return NetworkInfo.getMacAddress();
    }

    public static String getSerialNumber() {
        return SystemInfo.getSerialNumber();
    }

    public static String getModel() {
        return SystemInfo.getModel();
    }

    public static String getBrand() {
        return SystemInfo.getBrand();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getCpuCores() {
        return SystemInfo.getCpuCount();
    }

    public static int getScreenWidth() {
        return SystemInfo.getScreenWidth();
    }

    public static int getScreenHeight() {
        return SystemInfo.getScreenHeight();
    }

    public static String getOsVersion() {
        return SystemInfo.getOsVersion();
    }

    public static String getKernelVersion() {
        return SystemInfo.getKernelVersion();
    }

    public static String getBuildId() {
        return SystemInfo.getBuildId();
    }

    public static String getAndroidId(Context context) {
        return SystemInfo.getAndroidId(context);
    }

    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.toString();
    }

    public static long getTotalMemory(Context context) {
        return SystemInfo.getTotalMemory(context);
    }

    public static long getAvailableMemory(Context context) {
        return SystemInfo.getFreeMemory(context);
    }

    public static long getTotalStorage(Context context) {
        return SystemInfo.getTotalStorage(context);
    }

    public static long getAvailableStorage(Context context) {
        return SystemInfo.getFreeStorage(context);
    }

    public static long getUptime(Context context) {
        return SystemInfo.getUptime(context);
    }

    public static long getBootTime(Context context) {
        return SystemInfo.getBootTime(context);
    }

    public static int[] getScreenSize(Context context) {
        return SystemInfo.getScreenSize(context);
    }

    /**
     * The MD5 of the value, lower-case hex.
     */
    public static String hashValue(String value) {
        return Md5Util.md5String(value);
    }

    /**
     * Encrypting needs the ad server's key, which this build does not have.
     */
    public static String encryptValue(String value) {
        throw new UnsupportedOperationException("no key to encrypt with");
    }
}
