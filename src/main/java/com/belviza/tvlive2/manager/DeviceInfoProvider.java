package com.belviza.tvlive2.manager;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics of the older version's screens, handed to the analytics agent; the device's id.
 */
public class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The device's id for the stream resolver: its hardware serial or the Android build's id. */
    public String getDeviceId() {
        String serial = android.os.Build.SERIAL;
        return serial == null || android.os.Build.UNKNOWN.equals(serial) ? android.os.Build.ID : serial;
    }

    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
