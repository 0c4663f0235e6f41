package com.belviza.tvlive2.task;

import android.content.Context;

import com.belviza.base.task.BackgroundTask;
import com.ralredor.tvcore.config.GlobalSwitchConfig;

/**
 * Loads the server's switch settings ("switch_config" document).
 */
public class LoadConfigTask extends BackgroundTask {
    private final Context mContext;

    public LoadConfigTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        GlobalSwitchConfig.getInstance(mContext).load();
    }
}
