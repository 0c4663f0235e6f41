/*
 * Process-wide ad settings in a lazily created singleton; init must run before getContext or
 * createSplashAd, which otherwise throw IllegalStateException.
 */
package com.ralrebex.ad;

import android.content.Context;

import com.ralrebex.ad.sdk.ISplashAd;

public class KyAdManager {

    public static final int CREATIVE_TYPE_PICTURE = 1;

    private boolean initialized;
    private Context appContext;
    private String appId;

    private KyAdManager() {

    }

    public static KyAdManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        private static KyAdManager instance = new KyAdManager();
    }

    /**
     * Only the first call takes effect, and later calls are ignored even with a different appId.
     */
    public void init(Context context, String appId) {

        if (!initialized) {
            initialized = true;
            // Keeps the application context, not the caller's, since the singleton outlives any
            // Activity.
            this.appContext = context.getApplicationContext();
            this.appId = appId;
        }
    }

    public boolean isInited() {
        return this.initialized;
    }

    public Context getContext() {
        checkInited();
        return this.appContext;
    }

    private void checkInited() {
        if (!initialized) {
            throw new IllegalStateException("You must invoke init method first");
        }
    }

    /**
     * Each call returns a new splash ad bound to the stored appId.
     */
    public ISplashAd createSplashAd() {
        checkInited();
        return new SplashAdImpl(appId);
    }
}
