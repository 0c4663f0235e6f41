package com.belviza.tvlive2.task;

import android.content.Context;

import com.belviza.base.task.BackgroundTask;
import com.belviza.tvlive2.utils.AdConfigLoader;

/**
 * Loads the ad slots (banners) of the pages.
 */
public class LoadBannerTask extends BackgroundTask {
    private final Context mContext;

    public LoadBannerTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        AdConfigLoader.getInstance(mContext).load();
    }
}
