/*
 * Sets up the app process when it starts: shared configuration, networking, logging, login,
 * analytics, push and crash reporting, plus memory-pressure and activity-visibility hooks.
 * attachBaseContext stores the base context in appContext before onCreate runs, and most
 * initializers receive it. Every process installs the crash handler. Only the main process, or one
 * whose name cannot be read, runs the remaining setup. AppConfig.init comes first because later
 * steps read the version, channel and debug flag from it. The crash/upgrade SDK and the analytics
 * client start on a separate thread so that onCreate does not wait on them.
 */
package com.ralredor.tvlive2.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.ifly.TalkService;
import com.ralredor.tvcore.tea.TeaTracker;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.ralredor.tvlive2.push.PushHelper;

import app.core.UserDefinedUtils;
import app.core.ApiUrls;
import app.core.AppConfig;
import app.core.AppConfigManager;
import app.core.ViewFactoryInstaller;
import app.core.AppUtils;
import app.core.BuglyUpgradeListener;
import com.belviza.tvlive2.AppConstants;
import app.core.CacheVaryInterceptor;
import app.core.CoinManager;
import app.core.ContextPatcher;
import app.core.CrashReportHandler;
import app.core.EarlyInit;
import app.core.FlowPriorityCalculator;
import app.core.IdProvider;
import app.core.LoginManager;
import app.core.Logger2;
import app.core.NetLogUtils;
import app.core.NetworkSpeedMonitor;
import app.core.PrefStore;
import app.core.SettingsHolder;

public class LiveApplication extends Application {

    /**
     * Null until attachBaseContext runs; it holds the base context, not this Application.
     */
    public static Context appContext;

    /**
     * The flag follows whichever start or stop event came last across all activities; it is not a
     * count of visible activities.
     */
    public final void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppConfig.isRegistered = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppConfig.isRegistered = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both calls come after super.attachBaseContext, so the application already has its base
        // context when they run.
        ContextPatcher.attach(this);
        EarlyInit.run();
        appContext = base;
    }

    public final void registerMemoryCallbacks() {
        registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                try {
                    // The event value is the OS release string.
                    UserDefinedUtils.trackEventWithValue(appContext,"LowMemory", String.valueOf(Build.VERSION.RELEASE));
                    // SettingsHolder's store exists only after its init in onCreate; without it
                    // the counter update is skipped and the cache is still cleared.
                    PrefStore store = SettingsHolder.instance.store;
                    if (store != null) {
                        // Each low-memory call adds one to the persisted "low_memory" counter, so
                        // a stored 2 becomes 3.
                        int count = store.preferences.getInt("low_memory", 0) + 1;
                        store.editor.putInt("low_memory", count).apply();
                    }
                    Glide.get(LiveApplication.this).clearMemory();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTrimMemory(int level) {
                try {
                    // The value joins release and level, so Android 9 hiding its UI sends "9--20".
                    UserDefinedUtils.trackEventWithValue(appContext,"TrimMemory", Build.VERSION.RELEASE + "--" + level);
                    // When the UI is hidden, the whole Glide memory cache is dropped; Glide still
                    // receives every level through trimMemory.
                    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                        Glide.get(LiveApplication.this).clearMemory();
                    }
                    Glide.get(LiveApplication.this).trimMemory(level);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
        EarlyInit.run();
        // Installed before the process check, so secondary processes also get crash handling.
        new CrashReportHandler().install();
        String processName = AppUtils.getCurrentProcessName();
        // A null process name is treated as the main process.
        if(processName == null || processName.equals(getPackageName())){
            AppConfig.init("YOUR_APP_KEY", "com.belviza.tvlive2", "2.13.27", 269, AppConstants.DEFAULT_VALUE.intValue(), "0", "release");
            NetLogUtils.initLogger(appContext);
            NetworkSpeedMonitor.start(appContext);
            AppConfigManager.getInstance().init(appContext);
            CoinManager.getInstance().setContext(appContext);
            // Must run before registerMemoryCallbacks, which reads this holder's store.
            SettingsHolder.getInstance().init(appContext, "dalsaria20200929");
            AppConfig.setCallback(new FlowPriorityCalculator());
            if (!AppConfig.isDebugBuild()) {
                Logger2.setLogLevel(4);
            }
            ViewFactoryInstaller.getInstance(this).init();
            registerMemoryCallbacks();
            registerActivityLifecycle();
            // Must run before TeaTracker.initTea, which reads the user id from this manager.
            LoginManager.getInstance().init(this, AppConfig.getAppVersion());
            // The live screen's login panel (tvcore.login) asks for its QR codes through its own manager.
            com.ralredor.tvcore.login.LoginManager.getInstance().init(this, AppConfig.getAppVersion());
            // The shared HTTP client is built with the cache interceptor.
            NetLogUtils.initHttpClient(this, new CacheVaryInterceptor(this));
            ApiUrls.getInstance().init(this);

            // Push setup follows the Umeng common SDK init, which PushHelper runs after.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppConfig.getMarketChannel(), UMConfigure.DEVICE_TYPE_BOX, "YOUR_UMENG_PUSH_SECRET");
            PushHelper.init(this);
            // Runs alongside the rest of onCreate, so code below must not depend on the
            // crash/upgrade SDK or analytics being ready.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(LiveApplication.this);
                    String currentProcess = AppUtils.getCurrentProcessName();
                    // Crash upload is enabled only for the main process, or when the name cannot
                    // be read.
                    strategy.setUploadProcess(currentProcess == null || LiveApplication.this.getPackageName().equals(currentProcess));
                    strategy.setAppChannel(AppConfig.getMarketChannel());
                    // Upgrade settings are set before Bugly.init reads them. Checks, Wi-Fi
                    // downloads, hotfixes and installs are all manual, and results go to
                    // BuglyUpgradeListener.
                    Beta.initDelay = 0L;
                    Beta.autoInit = true;
                    Beta.autoCheckUpgrade = false;
                    Beta.autoDownloadOnWifi = false;
                    Beta.enableHotfix = false;
                    Beta.autoInstallApk = false;
                    Beta.upgradeListener = new BuglyUpgradeListener(LiveApplication.this);
                    Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
                    // Analytics is keyed by the device id from IdProvider.
                    Moneyball.init(LiveApplication.this, IdProvider.getInstance(appContext).getId(), "YOUR_APP_KEY", "dalsaria20200929");

                }
            }).start();

            // Five action strings in this order: change, previous, next, play by id, play by name.
            TalkService.configure("com.ralredor.tvlive2.player.ChangeChannel",
                    "com.ralredor.tvlive2.player.PreChannel",
                    "com.ralredor.tvlive2.player.NextChannel",
                    "com.ralredor.tvlive2.player.PlayChannelId",
                    "com.ralredor.tvlive2.player.PlayChannelName");

            // Launch time comes from the server clock kept by AppConfigManager, which is
            // initialized earlier in this method.
            TeaTracker.sLaunchTime = AppConfigManager.getInstance().getServerTimeMillis();
            // Debug builds report under the debug app id.
            TeaTracker.initTea(this, AppConfig.isDebugBuild() ? "YOUR_TEA_DEBUG_APP_ID" : "YOUR_TEA_APP_ID", AppConfig.getMarketChannel(), LoginManager.getInstance().getUserId());
        }
    }
}
