package com.belviza.tvlive2.receiver;

import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.rpc.WebService;

/**
 * Run when the network is back: the phone remote control's server is started again if it could
 * not run without a network (starting the service starts a stopped server only).
 */
class NetworkRestoredTask implements Runnable {

    private final NetworkConnectionReceiver receiver;
    private final Context context;

    NetworkRestoredTask(NetworkConnectionReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        Logger.info("NetworkConnectionReceiver", "network restored");
        try {
            context.startService(new Intent(context, WebService.class));
        } catch (Exception e) {
            Logger.error("NetworkConnectionReceiver", "restart web service", e);
        }
    }
}
