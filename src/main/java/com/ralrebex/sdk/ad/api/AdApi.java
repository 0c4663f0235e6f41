/*
 * Process-wide entry point of the ad SDK. A single AdApi held by InstanceHolder is filled once by
 * init with the application context, vendor, app key and test flag, and later read through its
 * getters. Each create method builds a new factory around the context it is given. release clears
 * the shared material cache but does not undo init.
 */
package com.ralrebex.sdk.ad.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.ralrebex.sdk.ad.cache.AdMaterialCache;
import com.ralrebex.sdk.ad.ui.factory.ChannelColumnAdFactory;
import com.ralrebex.sdk.ad.ui.factory.SplashAdFactory;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.ad.util.RalrebexUtils;

public class AdApi {
    public Context context;
    public String vendor;
    public String appKey;
    public boolean bInit;
    public boolean bTest;
    public static final String TAG = "AdApi";

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which getInstance does.
         */
        public static AdApi ins = new AdApi();

        public static AdApi get() {
            return ins;
        }
    }

    @Keep
    public static AdApi getInstance() {
        return InstanceHolder.get();
    }

    public static void init(Context ctx, String vendor, String appKey, String extra, boolean bTest) {
        LogUtil.debug(TAG, "init: " + vendor);
        // The do-while(false) only gives break a way to skip setup, so later calls keep the first
        // call's vendor, appKey and bTest whatever their arguments.
        do {
            AdApi instance = getInstance();
            if (instance.bInit) {
                LogUtil.debug(TAG, "It has been init.");
                break;
            }
            instance.bInit = true;
            // Stores the application context rather than the one passed in, so the singleton does
            // not hold on to a short-lived Activity context.
            instance.context = ctx.getApplicationContext();
            instance.vendor = vendor;
            instance.appKey = appKey;
            instance.bTest = bTest;

            RalrebexUtils.init();
            LogUtil.debug(TAG, "init finish...");
        } while (false);
    }

    @Keep
    public IAd createSplashAd(Context context) {
        LogUtil.debug(TAG, "createSplashAd...");
        return new SplashAdFactory(context);
    }

    @Keep
    public IAd createChangeChannelColumnAd(Context context) {
        LogUtil.debug(TAG, "createChangeChannelColumnAd...");
        return new ChannelColumnAdFactory(context);
    }

    public void release() {
        AdMaterialCache.release();
    }

    public boolean isTest() {
        return bTest;
    }

    public String getVendor() {
        return vendor;
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getApplicationContext() {
        return context;
    }
}
