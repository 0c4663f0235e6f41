package com.belviza.tvlive2.util;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive.base.service.P2PManager;

/**
 * The older Application's end work: stops the P2P engine StartupTask started.
 */
public class ShutdownTask extends Thread {
    private final Context context;

    public ShutdownTask(Context context) {
        super("ShutdownTask");
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        Logger.info("stop p2p service in application");
        P2PManager.getInstance(context).stop();
    }
}
