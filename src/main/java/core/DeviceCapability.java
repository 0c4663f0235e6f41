package core;

import android.content.Context;

import common.PrefsHelper;

/**
 * What this device may do, from the device config: the launch report, the night refresh and
 * upgrades.
 */
public class DeviceCapability {
    private static DeviceCapability instance;

    public static synchronized DeviceCapability getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCapability();
        }
        return instance;
    }

    public static DeviceCapability get(Context context) {
        return getInstance(context);
    }

    public boolean isEnabled() {
        return PrefsHelper.app().getBoolean("device_enabled", true);
    }

    public boolean isLaunchReportEnabled() {
        return PrefsHelper.app().getBoolean("device_launch_report", true);
    }

    public boolean isNightRefreshEnabled() {
        return PrefsHelper.app().getBoolean("device_night_refresh", false);
    }

    public boolean isUpgradeEnabled() {
        return PrefsHelper.app().getBoolean("device_upgrade", true);
    }
}
