/*
 * Runs startup work once plugin checking reports progress. It configures the plugin invoker,
 * starts config loading, records and logs the plugin-update time, releases the splash countdown,
 * then starts channel, program, splash-ad and recommendation loading. Finally it stores whether
 * the plugin reports a mobile device. Both reflective plugin calls run only when a plugin class is
 * loaded, and their failures are logged rather than thrown.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Request;
import okhttp3.RequestBody;

public class SplashInitListener implements ProgressListener {
    public final PluginUpdateCallback presenter;

    public SplashInitListener(PluginUpdateCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(int errCode) {
        PluginInvoker2.initParams(HttpUtils.buildCommonParams(presenter.splash.context));
        PluginInvoker2.loadChannel(StringUtils2.getLastChannelId(presenter.splash.context));
        // Stays false when no plugin class is loaded or when the reflective check throws.
        boolean isMobileAd = false;
        if (PluginInvoker2.pluginHolder != null && PluginInvoker2.pluginHolder.pluginClass != null) {
            try {
                AppUtils.invokeMethod(null, PluginInvoker2.pluginHolder.pluginClass, "initDeviceState", new Object[0]);
            } catch (Throwable e) {
                Log.e("PluginInvoker", "", e);
            }
        }
        if (AppConfig.isDebugBuild) PluginInvoker2.setDebug(true);
        ConfigLoader epgLoader = ConfigLoader.instance;
        // Storing the application context keeps the shared loader from holding the splash's own
        // context.
        epgLoader.context = presenter.splash.context.getApplicationContext();
        // Loads on a separate thread when called from the main thread
        if (AppUtils.isMainThread()) {
            // On the main thread, loading is handed to a new thread. Otherwise load runs on the
            // calling thread.
            new ThreadTaskRunner(epgLoader).start();
        } else {
            epgLoader.load();
        }
        BaseSplashPresenter splash = presenter.splash;
        // pluginUpdateTime holds a start timestamp on entry and is overwritten with the elapsed
        // milliseconds. For example, a start of 5000 and a current uptime of 7300 give 2300.
        long elapsed = splash.pluginUpdateTime = SystemClock.uptimeMillis() - splash.pluginUpdateTime;
        MobclickAgent.onEvent(splash.context, "check_plugin_update", String.valueOf(elapsed));
        Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", Long.valueOf(splash.pluginUpdateTime)));
        NetLogUtils.logError("BaseSplashPresenter", String.format("CountDownLatch [countDownPluginUpdate: %s]", Long.valueOf(splash.pluginUpdateTime)));
        splash.countDown();
        AppState.splashReady = true;
        LiveChannelManager.instance.loadFirstPlayChannel();
        OfflineProgramManager.instance.loadCachedPrograms(presenter.splash.context);
        BaseSplashAdSwitcher splashAd = presenter.splash.splashAd;
        if (splashAd != null && splashAd.splashManager != null) {
            splashAd.splashManager.loadData();
        }
        RegionRecommendHolder recommendHolder = RegionRecommendHolder.instance;
        // The recommendation request is only built and enqueued when the holder reports it is
        // available.
        if (recommendHolder.isAvailable()) {
            RequestBody body = RequestBody.create(MediaTypes.JSON, "{\"document\":\"gwRecommend\"}");
            ApiUrls apiConfig = ApiUrls.instance;
            Request request;
            // Mode 2 sends a GET to the resolved URL. The JSON body built above is used only by
            // the POST branch.
            if (apiConfig.getRequestMode(ApiEndpoint.API_GW_RECOMMOND_CONFIG) == 2) {
                Request.Builder builder = new Request.Builder();
                builder.url(apiConfig.resolveUrl(ApiEndpoint.API_GW_RECOMMOND_CONFIG));
                builder.tag(ApiEndpoint.API_GW_RECOMMOND_CONFIG.action);
                builder.get();
                request = builder.build();
            } else {
                Request.Builder builder = new Request.Builder().post(body);
                builder.url(apiConfig.resolveUrl(ApiEndpoint.API_GW_RECOMMOND_CONFIG));
                builder.tag(ApiEndpoint.API_GW_RECOMMOND_CONFIG.action);
                request = builder.build();
            }
            NetLogUtils.enqueueRequest(request, GwRecommend.class, new RecommendCallback(recommendHolder));
        }
        SystemInfo systemInfo = SystemInfo.getInstance(presenter.splash.context);
        Context context = presenter.splash.context;
        if (PluginInvoker2.pluginHolder != null && PluginInvoker2.pluginHolder.pluginClass != null) {
            try {
                // The cast unboxes the reflective result. A null or non-Boolean result throws, is
                // caught, and leaves false.
                isMobileAd = (Boolean) AppUtils.invokeMethod(null, PluginInvoker2.pluginHolder.pluginClass, "checkIsMobile", new Object[]{context});
            } catch (Throwable e) {
                Log.e("PluginInvoker", "", e);
            }
        }
        // The flag is written even when the check failed, so an earlier true is overwritten with
        // false.
        systemInfo.prefs.editor.putBoolean("IS_MOBILE_AD", isMobileAd).apply();
    }
}
