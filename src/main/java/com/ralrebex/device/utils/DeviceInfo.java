/*
 * Reads hardware and network identifiers: build strings, IMEI, Android ID, the wlan0 and eth0 MAC
 * addresses, serial number, Wi-Fi BSSID and SSID. It keeps the last non-empty value of most of
 * them in a private shared-preferences file. The identifier getters other than getSSID use one
 * pattern. They first try the live source and store the value if it is non-empty and differs from
 * the saved one. If the live value is empty, or any throwable occurs, they return the saved value,
 * which is an empty string when nothing was saved. MAC addresses are read through NetworkInterface
 * first, then from the interface's sysfs address file.
 */
package com.ralrebex.device.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

/**
 * 获取设备一些信息，并保存到本地
 */
public class DeviceInfo {
    public static final String SP_NAME = "device_identification_info";

    /**
     * android 系统版本号
     */
    public static String getSystemVersion() {
        // Starts as empty, so a throwable while reading the build field gives an empty string
        // instead of propagating.
        String version = "";
        try {
            version = Build.VERSION.RELEASE;

        } catch (Throwable localThrowable) {
        }
        return version;
    }

	/**
	 * 设备硬件品牌
	 */
	public static String getBrand() {
		String brand = "";
		try {
			brand = Build.BRAND;
		} catch (Throwable localThrowable) {
		}
		return brand;
	}

	/**
	 * 生产厂商
	 */
	public static String getManufacturer() {
		String manufacturer = "";
		try {
			manufacturer = Build.MANUFACTURER;
		} catch (Throwable localThrowable) {
		}
		return manufacturer;
	}

	/**
	 * 设备型号
	 */
	public static String getModel() {
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Throwable localThrowable) {
		}
		return model;
	}

    /**
     * 读取imei
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without READ_PHONE_STATE the saved value is returned, so an IMEI read earlier
                // while the permission was granted is still reported.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return getData(context, "imei");
                }
                imei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    // The value is written only when it changed, so there is no preference write
                    // on each call.
                    if (!imei.equals(getData(context, "imei"))) {
                        saveData(context, "imei", imei);
                    }
                } else {
                    imei = getData(context, "imei");
                }
            } else {
                // Before API 23 the permission is granted at install time, so the same read, save
                // and fallback steps run with no runtime check.
                imei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    if (!imei.equals(getData(context, "imei"))) {
                        saveData(context, "imei", imei);
                    }
                } else {
                    imei = getData(context, "imei");
                }
            }
        } catch (Throwable localThrowable) {
            imei = getData(context, "imei");
        }
        return imei;
    }

    /**
     * 读取AndroidID
     */
    public static String getAndroidID(Context context) {
        String mAndroidId = "";
        try {
            mAndroidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(mAndroidId)) {
                if (!mAndroidId.equals(getData(context, "android_id"))) {
                    saveData(context, "android_id", mAndroidId);
                }
            } else {
                mAndroidId = getData(context, "android_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAndroidId = getData(context, "android_id");
        }
        return mAndroidId;
    }

    /**
     * 读取mac地址
     */
    public static String getWlan0Mac(Context context) {
        String mac = null ;
        try {
            if (context != null) {
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wInfo = manager.getConnectionInfo();
                if (wInfo != null) {
                    mac = wInfo.getMacAddress();
                }
            }

            // 02:00:00:00:00:00 is the placeholder that newer Android versions report instead of
            // the real Wi-Fi MAC, so it is treated as empty and the next source is tried.
            if (TextUtils.isEmpty(mac) || mac.equals("02:00:00:00:00:00")) {
                mac = getLocalMac("wlan0");
            }

            if (TextUtils.isEmpty(mac) || mac.equals("02:00:00:00:00:00")) {
                mac = readDevMac("/sys/class/net/wlan0/address");
            }

            if (!TextUtils.isEmpty(mac)) {
                if (!mac.equals(getData(context, "wlan0"))) {
                    saveData(context, "wlan0", mac);
                }
            } else {
                mac = getData(context, "wlan0");
            }
        } catch (Throwable localThrowable) {
            mac = getData(context, "wlan0");
        }
        // The returned value is lower case, while the saved copy keeps the case it was read in.
        return mac.toLowerCase();
    }

    public static String getEth0Mac(Context context) {
        String mac = "" ;
        try {
            // For eth0 no manager API is used; only NetworkInterface and then sysfs are tried.
            mac = getLocalMac("eth0");
            if (TextUtils.isEmpty(mac)) {
                mac = readDevMac("/sys/class/net/eth0/address");
            }
            if (!TextUtils.isEmpty(mac)) {
                if (!mac.equals(getData(context, "eth0"))) {
                    saveData(context, "eth0", mac);
                }
            } else {
                mac = getData(context, "eth0");
            }
        } catch (Throwable localThrowable) {
            mac = getData(context, "eth0");
        }
        return mac.toLowerCase();
    }

    /**
     * 读取物理序列号
     */
    public static String getSerialNumber(Context context) {
        // Build.SERIAL needs no context; the context is used only for the saved copy.
        String serial = android.os.Build.SERIAL;
        if (!TextUtils.isEmpty(serial)) {
            if (!serial.equals(getData(context, "sn"))) {
                saveData(context, "sn", serial);
            }
        } else {
            serial = getData(context, "sn");
        }
        return serial;
    }

    public static void saveData(Context context, String name, String data) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a later getData in the same process already
        // sees the new value in memory.
        sp.edit().putString(name, data).apply();
    }


    public static String getData(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // A name that was never saved returns an empty string, which is what each saving getter
        // falls back to when no live value was read.
        return sp.getString(name, "");
    }

    public static String getBSSID(Context context) {
        String bssid = "" ;
        try {
            if(context != null){
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo() ;
                // When there is no connection, or the BSSID is null or all zeros, the access point
                // with the strongest signal in the last scan results is used.
                if (wifiInfo == null
                        || wifiInfo.getBSSID() == null
                        || wifiInfo.getBSSID().equals("00:00:00:00:00:00"))
                {
                    List<ScanResult> list = wifiManager.getScanResults();
                    int size = list.size();
                    int position = -1;
                    // max starts at -10000 dBm, below any real level, so the first result is
                    // always taken, and a later one replaces it only with a strictly higher level.
                    // Ties keep the earlier entry; for example levels -70, -50 and -50 pick index
                    // 1.
                    for (int i = 0, max = -10000; i < size; i++) {
                        ScanResult scanResult = list.get(i);
                        if (scanResult.level > max) {
                            max = scanResult.level;
                            position = i;
                        }
                    }
                    // position stays -1 for an empty list, so bssid stays empty and the saved
                    // value is used.
                    if (position >= 0)
                        bssid = list.get(position).BSSID ;
                } else {
                    bssid = wifiInfo.getBSSID() ;
                }
            }
            if (!TextUtils.isEmpty(bssid)) {
                if (!bssid.equals(getData(context, "bssid"))) {
                    saveData(context, "bssid", bssid);
                }
            } else {
                bssid = getData(context, "bssid");
            }
        } catch (Throwable localThrowable) {
            bssid = getData(context, "bssid");
        }
        return bssid ;
    }

    public static String getSSID(Context context) {
        String ssid = "" ;
        try {
            if(context == null){
                return ssid;
            }
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Unlike the getters above, the SSID is never saved: a null context, a missing scan
            // list or any throwable gives an empty string.
            if (wifiInfo == null || wifiInfo.getSSID() == null){
                List<ScanResult> list = wifiManager.getScanResults();
                if(null == list){
                    return ssid ;
                }
                int size = list.size();
                int position = -1;
                for (int i = 0, max = -10000; i < size; i++) {
                    ScanResult scanResult = list.get(i);
                    if(null == scanResult){
                        continue;
                    }
                    if (scanResult.level > max) {
                        max = scanResult.level;
                        position = i;
                    }
                }
                if (position >= 0) {
                    ssid = list.get(position).SSID;
                }
            }else{
                ssid = wifiInfo.getSSID() ;
            }
        } catch (Throwable localThrowable) {
        }
        return ssid ;
    }

    public static String parseByteToHex(byte b) {
        // Adding "00" in front and keeping the last two characters pads small values and cuts off
        // sign extension: 10 gives "00a" and then "0a", and -1 gives "00ffffffff" and then "ff".
        String parse = "00" + Integer.toHexString(b);
        return parse.substring(parse.length() - 2);
    }

    @SuppressLint("DefaultLocale")
    public static String getLocalMac(String name) {
        byte[] mMac = null;
        String macSerial = "";
        try {
            // If the interface does not exist, getByName returns null and the exception that
            // follows is caught, so the result is empty, as it is when the address is not six
            // bytes.
            NetworkInterface mNIF = NetworkInterface.getByName(name);
            mMac = mNIF.getHardwareAddress();
            StringBuffer buf = new StringBuffer();
            if (mMac == null || mMac.length != 6) {
                return macSerial;
            }
            macSerial = buf.append(parseByteToHex(mMac[0])).append(":")
                    .append(parseByteToHex(mMac[1])).append(":")
                    .append(parseByteToHex(mMac[2])).append(":")
                    .append(parseByteToHex(mMac[3])).append(":")
                    .append(parseByteToHex(mMac[4])).append(":")
                    .append(parseByteToHex(mMac[5])).toString();

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    public static String readDevMac(String path) {
        String ret = "" ;
        InputStreamReader ir =null;
        FileInputStream fis = null ;
        BufferedReader input = null;
        try {
            File file = new File(path);
            fis =new FileInputStream(file) ;
            ir = new InputStreamReader(fis);
            input = new BufferedReader(ir);

            // Only the first line of the file is read and trimmed, so the newline after a sysfs
            // address is removed.
            ret = new StringBuffer().append(input.readLine()).toString().trim();

        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Each stream that was opened is closed, and an IOException while closing is ignored,
            // so the read result is still returned.
            try {
                if (input!=null) {
                    input.close();
                }
                if (ir!=null) {
                    ir.close();
                }
                if (fis!=null) {
                    fis.close();
                }
            }
            catch (IOException e2) {
            }
        }

        // Any exception leaves ret empty, which callers treat as no value.
        return ret ;
    }
}
