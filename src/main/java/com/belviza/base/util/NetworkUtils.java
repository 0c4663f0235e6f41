package com.belviza.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The network state, the device's IP address and the MAC addresses of its WLAN and Ethernet
 * interfaces.
 */
public class NetworkUtils {

    public static final String MAC_KEY_WLAN = "wlan0";
    public static final String MAC_KEY_ETH0 = "eth0";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * The first IPv4 address that is not the loopback, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }

    /**
     * The MAC addresses by interface, WLAN first, then eth0; interfaces without one are left out.
     */
    public static Map<String, String> getMacAddresses() {
        Map<String, String> macs = new LinkedHashMap<String, String>();
        String wlan = getMac(MAC_KEY_WLAN);
        if (wlan.length() > 0) {
            macs.put(MAC_KEY_WLAN, wlan);
        }
        String eth = getMac(MAC_KEY_ETH0);
        if (eth.length() > 0) {
            macs.put(MAC_KEY_ETH0, eth);
        }
        return macs;
    }

    public static String getWlanMac() {
        return getMac(MAC_KEY_WLAN);
    }

    public static String getEthMac() {
        return getMac(MAC_KEY_ETH0);
    }

    private static String getMac(String interfaceName) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                byte[] mac = ni.getHardwareAddress();
                if (interfaceName.equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }
}
