package com.belviza.tvlive2.manager;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.util.ChannelManager;

/**
 * Sets up what the plug-in's parts share before anything loads: the channel list's context and
 * whether the log is written.
 */
public class InitManager {

    private static final InitManager INSTANCE = new InitManager();

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean logEnabled) {
        Logger.enabled = logEnabled;
        ChannelManager.getInstance().init(context);
    }
}
