package com.belviza.tvlive2.task;

import android.content.Context;

import com.belviza.base.task.BackgroundTask;
import com.belviza.tvlive2.util.ChannelLoader;

/**
 * Loads the channel lists the plug-in starts with (user-defined channels and channel files).
 */
public class LoadStartupDataTask extends BackgroundTask {
    private final Context mContext;

    public LoadStartupDataTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        ChannelLoader.load(mContext);
    }
}
