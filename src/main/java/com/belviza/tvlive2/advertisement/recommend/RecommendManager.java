package com.belviza.tvlive2.advertisement.recommend;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.entity.ExitRecommend;
import com.belviza.tvlive2.listener.RecommendCallback;

/**
 * A plain stand-in for the app-recommendation service (a promotion service, not rebuilt): it
 * finds no recommendation, so the exit dialog shows none.
 */
public class RecommendManager {

    private static RecommendManager instance;
    private ExitRecommend exitRecommend;

    public static synchronized RecommendManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendManager();
        }
        return instance;
    }

    public void loadExitRecommend() {
        Logger.debug("RecommendManager", "no exit recommendation");
    }

    public ExitRecommend getExitRecommend() {
        return exitRecommend;
    }

    /** Downloads the recommended app; there is none here, so the callback is told it failed. */
    public void load(ExitRecommend recommend, RecommendCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }
}
