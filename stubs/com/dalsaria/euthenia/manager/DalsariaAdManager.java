// A stand-in for the Euthenia ad SDK's manager (com.dalsaria.euthenia.manager), an ad service that
// is not rebuilt: it keeps the app's context from init and whether an exit or splash ad is on
// screen; it has no ads to show.
package com.dalsaria.euthenia.manager;

import android.app.Activity;
import android.content.Context;

import com.dalsaria.euthenia.ui.IAdContainer;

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

    /** The exit ad in full screen on the given background colour: none (no ads here). */
    public IAdContainer createExitAdFullContainer(Activity activity, int backgroundColor) {
        return null;
    }
}
