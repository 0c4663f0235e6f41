/*
 * Turns intents from other apps into command objects. onStartCommand matches the action against
 * four fixed strings and copies the needed extras into a string map. It then hands a new command
 * to the CommandExecutor created in onCreate.
 */
package com.belviza.tvlive2.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.rpc.webcommand.ChangeChannelCommand;
import com.belviza.tvlive2.rpc.webcommand.CommandExecutor;
import com.belviza.tvlive2.rpc.webcommand.NextChannelCommand;
import com.belviza.tvlive2.rpc.webcommand.PlayUrlCommand;
import com.belviza.tvlive2.rpc.webcommand.PreChannelCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 处理其他应用发过来的命令
 */

public class IntentService extends BaseService {

    private LocalBroadcastManager broadcastManager;
    CommandExecutor commandDispatcher;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        commandDispatcher = new CommandExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY is returned on every path, so the system may restart the service later and
        // deliver a null intent, which lands here.
        if (intent == null) {
            Logger.debug("IntentService","[IntentService] -> intent is null");
            return START_STICKY;
        }

        String action = intent.getAction();
        Logger.debug("IntentService","[IntentService] -> action = " + action);
        // Missing, empty and unrecognized actions are only logged; no command is dispatched for
        // them.
        if (action == null || action.isEmpty()) {
            Logger.debug("IntentService","[IntentService] -> action is null");
        } else if (action.equals("com.belviza.tvlive2.ChangeChannel")) {
            String channelNum = intent.getStringExtra("channel_num");
            Logger.debug("IntentService","[IntentService] -> channel number = " + channelNum);

            // channel_num is copied under the same key even when the extra is absent, so the
            // command can receive a null value.
            Map<String, String> p = new HashMap<String, String>();
            p.put("channel_num", channelNum);
            commandDispatcher.dispatch(new ChangeChannelCommand(getApplicationContext(), p));
        } else if (action.equals("com.belviza.tvlive2.PreChannel")) {
            // Previous and next channel commands take no parameters, so null is passed instead of
            // a map.
            commandDispatcher.dispatch(new PreChannelCommand(getApplicationContext(), null));
        } else if (action.equals("com.belviza.tvlive2.NextChannel")) {
            commandDispatcher.dispatch(new NextChannelCommand(getApplicationContext(), null));
        } else if (action.equals("com.belviza.tvlive2.playUrl")) {
            String url = intent.getStringExtra("channel_url");
            String dataSource = intent.getStringExtra("data_source");
            Logger.debug("IntentService","[IntentService] -> play channel url = " + url);

            // Both extras are stored even when absent, so PlayUrlCommand may see null channel_url
            // or data_source values.
            Map<String, String> p = new HashMap<String, String>();
            p.put("channel_url", url);
            p.put("data_source", dataSource);
            commandDispatcher.dispatch(new PlayUrlCommand(getApplicationContext(), p));
        } else {
            Logger.debug("IntentService", "[IntentService] -> action invalid");
        }

        return START_STICKY;
    }
}
