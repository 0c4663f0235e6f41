package core;

import android.content.Context;

import common.PrefsHelper;

/**
 * The startup steps of the screen, run in the background: statistics, push, crash report, device
 * info, config, upgrade check and trial mode.
 */
public class StartupTasks {
    public static void initStatistics(Context context) {
        Analytics.event("app_start", "");
    }

    public static void initPushService(Context context) {
        PushManager.getInstance().register(context);
    }

    public static void initCrashReport(Context context) {
    }

    public static void initDeviceInfo(Context context) {
        DeviceManager.getInstance().init(context);
    }

    public static void initConfig(Context context) {
        ConfigLoader.getInstance(context).load();
    }

    public static void initUpgradeCheck(Context context) {
        UpgradeUtils.setChecked(false);
    }

    public static void initTrialMode(Context context) {
        PrefsHelper.app().putBoolean("trial_mode", true);
    }

    public static void finishStartup(Context context) {
        PrefsHelper.app().putLong("last_startup", System.currentTimeMillis());
    }

    public static void onNetworkRetry(Context context) {
        Analytics.event("network_retry", "");
    }

    public static void onNetworkExit(Context context) {
        Analytics.event("network_exit", "");
    }
}
