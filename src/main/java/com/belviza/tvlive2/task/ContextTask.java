package com.belviza.tvlive2.task;

import android.content.Context;

import com.belviza.tvlive2.util.ChannelManager;

/**
 * Readies the channel list for a client that binds to the player service.
 */
public class ContextTask implements Runnable {

    private final Context context;

    public ContextTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ChannelManager.getInstance().init(context);
    }
}
