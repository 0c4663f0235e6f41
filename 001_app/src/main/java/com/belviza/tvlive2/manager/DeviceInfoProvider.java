package com.belviza.tvlive2.manager;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics of the older version's screens, handed to the analytics agent.
 */
public class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
