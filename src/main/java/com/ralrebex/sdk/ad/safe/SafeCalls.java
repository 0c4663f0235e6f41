/*
 * Wraps device, system and runtime lookups from DeviceInfo, SystemInfo and RuntimeInfo so that
 * none of them can throw to the caller. Each method delegates a single call, catches any
 * Throwable, logs it through LogUtil and returns a fixed fallback. The fallbacks differ by method,
 * so callers must know which value means failure. Every String method falls back to "", numbers
 * fall back to 0 or -1, and collections fall back to a new empty instance. getNetworkInfo and
 * getTopTask return null instead. Successful results pass through as the delegate returned them.
 */
package com.ralrebex.sdk.ad.safe;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;

import com.ralrebex.sdk.ad.util.LogUtil;

// 每个调用出错时记录异常并返回默认值
public class SafeCalls {
    /**
     * Catching Throwable rather than Exception also absorbs Errors, so an unchecked exception and
     * a linkage error alike come back as "".
     */
    public static String getImei() {
        try {
            return DeviceInfo.getImei();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }
    public static String getMacAddress() {
        try {
            return DeviceInfo.getMacAddress();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getSerialNumber() {
        try {
            return DeviceInfo.getSerialNumber();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getModel() {
        try {
            return DeviceInfo.getModel();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getBrand() {
        try {
            return DeviceInfo.getBrand();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    /**
     * Returns -1 on failure, a value no real SDK level takes, whereas getCpuCores and the screen
     * sizes below fall back to 0.
     */
    public static int getSdkVersion() {
        try {
            return DeviceInfo.getSdkVersion();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return -1;
    }

    /**
     * Gives 0 on failure, so a caller dividing by this count must guard against zero.
     */
    public static int getCpuCores() {
        try {
            return DeviceInfo.getCpuCores();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    /**
     * Width and height are queried separately, so one can fail and fall back to 0 while the other
     * succeeds.
     */
    public static int getScreenWidth() {
        try {
            return DeviceInfo.getScreenWidth();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    public static int getScreenHeight() {
        try {
            return DeviceInfo.getScreenHeight();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    public static String getOsVersion() {
        try {
            return DeviceInfo.getOsVersion();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getKernelVersion() {
        try {
            return DeviceInfo.getKernelVersion();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getBuildId() {
        try {
            return DeviceInfo.getBuildId();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getNetworkType(Context context) {
        try {
            return SystemInfo.getNetworkType(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    /**
     * A fresh empty JSONArray is built on each failure, so a caller can add to it without touching
     * shared state.
     */
    public static JSONArray getInstalledApps(Context context) {
        try {
            return SystemInfo.getInstalledApps(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return new JSONArray();
    }

    /**
     * The fallback is an empty TreeSet, keeping the sorted-set type that callers iterate in name
     * order.
     */
    public static TreeSet<String> getPackageNames(Context context) {
        try {
            return SystemInfo.getPackageNames(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return new TreeSet<>();
    }

    /**
     * Falls back to an empty ArrayList, never null.
     */
    public static List<ScanResult> getScanResults(Context context) {
        try {
            return SystemInfo.getScanResults(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return new ArrayList<>();
    }

    public static String getCarrier(Context context) {
        try {
            return SystemInfo.getCarrier(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getSsid(Context context) {
        try {
            return SystemInfo.getSsid(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getBssid(Context context) {
        try {
            return SystemInfo.getBssid(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    /**
     * Unlike the other collection methods this returns null on failure, so callers must null-check
     * before reading the map.
     */
    public static Map<String, String> getNetworkInfo(Context context) {
        try {
            return SystemInfo.getNetworkInfo(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        try {
            return DeviceInfo.getAndroidId(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String getLocale(Context context) {
        try {
            return DeviceInfo.getLocale(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    /**
     * Memory sizes fall back to -1, but storage sizes, uptime and boot time below fall back to 0.
     * A 0 from those can therefore mean either failure or a real zero; only the memory methods
     * mark failure with -1.
     */
    public static long getTotalMemory(Context context) {
        try {
            return DeviceInfo.getTotalMemory(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return -1;
    }

    public static long getAvailableMemory(Context context) {
        try {
            return DeviceInfo.getAvailableMemory(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return -1;
    }

    public static long getTotalStorage(Context context) {
        try {
            return DeviceInfo.getTotalStorage(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    public static long getAvailableStorage(Context context) {
        try {
            return DeviceInfo.getAvailableStorage(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    public static long getUptime(Context context) {
        try {
            return DeviceInfo.getUptime(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    public static long getBootTime(Context context) {
        try {
            return DeviceInfo.getBootTime(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    /**
     * Falls back to the two-element array {0, 0}, so indexing [0] and [1] stays in range even on
     * failure.
     */
    public static int[] getScreenSize(Context context) {
        try {
            return DeviceInfo.getScreenSize(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return new int[]{0, 0};
    }

    public static JSONArray getRunningApps(Context context) {
        try {
            return RuntimeInfo.getRunningApps(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return new JSONArray();
    }

    /**
     * Returns null on failure, as getNetworkInfo does.
     */
    public static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        try {
            return RuntimeInfo.getTopTask(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return null;
    }

    /**
     * A 0 on failure cannot be told apart from an empty battery.
     */
    public static int getBatteryLevel(Context context) {
        try {
            return RuntimeInfo.getBatteryLevel(context);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return 0;
    }

    public static String getUserAgent() {
        try {
            return SystemInfo.getUserAgent();
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    /**
     * hashValue, encryptValue and normalizeValue all return "" on failure, so callers cannot tell
     * a failure from a delegate that itself returned "".
     */
    public static String hashValue(String value) {
        try {
            return DeviceInfo.hashValue(value);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String encryptValue(String value) {
        try {
            return DeviceInfo.encryptValue(value);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    public static String normalizeValue(String value) {
        try {
            return SystemInfo.normalizeValue(value);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return "";
    }

    /**
     * styleFlag goes to RuntimeInfo unchanged; any failure yields a new empty JSONArray, as
     * getInstalledApps does.
     */
    public static JSONArray getInstalledAppsByFlag(Context context, int styleFlag) {
        try {
            return RuntimeInfo.getInstalledAppsByFlag(context, styleFlag);
        } catch (Throwable e) {
            LogUtil.printException(e);
        }
        return new JSONArray();
    }
}
