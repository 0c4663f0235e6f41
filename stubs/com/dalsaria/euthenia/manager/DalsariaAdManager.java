// A stand-in for the Euthenia ad SDK's manager (com.dalsaria.euthenia.manager), an ad service that
// is not rebuilt: it keeps the app's context from init and whether an exit or splash ad is on
// screen; it has no ads to show.
package com.dalsaria.euthenia.manager;

import android.content.Context;

public class DalsariaAdManager {
    private static final DalsariaAdManager instance = new DalsariaAdManager();

    private Context applicationContext;
    private boolean exitOrSplashShowing;

    public static DalsariaAdManager getInstance() {
        return instance;
    }

    /** The SDK's start, by the app's ad set-up. */
    public void init(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setExitOrSplashShowing(boolean showing) {
        exitOrSplashShowing = showing;
    }
}
