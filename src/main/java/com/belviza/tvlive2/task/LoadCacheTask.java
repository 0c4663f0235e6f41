package com.belviza.tvlive2.task;

import android.content.Context;
import android.content.Intent;

import com.belviza.base.task.BackgroundTask;
import com.belviza.tvlive2.cache.DataCacheService;

/**
 * Starts the data cache service, so that the channel categories it keeps stay while the screens
 * bind to it and leave.
 */
public class LoadCacheTask extends BackgroundTask {
    private final Context mContext;

    public LoadCacheTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        mContext.startService(new Intent(mContext, DataCacheService.class));
    }
}
