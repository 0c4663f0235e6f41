/*
 * Reacts to broadcasts by deciding whether to open the app after the device starts. onReceive
 * records a tracking event for broadcasts arriving in the first 90 seconds of uptime and logs the
 * action. It goes further only when AppConfigManager reports auto-start enabled and accepts the
 * action. startBootService then hands off to BootService, which waits for the network. On one
 * device model, or when the service fails to start, it calls launchMainActivity directly.
 * launchMainActivity is shared with BootService and does nothing while AppConfig.isRegistered is
 * true.
 */
package com.ralredor.tvcore.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppConfig;
import app.core.AppConfigManager;
import app.core.Logger2;
import app.core.NetLogUtils;
import app.core.StringUtils2;

public class BootReceiver extends BroadcastReceiver {
    public final void startBootService(Context context) {
        // On this device model the boot service is not used; launch directly when the network is up
        if (Build.MODEL.equals("AOSP on p332") && Build.BRAND.equals("Android")) {
            if (StringUtils2.isNetworkConnected(context)) {
                launchMainActivity(context, "no service");
                return;
            }
            // Without a network on that model nothing is launched, and no retry is scheduled here.
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(context, BootService.class);
            context.startService(intent);
        } catch (Throwable e) {
            // Any Throwable from startService falls back to launching at once instead of waiting
            // for the network.
            launchMainActivity(context, "service fail");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 90000 ms is 90 seconds of uptime since boot; later broadcasts skip the tracking event
        // but are still handled below.
        if (SystemClock.uptimeMillis() < 90000) {
            String action = intent.getAction();
            JSONObject json = new JSONObject();
            try {
                json.put("action", action);
                json.put("auto", AppConfigManager.instance.isAutoStart());
            } catch (JSONException e) {
            }
            TeaTracker.track("boot_receive", json);
        }
        NetLogUtils.logJson("DSJ_BOOT", "receive action:" + intent.getAction());
        NetLogUtils.logJson("DSJ_BOOT", "is in Foreground:" + AppConfig.isRegistered);
        NetLogUtils.logJson("DSJ_BOOT", "uptimeMillis:" + SystemClock.uptimeMillis());
        try {
            NetLogUtils.logError("DSJ_BOOT", AppConfigManager.instance.isAutoStart() + ":" + AppConfigManager.instance.isBootWindowAction(intent.getAction()));
            // Both auto-start and an accepted action are required; otherwise the broadcast ends
            // here.
            if (!AppConfigManager.instance.isAutoStart() || !AppConfigManager.instance.isBootWindowAction(intent.getAction())) {
                return;
            }
            // Any Throwable from the config lookups or the service start is swallowed, so
            // onReceive always returns normally.
            startBootService(context);
        } catch (Throwable e) {
        }
    }

    public static void launchMainActivity(Context context, String from) {
        if (AppConfig.isRegistered) {
            return;
        }
        try {
            NetLogUtils.logJson("DSJ_BOOT", "launchActivity:" + from);
            JSONObject json = new JSONObject();
            try {
                json.put("from", from);
            } catch (JSONException e) {
            }
            // Tracked before the launch intent is resolved, so boot_success is recorded even when
            // no launch intent exists or startActivity throws.
            TeaTracker.track("boot_success", json);
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntentForPackage == null) {
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver or
            // service context.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntentForPackage);
        } catch (Throwable th) {
            Logger2.error("DSJ_BOOT", "", th);
        }
    }
}
