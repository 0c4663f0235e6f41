package com.ralrebex.sdk.eco;

import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.OpenAdListener;

import java.util.HashMap;
import java.util.List;

/**
 * The ecological ad module: while it runs, the SDK triggers column and pushed ads
 * (CommonAdApi.startShowAd) and hands them to it; this build has no ad window to open them in, so
 * they are logged.
 */
public class InternalEcologicalAdApi implements OpenAdListener {

    public static final String TAG = "InternalEcologicalAdApi";
    public static final InternalEcologicalAdApi INSTANCE = new InternalEcologicalAdApi();

    public boolean started;

    public static InternalEcologicalAdApi getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        CommonAdApi.getInstance().startShowAd(this);
        LogUtil.debug(TAG, "init");
    }

    public synchronized void release() {
        if (!started) {
            return;
        }
        started = false;
        CommonAdApi.getInstance().stopShowAd();
        LogUtil.debug(TAG, "release");
    }

    @Override
    public void openColumnAd(String uri, int previousTvId, int currentTvId) {
        LogUtil.debug(TAG, "openColumnAd " + uri + ": " + previousTvId + " -> " + currentTvId);
    }

    @Override
    public void openAloneAd(String instanceId, HashMap params, int level, List<String> callbacks, String uaId, String ua) {
        LogUtil.debug(TAG, "openAloneAd " + instanceId + ", level " + level);
    }
}
