/*
 * Provides the static entry point that sets up the SDK once per process and tears it down. init
 * checks the context's process and the vendor and app key, and stores them in static fields. It
 * then starts the common ad layer, ad templates, ad API, socket manager, inner proxy and optional
 * ecological module, in that order. Two listener objects pass callbacks from the common layer and
 * the socket manager back to the inner proxy, which supplies the DA value and the statistics API.
 * release stops these parts and clears the initialized flag so init can run again.
 */
package com.ralrebex.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.sdk.ad.api.AdApi;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.api.exception.KyException;
import com.ralrebex.sdk.api.statistics.IKyStatisticsApi;
import com.ralrebex.sdk.common.AppPage;
import com.ralrebex.sdk.common.AppStatus;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.Config;
import com.ralrebex.sdk.common.listener.CommunicateListener;
import com.ralrebex.sdk.common.net.CommonParams;
import com.ralrebex.sdk.common.socket.OnStatisticsListener;
import com.ralrebex.sdk.common.socket.SocketManager;
import com.ralrebex.sdk.eco.InternalEcologicalAdApi;
import com.ralrebex.sdk.kyapi.KyApiInnerProxy;
import com.ralrebex.sdk.kyapi.util.DebugConfig;

import java.util.HashMap;
import java.util.Map;

import app.core.StringUtils;

public class SdkApi {
    public static final String TAG = "SdkApi";
    public static Context applicationContext;
    public static String sVendor;
    public static String sAppKey;
    public static String sProcessName;
    /**
     * Guards init against repeated calls; init sets it to true once the checks pass, and release
     * resets it to false.
     */
    public static boolean sInitialized = false;
    public static boolean sTest;
    /**
     * Handed to CommonAdApi during init; it gives the common layer the inner proxy's DA value and
     * reports whether the ecological module is present.
     */
    public static CommunicateListener communicateListener = new CommunicateListener() {

        @Override
        public String getDA() {
            return KyApiInnerProxy.getInstance().getDa();
        }

        @Override
        public boolean hasEcologicalAdModule() {
            // The module is probed by asking for its instance; any Throwable, including a missing
            // class, counts as absence and returns false instead of propagating.
            try {
                InternalEcologicalAdApi.getInstance();
                return true;
            } catch (Throwable t) {
                LogUtil.debug(TAG, "no ecological ad module");
                return false;
            }
        }
    };

    /**
     * Throws KyException when context is null or the running process differs from the expected
     * one. An empty processName means the package name is expected, so init(ctx, v, k, 7) passes
     * only in the app's main process.
     */
    public static void checkContext(Context context, String processName) {
        if (context == null) {
            throw new KyException("Context is null.");
        } else {
            String com = null;
            if (TextUtils.isEmpty(processName)) {
                com = context.getPackageName();
            } else {
                com = processName;
            }

            if (!com.equals(currentProcessName(context))) {
                throw new KyException(StringUtils.concat("Current process is not in process: ", com));
            }
        }
    }

    /**
     * Matches this process's pid against the running app processes. If the service or list is
     * unavailable, or no entry matches, it falls back to the process name declared in the
     * application info.
     */
    private static String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /**
     * Rejects null and empty strings alike and names the parameter in the message, e.g. "vendor is
     * empty.".
     */
    public static void checkParams(String param, String paramName) {
        if (TextUtils.isEmpty(param)) {
            throw new KyException(StringUtils.concat(paramName, " is empty."));
        }
    }

    public static String getSdkVersion() {
        return BuildInfo.VERSION_NAME;
    }

    public static int getSdkVersionCode() {
        return BuildInfo.VERSION_CODE;
    }

    public static String getVendor() {
        return sVendor;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getProcessName() {
        return sProcessName;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isTest() {
        return sTest;
    }

    public static void setAppStatus(AppStatus appStatus) {
        CommonAdApi.getInstance().setAppStatus(appStatus);
    }

    public static void setAppPage(AppPage appPage) {
        CommonAdApi.getInstance().setAppPage(appPage);
    }

    /**
     * Delegates with defaultValue false, which DebugConfig receives as the fallback when it
     * decides test mode.
     */
    public static void init(final Context context, String vendor, String appKey, final int productId) {
        init(context, vendor, appKey, productId, false);
    }

    /**
     * Delegates with an empty process name, so checkContext expects the package name.
     */
    public static void init(final Context context, String vendor, String appKey, final int productId, final boolean defaultValue) {
        init(context, vendor, appKey, productId, "", defaultValue);
    }

    public static void init(final Context context,
                            String vendor,
                            final String appKey,
                            final int productId,
                            String processName,
                            final boolean defaultValue) {
        Log.d("SdkApi", StringUtils.builder("initialize = ").append(sInitialized).toString());

        // Repeat calls return at once, even with a different vendor or app key, until release
        // resets the flag.
        if (sInitialized) {
            return;
        }

        // Test mode is resolved first because it decides whether logging is on and whether the
        // template and socket parts run in release mode.
        final boolean test = DebugConfig.isTestMode(context, defaultValue);
        LogUtil.enabled = DebugConfig.isLogable(context, test);
        // The application context is stored rather than the caller's context, so this static field
        // does not keep an Activity alive.
        applicationContext = context.getApplicationContext();
        sVendor = vendor;
        sAppKey = appKey;
        sProcessName = processName;
        sTest = test;
        checkContext(context, processName);
        checkParams(vendor, "vendor");
        checkParams(appKey, "appKey");
        // The flag is set only after the checks above pass, so a KyException from them lets a
        // later init call run again.
        sInitialized = true;
        CommonParams.initParams(context, vendor, appKey, test, getSdkVersion());
        // Config must be initialised before the Config.isRelease calls below; combined with !test
        // it gives the release switch passed to AdTemplateManager and SocketManager.
        Config.init("release");

        Log.d("SDKApi", "init: " + vendor + ", test: " + test);

        final CommonAdApi commonAdApi = CommonAdApi.getInstance();
        commonAdApi.setCommunicateListener(communicateListener);
        commonAdApi.init(context, vendor, appKey, productId, test, getSdkVersion());
        // Receives two product ids as strings: the one CommonAdApi reports after its init, and the
        // productId argument.
        AdTemplateManager.getInstance()
                .init(applicationContext, String.valueOf(commonAdApi.getProductId()), commonAdApi.getUdId(),
                        String.valueOf(productId), Config.isRelease() && !test);
        AdApi.init(context, sVendor, sAppKey, sProcessName, test);
        // The listener is registered before SocketManager.init runs, so it is in place for any
        // callback raised during socket setup.
        SocketManager.getInstance().setOnStatisticsListener(sOnStatisticsListener);
        SocketManager.getInstance().init(applicationContext, productId, Config.isRelease() && !test);
        KyApiInnerProxy.getInstance().startLoad();

        // The ecological module is optional; if it is absent or fails, the error is logged and
        // init still completes, using the same probe as hasEcologicalAdModule.
        try {
            InternalEcologicalAdApi.getInstance().init();
        } catch (Throwable t) {
            LogUtil.printException(t);
        }

    }

    /**
     * Registered with SocketManager during init. Each callback looks up the statistics API from
     * the inner proxy at call time and only logs when it is null. Any Throwable from the API is
     * printed rather than rethrown, so no exception reaches the caller.
     */
    public static OnStatisticsListener sOnStatisticsListener = new OnStatisticsListener() {
        @Override
        public void init(boolean test) {
            IKyStatisticsApi statisticsApi = KyApiInnerProxy.getInstance().getStatisticsApi();
            if (statisticsApi != null) {
                // The statistics API is keyed by the numeric device id and gets CommonAdApi's
                // product id under "vendorid". Release mode here comes from Config alone, and the
                // test flag is passed separately.
                long id = CommonAdApi.getInstance().getNumericUdId();
                LogUtil.debug(TAG, "init statisticsApi, id = " + id);
                final String sdkVersion = getSdkVersion();
                final Map<String, String> extraParams = new HashMap<>();
                extraParams.put("vendorid", "" + CommonAdApi.getInstance().getProductId());
                try {
                    statisticsApi.init(SdkApi.applicationContext, id, Config.isRelease(), sdkVersion, extraParams, test);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                LogUtil.debug(TAG, "init statisticsApi is null");
            }
        }

        @Override
        public void shutdown() {
            IKyStatisticsApi statisticsApi = KyApiInnerProxy.getInstance().getStatisticsApi();
            if (statisticsApi != null) {
                LogUtil.debug(TAG, "shutdown statisticsApi");
                try {
                    statisticsApi.shutdown();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                LogUtil.debug(TAG, "shutdown statisticsApi is null");
            }
        }

        @Override
        public void refreshConfig(Map<String, String> config) {
            IKyStatisticsApi statisticsApi = KyApiInnerProxy.getInstance().getStatisticsApi();
            if (statisticsApi != null) {
                LogUtil.debug(TAG, "refreshConfig statisticsApi");
                try {
                    statisticsApi.refreshConfig(SdkApi.applicationContext, config);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                LogUtil.debug(TAG, "refreshConfig statisticsApi is null");
            }
        }

        @Override
        public void onSocketDisconnect() {
            IKyStatisticsApi statisticsApi = KyApiInnerProxy.getInstance().getStatisticsApi();
            if (statisticsApi != null) {
                LogUtil.debug(TAG, "onSocketDisconnect statisticsApi");
                try {
                    statisticsApi.onSocketDisconnect();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                LogUtil.debug(TAG, "onSocketDisconnect statisticsApi is null");
            }
        }
    };

    /**
     * Stops the ad API, inner proxy, optional ecological module and common layer in that order.
     * The stored vendor, key and context stay set until the next init overwrites them.
     */
    public static void release() {

        Log.d("SDKApi", "release ...");

        AdApi.getInstance().release();
        KyApiInnerProxy.getInstance().release();

        try {
            InternalEcologicalAdApi.getInstance().release();
        } catch (Throwable t) {
            LogUtil.printException(t);
        }
        CommonAdApi.getInstance().release();

        // Clearing the flag last lets a following init run in full again.
        sInitialized = false;
    }
}
