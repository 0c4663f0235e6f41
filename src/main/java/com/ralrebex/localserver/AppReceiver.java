package com.ralrebex.localserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.localserver.data.AppData;

/**
 * Receives the local server broadcasts of the other apps (type 11: the port of a master, 13: the
 * device id) and passes them to Pirlo.
 */
public class AppReceiver extends BroadcastReceiver {

    public static final String TAG = "AppReceiver";

    public AppData appData;

    public AppReceiver(AppData appData) {
        this.appData = appData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.ralrebex.localserver".equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        int requestAppId = intent.getIntExtra("appid", -1);
        if (appData != null && requestAppId == appData.getAppId()) {
            return;
        }
        LogUtils.d(TAG, "type=" + intent.getIntExtra("type", -1) + ", appid=" + requestAppId);
        Pirlo.getInstance().pass(intent.getExtras());
    }
}
