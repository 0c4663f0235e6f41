package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Map;

/**
 * One command of the phone remote control, with the parameters the phone sent. Commands for the
 * player reach the live screen as ACTION_PLAYER broadcasts, the ones it listens to.
 */
public abstract class RemoteCommand {

    protected final Context context;
    protected final Map<String, String> params;

    protected RemoteCommand(Context context, Map<String, String> params) {
        this.context = context;
        this.params = params;
    }

    protected String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    protected void sendPlayerAction(String actionName, String extraKey, String extraValue) {
        Intent intent = new Intent("ACTION_PLAYER");
        intent.putExtra("ACTION_NAME", actionName);
        if (extraKey != null) {
            intent.putExtra(extraKey, extraValue);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract RemoteControlerJson execute();
}
