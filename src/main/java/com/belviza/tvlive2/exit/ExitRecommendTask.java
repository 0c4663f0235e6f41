package com.belviza.tvlive2.exit;

import android.content.Context;

import com.belviza.base.task.BackgroundTask;
import com.belviza.tvlive2.advertisement.recommend.RecommendManager;

/**
 * Loads the recommendation the exit dialog shows.
 */
public class ExitRecommendTask extends BackgroundTask {
    private final Context mContext;

    public ExitRecommendTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        RecommendManager.getInstance(mContext).loadExitRecommend();
    }
}
