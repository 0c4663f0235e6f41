/*
 * Receives start requests that ask the live player to change channel and turns each recognised
 * action into a channel command. onStartCommand drops null or action-less intents, records in
 * DeviceControlManager whether a background request came from another package, runs one-time setup
 * for outside callers, rewrites one data source value, then maps the action to a command run on
 * the application context. It always returns START_STICKY.
 */
package com.ralredor.tvlive2.rpc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belviza.tvlive2.rpc.webcommand.NextChannelCommand;
import com.belviza.tvlive2.rpc.webcommand.PreChannelCommand;
import com.belviza.tvlive2.service.BaseService;
import com.ralredor.tvcore.util.AppForeground;

import app.core.AppFlags;
import app.core.ChangeChannelCommand;
import app.core.DeviceControlManager;
import app.core.LiveChannelManager;
import app.core.Logger2;
import app.core.PlayChannelIdCommand;
import app.core.PlayChannelCommand;
import app.core.PlaceholderHolder;
import app.core.StringUtils2;

public class IntentService
        extends BaseService {

    public PlaceholderHolder dispatcher;

    /**
     * Guarded by the process-wide AppFlags.initialized flag, so only the first call sends the
     * channel update broadcast and later calls do nothing; the flag is set before the broadcast,
     * so a failing broadcast is not retried.
     */
    public static void initialize(Context context) {
        if (!AppFlags.initialized) {
            AppFlags.initialized = true;
            LiveChannelManager.sendUpdateBroadcast(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dispatcher = new PlaceholderHolder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.i("IntentService", "intent:" + intent);
        if (intent == null) {
            return START_STICKY;
        }
        final String action = intent.getAction();
        Log.e("IntentService", "action:" + action);
        if (StringUtils2.isEmpty(action)) {
            return START_STICKY;
        }
        final String from = intent.getStringExtra("from");
        // Only while the app is in the background: dialogShown becomes true when from names
        // another package or is missing, and false when it is this package; a failure is logged
        // and dispatch goes on.
        if (!AppForeground.foreground) {
            try {
                DeviceControlManager.INSTANCE.dialogShown = !getPackageName().equals(from);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String getPackageName = getPackageName();
        if (!getPackageName.equals(from)) {
            initialize(getApplicationContext());
        }
        // The replacement is written into the intent itself, so the commands that receive this
        // intent read the new value.
        String dataSourcePath = intent.getStringExtra("data_source");
        if ("http://legacy.cdn.example/3rd.json".equals(dataSourcePath)) {
            intent.putExtra("data_source", "http://cdn.tvapp.example/tvlive/apk/json/3rd.json");
        }
        // Unrecognised actions keep -1 and reach the default branch, which only logs.
        int ty = -1;
        switch (action) {
            case "com.ralredor.tvlive2.player.ChangeChannel":
                ty = 0;
                break;
            case "com.ralredor.tvlive2.player.PreChannel":
                ty = 1;
                break;
            case "com.ralredor.tvlive2.player.NextChannel":
                ty = 2;
                break;
            case "com.ralredor.tvlive2.player.PlayChannelId":
                ty = 3;
                break;
            case "com.ralredor.tvlive2.player.PlayChannelName":
                ty = 4;
                break;
        }
        switch (ty) {
            case 0:
                Logger2.i("IntentService", "change channel");
                new ChangeChannelCommand(getApplicationContext(), intent).execute();
                break;
            case 1:
                Logger2.i("IntentService", "pre Channel");
                // Previous and next channel need no extras, so these commands get null instead of
                // the intent.
                new PreChannelCommand(getApplicationContext(), null).execute();
                break;
            case 2:
                Logger2.i("IntentService", "next Channel");
                new NextChannelCommand(getApplicationContext(), null).execute();
                break;
            case 3:
                Logger2.i("IntentService", "play channel id");
                new PlayChannelIdCommand(getApplicationContext(), intent).execute();
                break;
            case 4:
                Logger2.i("IntentService", "play channel name");
                new PlayChannelCommand(getApplicationContext(), intent).playChannelByName();
                break;
            default:
                Logger2.i("IntentService", "action is invalid");
                break;
        }
        return START_STICKY;
    }
}
