package com.belviza.tvlive2.util;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive.base.service.P2PManager;

/**
 * The older Application's start work off the main thread: starts the P2P engine the live streams
 * play through.
 */
public class StartupTask extends Thread {
    private final Context context;

    public StartupTask(Context context) {
        super("StartupTask");
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        Logger.info("start p2p service in application");
        P2PManager.getInstance(context).start();
    }
}
