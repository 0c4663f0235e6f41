package com.ralrebex.sdk.common.utils;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The MAC of eth0 in lower case, "" when the device has none.
     */
    public static String getEth0Mac() {
        String mac = com.ralrebex.device.utils.DeviceInfo.getLocalMac("eth0");
        if (TextUtils.isEmpty(mac)) {
            mac = com.ralrebex.device.utils.DeviceInfo.readDevMac("/sys/class/net/eth0/address");
        }
        return mac == null ? "" : mac.toLowerCase();
    }
}
