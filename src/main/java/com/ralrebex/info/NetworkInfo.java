package com.ralrebex.info;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.ralrebex.device.utils.DeviceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's network: interfaces, addresses and the running processes that use them.
 */
public class NetworkInfo {

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * The MAC of eth0, else of wlan0; "" when there is none.
     */
    public static String getMacAddress() {
        String mac = DeviceInfo.getLocalMac("eth0");
        if (mac == null || mac.isEmpty()) {
            mac = DeviceInfo.getLocalMac("wlan0");
        }
        return mac == null ? "" : mac;
    }

    /**
     * The running processes: {"name", "pid", "importance"}.
     */
    public static JSONArray getProcessList(Context context) {
        JSONArray list = new JSONArray();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                try {
                    list.put(new JSONObject().put("name", p.processName).put("pid", p.pid).put("importance", p.importance));
                } catch (JSONException e) {
                    // skip it
                }
            }
        }
        return list;
    }

    /**
     * "ip": the first IPv4 address that isn't loopback ("" without one), "interface": its
     * interface.
     */
    public static Map<String, String> getIpInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("ip", "");
        info.put("interface", "");
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        info.put("ip", address.getHostAddress());
                        info.put("interface", nif.getName());
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return info;
    }

    public static String getNetworkProperty(String key) {
        return SystemInfo.getSystemProperty(key);
    }

    /**
     * Each network interface that is up: {"name", "mac", "ips"}, and the active network type.
     */
    public static JSONArray getNetworkInfos(Context context) {
        JSONArray list = new JSONArray();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp()) {
                    continue;
                }
                JSONArray ips = new JSONArray();
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    ips.put(address.getHostAddress());
                }
                list.put(new JSONObject().put("name", nif.getName()).put("mac", DeviceInfo.getLocalMac(nif.getName())).put("ips", ips));
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
            list.put(new JSONObject().put("active", active == null ? "" : active.getTypeName()));
        } catch (Exception e) {
            // what was read so far
        }
        return list;
    }
}
