package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes an uncaught exception for the crash report: app version, system, device, stack
 * trace and the time it happened.
 */
public class CrashInfoBuilder {

    public static JSONObject build(Context context, Throwable e) {
        JSONObject info = new JSONObject();
        try {
            info.put("time", System.currentTimeMillis());
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("versionName", packageInfo.versionName);
                info.put("versionCode", packageInfo.versionCode);
            } catch (Exception ignored) {
                // the report goes out without the version
            }
            info.put("osVersion", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            info.put("vendor", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("exception", e.getClass().getName());
            info.put("message", String.valueOf(e.getMessage()));
            info.put("stackTrace", Log.getStackTraceString(e));
        } catch (JSONException ignored) {
        }
        return info;
    }
}
