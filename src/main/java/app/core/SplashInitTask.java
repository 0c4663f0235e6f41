/*
 * Progress callback that runs the splash-screen startup sequence. It initializes the plugin,
 * collects device info, loads config and checks for plugin updates. It then times the update check
 * and counts down the presenter's latch. Next it starts the first live channel, loads cached
 * offline programs and the splash ad view, stores whether ads count as mobile, and optionally
 * starts hot patching. Each step that blocks on I/O runs on a new thread when called from the main
 * looper, and inline otherwise.
 */
package app.core;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.meituan.robust.PatchExecutor;
import com.umeng.analytics.MobclickAgent;

public class SplashInitTask implements ProgressListener {
    public final SplashPresenterHost owner;

    public SplashInitTask(SplashPresenterHost owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int i) {
        // Common HTTP params from the presenter's context are passed to the plugin before any
        // reflective plugin call below.
        PluginInvoker2.initParams(HttpUtils.buildCommonParams(owner.presenter.context));
        PluginInvoker2.setDebug(AppConfig2.debugMode);
        PluginHolder plugin = PluginInvoker2.pluginHolder;
        // initDeviceState is called only when a plugin and its class are loaded; a failure is
        // logged and startup continues.
        if (plugin != null) {
            Class<?> pluginClass = plugin.pluginClass;
            if (pluginClass != null) {
                try {
                    ReflectionUtils.invokeMethod(null, pluginClass, "initDeviceState", new Object[0]);
                } catch (Throwable e) {
                    Log.e("Plugin", "", e);
                }
            }
        }
        // Work is moved to a background thread when called on the main thread
        DeviceInfoCollector collector = DeviceInfoCollector.instance;
        // The application context is stored on the shared collector before it runs, whichever
        // thread it runs on.
        collector.context = owner.presenter.context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new DeviceInfoCollectThread(collector).start();
        } else {
            collector.collect();
        }
        PluginBridge.getCuuidData(owner.presenter.context);
        ConfigLoader configLoader = ConfigLoader.instance;
        configLoader.context = owner.presenter.context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new ThreadTaskRunner(configLoader).start();
        } else {
            configLoader.load();
        }
        PluginUpdater instance = PluginUpdater.instance;
        Context context = owner.presenter.context;
        boolean z = AppConfig2.debugMode;
        Context applicationContext = context.getApplicationContext();
        // When on the main thread, the update check runs on a new thread, so the elapsed time
        // below covers only starting it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new PluginUpdateRunnable(instance, applicationContext, z)).start();
        } else {
            instance.checkUpdate(applicationContext, z);
        }
        BaseSplashPresenter presenter = owner.presenter;
        // pluginUpdateTime holds a start time and is overwritten with the elapsed time: a start of
        // 1000 with uptime 1450 stores 450, which is then logged and sent as an event.
        long elapsed = presenter.pluginUpdateTime = SystemClock.uptimeMillis() - presenter.pluginUpdateTime;
        MobclickAgent.onEvent(presenter.context, "check_plugin_update", String.valueOf(elapsed));
        LogUtils.log("BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", Long.valueOf(presenter.pluginUpdateTime)));
        FileLogger.log(0, "BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", Long.valueOf(presenter.pluginUpdateTime)));
        // The latch is counted down only after the update check has been started or finished.
        presenter.countDown();
        FeatureFlags.enabled = true;
        LiveChannelManager.instance.playFirstChannel();
        OfflineProgramManager.instance.loadCachedOffline(owner.presenter.context);
        SplashAdManager splashAd = owner.presenter.splashAd;
        if (splashAd != null) {
            SplashViewLoader viewLoader = splashAd.viewLoader;
            if (viewLoader != null) {
                viewLoader.load();
            }
        }
        ConfigManager configManager = ConfigManager.getInstance(owner.presenter.context);
        Context mobileContext = owner.presenter.context;
        PluginHolder mobilePlugin = PluginInvoker2.pluginHolder;
        boolean isMobile;
        // isMobile is false when there is no plugin, no plugin class, or checkIsMobile throws.
        if (mobilePlugin != null) {
            Class<?> mobilePluginClass = mobilePlugin.pluginClass;
            if (mobilePluginClass != null) {
                try {
                    isMobile = (Boolean) ReflectionUtils.invokeMethod(null, mobilePluginClass, "checkIsMobile", new Object[]{mobileContext});
                } catch (Throwable e) {
                    Log.e("Plugin", "", e);
                    isMobile = false;
                }
            } else {
                isMobile = false;
            }
        } else {
            isMobile = false;
        }
        configManager.preferences.editor.putBoolean("IS_MOBILE_AD", isMobile).apply();
        Context patchContext = owner.presenter.context;
        boolean patcherEnabled = false;
        PrefStore store = SettingsManager.instance.store;
        // The patch switch defaults to true when the settings store exists, and patching stays off
        // when it is null.
        if (store != null) {
            patcherEnabled = store.preferences.getBoolean("KEY_PATCHER_SWITCH", true);
        }
        Log.v("RobustAppLoader", "isAnable" + patcherEnabled);
        if (patcherEnabled) {
            new PatchPreparer().prepare();
            // Test mode picks TestPatchManipulate and normal mode picks PatchManipulateImpl; both
            // use the same PatchCallback.
            if (AppConfig2.isTestMode()) {
                new PatchExecutor(patchContext.getApplicationContext(), new TestPatchManipulate(), new PatchCallback()).start();
            } else {
                new PatchExecutor(patchContext.getApplicationContext(), new PatchManipulateImpl(), new PatchCallback()).start();
            }
        }
    }
}
