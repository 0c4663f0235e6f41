/*
 * Holds process-wide SDK state and drives the ad flow. init stores the app identity and starts a
 * ConfigManager, which reports back through onConfigCallback. That callback publishes the config,
 * persists the product id, sets up TvManager and logging, and replays any TV name requested before
 * config arrived. startShowAd and stopShowAd attach and detach the column and pushed ad triggers,
 * which reach the host through the stored OpenAdListener. requestAdTemplate turns column ad data
 * into template requests and checks the callback count before answering the listener.
 */
package com.ralrebex.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateMagicData;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateResult;
import com.ralrebex.device.DeviceDataManager;
import com.ralrebex.sdk.common.ad.ColumnADTrigger;
import com.ralrebex.sdk.common.ad.PushedAdTrigger;
import com.ralrebex.sdk.common.ad.RequestAdTemplateListener;
import com.ralrebex.sdk.common.ad.data.ColumnAdData;
import com.ralrebex.sdk.common.controller.config.ConfigManager;
import com.ralrebex.sdk.common.controller.config.IConfig;
import com.ralrebex.sdk.common.listener.CommunicateListener;
import com.ralrebex.sdk.common.log.LogManager;
import com.ralrebex.sdk.common.socket.SocketManager;
import com.ralrebex.sdk.common.tv.TvManager;
import com.ralrebex.sdk.common.utils.Base64;
import com.ralrebex.device.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonAdApi implements ConfigManager.IConfigManagerCallback {
    public static final String TAG = "CommonAdApi";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String SP_NAME_USER = "user";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile CommonAdApi INSTANCE;
    public Context context;
    public String vendor;
    public String kySdkVersion;
    public String appKey;
    public int appId;
    public boolean bTest;
    public AppStatus appStatus = AppStatus.APP_STATUS_FOREGROUND;
    public AppPage appPage = AppPage.APP_PAGE_NOT_VIDEO_PLAY;
    public boolean bInit;
    public ConfigManager configManager;
    public int productId;
    public CommunicateListener communicateListener;
    public IConfig config;
    public int cacheInterval;
    public OpenAdListener openAdListener;
    public String cachedTvName;
    public ColumnADTrigger columnADTrigger;
    public PushedAdTrigger pushedAdTrigger;
    /**
     * Guards startShowAd against creating a second pair of triggers; it is true only while both
     * triggers are installed.
     */
    public boolean adOpened;

    public static CommonAdApi getInstance() {
        if (INSTANCE == null) {
            synchronized (CommonAdApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonAdApi();
                }
            }
        }
        return INSTANCE;
    }

    @Keep
    public void init(Context context, String vendor, String appKey,
                     int appId, boolean bTest, String kySdkVersion) {
        LogUtils.d(TAG, "init: " + vendor);
        if (bInit) {
            LogUtils.d(TAG, "It has been init.");
            return;
        }
        // Set before the arguments are checked, so once init has run, later calls return early
        // even when isValidStart failed the first time and no ConfigManager was made.
        bInit = true;
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // by this singleton.
        this.context = context.getApplicationContext();
        this.vendor = vendor;
        this.appKey = appKey;
        this.appId = appId;
        this.bTest = bTest;
        this.kySdkVersion = kySdkVersion;
        // The null check prevents a second ConfigManager; release clears it.
        if (isValidStart() && configManager == null) {
            LogUtils.d(TAG, "init config...");
            configManager = new ConfigManager();
            configManager.init(this);
        }
    }

    private boolean isValidStart() {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(vendor) && context != null;
    }

    public String getVendor() {
        return vendor;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAppId() {
        return appId;
    }

    public boolean isTest() {
        return bTest;
    }

    public String getUdId() {
        // Decimal text of the numeric id, so a failed lookup gives "0".
        return "" + getNumericUdId();
    }

    public long getNumericUdId() {
        try {
            return DeviceDataManager.getInstance().getDeviceId();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onConfigCallback(boolean success) {
        LogUtils.e(TAG, "onConfigCallback: " + success);
        if (!success) {
            LogUtils.e(TAG, "config info fail to fetch");
            return;
        }
        // Ordering matters: config must be set before the cached TV name is replayed, because
        // changeTV and the triggers treat a null config as "not ready".
        config = configManager.getConfig();
        setProductId(configManager.getProductId());
        TvManager.getInstance().init(configManager.getTvNameIdMap());
        LogManager.getInstance().init();

        // Replays only the last name passed to changeTV before config arrived; the cache is not
        // cleared afterwards, so getCachedTvName still returns it.
        if (!TextUtils.isEmpty(cachedTvName)) {
            TvManager.getInstance().changeTv(cachedTvName);
        }
    }

    @Keep
    public void changeTV(String tvName) {
        // Before the config callback TvManager has no name-to-id map, so the name is parked and
        // applied in onConfigCallback.
        if (config == null) {
            cachedTvName = tvName;
        } else {
            TvManager.getInstance().changeTv(tvName);
        }
    }

    @Keep
    public void leaveLiveTV() {
        // An empty name is passed straight through even before config is ready, with no caching.
        TvManager.getInstance().changeTv("");
    }

    public String getKySdkVersion() {
        return kySdkVersion;
    }

    @Keep
    public void release() {
        // Stops sockets and logging only; the ad triggers, the listener, config and bInit are left
        // as they are.
        SocketManager.getInstance().release();
        LogManager.getInstance().destroy();
        configManager = null;
    }

    public void setCommunicateListener(CommunicateListener communicateListener) {
        this.communicateListener = communicateListener;
    }

    public void setConfig(IConfig config) {
        this.config = config;
    }

    public IConfig getConfig() {
        return config;
    }

    public CommunicateListener getCommunicateListener() {
        return communicateListener;
    }

    public Context getContext() {
        return context;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public AppPage getAppPage() {
        return appPage;
    }

    public void setAppPage(AppPage appPage) {
        this.appPage = appPage;
    }

    public void setProductId(int productId) {
        this.productId = productId;
        // apply writes asynchronously, so the stored value may lag the field briefly; getProductId
        // prefers the field for that reason.
        context.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_PRODUCT_ID, productId)
            .apply();
    }

    public int getProductId() {
        // Any non-positive in-memory value falls back to storage: after a restart the field is 0,
        // so the id saved by an earlier config callback is returned, or 0 if none was ever saved.
        return productId > 0
            ? productId
            : context.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE)
            .getInt(KEY_PRODUCT_ID, 0);
    }

    public int getCacheInterval() {
        return cacheInterval;
    }

    public void setCacheInterval(int cacheInterval) {
        this.cacheInterval = cacheInterval;
    }

    public OpenAdListener getOpenAdListener() {
        return openAdListener;
    }

    public void startShowAd(OpenAdListener openAdListener) {
        if (!adOpened) {
            columnADTrigger = new ColumnADTrigger();
            columnADTrigger.start();
            pushedAdTrigger = new PushedAdTrigger();
            // Pushed ads arrive through the socket, so the trigger must be registered there to
            // receive them.
            SocketManager.getInstance().addOnReceiveListener(pushedAdTrigger);
            adOpened = true;
        }
        this.openAdListener = openAdListener;
    }

    public void stopShowAd() {
        // Cleared first so no delayed column ad or pushed ad can reach the old listener even if
        // triggers were never started.
        this.openAdListener = null;
        if (adOpened) {
            if (columnADTrigger != null) {
                columnADTrigger.stop();
                columnADTrigger = null;
            }
            if (pushedAdTrigger != null) {
                SocketManager.getInstance().removeOnReceiveListener(pushedAdTrigger);
                pushedAdTrigger = null;
            }
            adOpened = false;
        }
    }

    public boolean canOpenColumnAd() {
        // False whenever ads are not started, regardless of config.
        return columnADTrigger != null && columnADTrigger.canOpenColumnAd();
    }

    public String getCachedTvName() {
        return cachedTvName;
    }

    public void requestAdTemplate(ColumnAdData data, RequestAdTemplateListener listener) {

        // Every failure path answers with the same empty tuple ("", null, "", ""), so listeners
        // can treat an empty ad string as "no ad".
        if (data == null) {
            if (listener != null) {
                listener.onAdTemplate("", null, "", "");
            }
            return;
        }

        final String uaId = data.uaID;
        TemplateMagicData adCallback = getTemplateMagicData(data.ad);
        ArrayList<TemplateMagicData> callbacks = new ArrayList<>();
        List<ColumnAdData.CloudMagicData> cloudMagicData = data.callbacks;
        if (cloudMagicData != null && cloudMagicData.size() > 0) {
            for (ColumnAdData.CloudMagicData callbackData : cloudMagicData) {
                callbacks.add(getTemplateMagicData(callbackData));
            }
        }
        // Captured before the async call so the result can be checked against the number of
        // callbacks actually requested.
        final int size = callbacks.size();
        AdTemplateManager.getInstance().requestTemplates(adCallback, callbacks, uaId, new ResultListener() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes AdTemplateManager delivers a TemplateResult; a null result
                // fails the check and yields the empty answer.
                handleResult((TemplateResult) object);
            }

            @Override
            public void onFailed(String error) {
                if (listener != null) {
                    listener.onAdTemplate("", null, "", "");
                }
            }

            public void handleResult(TemplateResult result) {
                boolean checkPassed = false;
                if (result != null) {
                    checkPassed = checkCallbacks(size, result.callbacks);
                }
                if (listener != null) {
                    if (checkPassed) {
                        // Passes the request's uaId but the ua taken from the result.
                        listener.onAdTemplate(result.ad, result.callbacks, uaId, result.ua);
                    } else {
                        listener.onAdTemplate("", null, "", "");
                    }
                }
            }
        });

    }

    private TemplateMagicData getTemplateMagicData(ColumnAdData.CloudMagicData data) {
        TemplateMagicData magicData = new TemplateMagicData();
        // A null entry still produces an empty TemplateMagicData, so the request list keeps one
        // slot per input callback.
        if (data != null) {
            magicData.hash = data.hash;
            try {
                // On a decode failure the hash is kept and data stays unset; the exception is only
                // logged.
                byte[] decode = Base64.decode(data.data);
                magicData.data = decode;
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }
        return magicData;
    }

    /**
     * Accepts a result only when it returns exactly as many callbacks as were sent and none is
     * empty; a null list counts as zero. Example: 3 sent and 2 returned fails; 0 sent and null
     * returned passes; 2 sent with ["a", ""] fails.
     */
    private boolean checkCallbacks(int originSize, List<String> callbacks) {
        int newSize = 0;
        if (callbacks != null) {
            newSize = callbacks.size();
        }

        if (originSize != newSize) {
            LogUtils.d(TAG, "size is not same");
            return false;
        }

        if (newSize == 0) {
            LogUtils.d(TAG, "size is 0");
            return true;
        }

        for (String c : callbacks) {
            if (TextUtils.isEmpty(c)) {
                return false;
            }
        }
        return true;
    }


}
