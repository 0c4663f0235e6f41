package com.belviza.tvlive2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.utils.IntentUtils;

/**
 * Any broadcast received triggers the check, because the incoming intent is never read.
 */
public class RestartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ask for a restart only when the app is not already running
        if (!AppUtils.isAppRunning(context)) {
            // This only broadcasts the restart request and does not restart anything here.
            context.sendBroadcast(IntentUtils.getRestartIntent(context));
        }
    }

}
