package com.ralrebex.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The apps installed on the device.
 */
public class AppInfo {

    /**
     * Every installed package: {"pkg", "name", "vc", "vn", "sys"}.
     */
    public static JSONArray getInstalledApps(Context context) {
        return getAppList(context, Integer.MAX_VALUE);
    }

    /**
     * The first maxCount installed packages.
     */
    public static JSONArray getAppList(Context context, int maxCount) {
        JSONArray apps = new JSONArray();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (apps.length() >= maxCount) {
                break;
            }
            try {
                JSONObject app = new JSONObject();
                app.put("pkg", info.packageName);
                ApplicationInfo ai = info.applicationInfo;
                app.put("name", ai == null ? "" : String.valueOf(ai.loadLabel(pm)));
                app.put("vc", info.versionCode);
                app.put("vn", info.versionName == null ? "" : info.versionName);
                app.put("sys", ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                apps.put(app);
            } catch (JSONException e) {
                // skip this package
            }
        }
        return apps;
    }

    public static int getAppCount(Context context) {
        return context.getPackageManager().getInstalledPackages(0).size();
    }
}
