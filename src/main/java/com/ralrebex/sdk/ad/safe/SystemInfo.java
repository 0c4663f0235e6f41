package com.ralrebex.sdk.ad.safe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ralrebex.info.AppInfo;
import com.ralrebex.info.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;

/**
 * The device's network and installed apps as the ad requests describe them (read through
 * SafeCalls).
 */
public class SystemInfo {

    /**
     * The active network's type name ("WIFI", "ETHERNET" ...), "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static JSONArray getInstalledApps(Context context) {
        return AppInfo.getInstalledApps(context);
    }

    public static TreeSet<String> getPackageNames(Context context) {
        TreeSet<String> names = new TreeSet<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    public static List<ScanResult> getScanResults(Context context) {
        WifiManager wifi = wifi(context);
        List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /**
     * "ip" and "interface" of the device's address, and "type" of the active network.
     */
    public static Map<String, String> getNetworkInfo(Context context) {
        Map<String, String> info = NetworkInfo.getIpInfo(context);
        info.put("type", getNetworkType(context));
        return info;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * Trimmed and lower-case.
     */
    public static String normalizeValue(String value) {
        return value.trim().toLowerCase(Locale.US);
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifi = wifi(context);
        return wifi == null ? null : wifi.getConnectionInfo();
    }
}
