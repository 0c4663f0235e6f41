package com.ralredor.tvcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * How the device is used: whether input comes by touch or by remote, and whether the menu has
 * been opened by key. The setters change the values in memory; save writes them.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final boolean touchDevice;
    private boolean touchMode;
    private boolean menuUsed;

    private DeviceInfo(Context context) {
        SharedPreferences prefs = getPrefs(context);
        touchMode = prefs.getBoolean("touch_mode", false);
        menuUsed = prefs.getBoolean("menu_used", false);
        touchDevice = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public boolean isTouchDevice() {
        return touchDevice;
    }

    public boolean isTouchMode() {
        return touchMode;
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    public void setMenuUsed(boolean menuUsed) {
        this.menuUsed = menuUsed;
    }

    public void save(Context context) {
        getPrefs(context).edit().putBoolean("touch_mode", touchMode).putBoolean("menu_used", menuUsed).apply();
    }
}
