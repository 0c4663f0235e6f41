/*
 * Looks up Wi-Fi and Ethernet MAC addresses as colon-separated hex text by trying several sources
 * in turn. getWifiMac asks the Wi-Fi service first, then the wlan0 network interface, then the
 * sysfs address file. getEthernetMac skips the service step. getInterfaceMac formats the hardware
 * bytes with byteToHex, and readFirstLine reads the file fallback.
 */
package com.ralrebex.androidtv.lib.core.ad.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;

public class MacAddressUtil {

    public static final String TAG = "com.ralrebex.androidtv.lib.core.ad.util.l";

    public static String getWifiMac(Context cxt) {

        // A null context skips the Wi-Fi service step and goes straight to the interface
        // fallbacks.
        String mac = null;
        // 普通地获取wifi的mac地址
        if (cxt != null) {
            WifiManager wm = (WifiManager) cxt
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                mac = wi.getMacAddress();
            }         
        }       
        // 如果wifi信息为空则取wlan0网卡的mac地址
        if (TextUtils.isEmpty(mac) || mac.equals("02:00:00:00:00:00")) {
            mac = MacAddressUtil.getInterfaceMac("wlan0");
        }
        if (TextUtils.isEmpty(mac) || mac.equals("02:00:00:00:00:00")) {
            // 尝试通过读取/sys/class/net/$if/address文件来获取
            mac = readFirstLine("/sys/class/net/wlan0/address");
        }
        return mac;
    }


    /**
     * 读取文件的第一行（去掉首尾空白）
     * 
     * @param fileName 文件路径
     * @return 第一行内容，读取失败时为空字符串
     */
    public static String readFirstLine(String fileName) {
        FileInputStream fis = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        String line = "";
        try {
            fis = new FileInputStream(new File(fileName));
            reader = new InputStreamReader(fis);
            br = new BufferedReader(reader);
            // Only the first line is read, and trimming drops surrounding whitespace such as a
            // trailing newline.
            line = new StringBuffer().append(br.readLine()).toString().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed outermost first; an IOException from one close skips the
            // remaining closes and is swallowed.
            try {
                if (br != null) {
                    br.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // close failures are ignored
            }
        }
        return line;
    }

    public static String getEthernetMac() {
        String mac = MacAddressUtil.getInterfaceMac("eth0");
        // Only emptiness is checked here, not the 02:00:00:00:00:00 value used on the Wi-Fi path.
        if (TextUtils.isEmpty(mac)) {
            mac = readFirstLine("/sys/class/net/eth0/address");
        }
        return mac;
    }

    public static String getInterfaceMac(String interfaceName) {
        StringBuffer sb = new StringBuffer();
        try {
            // getByName yields null for an unknown name, so the next line throws, the catch below
            // handles it, and an empty string is returned.
            NetworkInterface intf = NetworkInterface.getByName(interfaceName);
            byte[] arrayOfByte = intf.getHardwareAddress();
            // Any length other than six returns an empty string rather than partial text.
            if (arrayOfByte == null || arrayOfByte.length != 6) {
                return "";
            }

            sb.append(byteToHex(arrayOfByte[0])).append(":")
                    .append(byteToHex(arrayOfByte[1])).append(":")
                    .append(byteToHex(arrayOfByte[2])).append(":")
                    .append(byteToHex(arrayOfByte[3])).append(":")
                    .append(byteToHex(arrayOfByte[4])).append(":")
                    .append(byteToHex(arrayOfByte[5]));

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用冒号:做分隔符
        return sb.toString();
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so padding with 00 and keeping the last two
     * characters always gives two digits: 0x05 becomes 005 and then 05, and (byte)0xAB (-85)
     * becomes ffffffab and then ab.
     */
    public static String byteToHex(byte b) {
        StringBuffer sb = new StringBuffer("00").append(
                Integer.toHexString(b));
        String hex = sb.toString();
        return hex.substring(hex.length() - 2);
    }
}
