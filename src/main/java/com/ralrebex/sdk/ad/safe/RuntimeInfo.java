package com.ralrebex.sdk.ad.safe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import com.ralrebex.info.NetworkInfo;

import java.util.List;

import org.json.JSONArray;

/**
 * What runs on the device now (read through SafeCalls).
 */
public class RuntimeInfo {

    public static JSONArray getRunningApps(Context context) {
        return NetworkInfo.getProcessList(context);
    }

    @SuppressWarnings("deprecation")
    public static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * The battery in percent; 0 without one.
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale <= 0 ? 0 : level * 100 / scale;
    }

    /**
     * The package names of the installed apps whose ApplicationInfo flags have any of styleFlag's
     * bits (e.g. ApplicationInfo.FLAG_SYSTEM).
     */
    public static JSONArray getInstalledAppsByFlag(Context context, int styleFlag) {
        JSONArray apps = new JSONArray();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & styleFlag) != 0) {
                apps.put(info.packageName);
            }
        }
        return apps;
    }
}
