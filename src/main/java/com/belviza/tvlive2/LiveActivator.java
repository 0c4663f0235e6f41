/*
 * Starts the live TV plugin for the plugin framework: onPreLaunch builds the shared setup and
 * onLaunch opens the live video screen. onPreLaunch records the launch time and hands address,
 * config and startup-data tasks to TaskExecutor. It then reads the Umeng key and app version from
 * the bundle and sets up image loading, cached data, reporting through BiAgent, the WebService
 * service and ads. mContext is shared state that every private helper reads, so each entry point
 * stores it first. onLaunch repeats none of that setup.
 */
package com.belviza.tvlive2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.belviza.advertisement.controller.AdController;
import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.belviza.base.util.PrefStore;
import com.belviza.bi.BiAgent;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.config.ClientConfig;
import com.belviza.tvlive2.entity.LoadAddressIPTask;
import com.belviza.tvlive2.exit.ExitConfigTask;
import com.belviza.tvlive2.exit.ExitRecommendTask;
import com.belviza.tvlive2.manager.ExtraDataManager;
import com.belviza.tvlive2.manager.InitManager;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.tvlive2.task.CheckShortcutTask;
import com.belviza.tvlive2.task.DispatchTask;
import com.belviza.tvlive2.task.LoadBannerTask;
import com.belviza.tvlive2.task.LoadCacheTask;
import com.belviza.tvlive2.task.LoadConfigTask;
import com.belviza.tvlive2.task.LoadStartupDataTask;
import com.belviza.tvlive2.task.LoadWebServiceDataTask;
import com.belviza.tvlive2.rpc.WebService;
import com.belviza.tvlive2.utils.AppInfoUtils;
import com.plugin.framework.PluginActivator;
import com.ralredor.tvcore.status.StatusManager;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;

public class LiveActivator implements PluginActivator {

    private static final String TAG = "LiveActivator";
    /**
     * Keys read from the launch bundle in onPreLaunch.
     */
    private static final String KEY_UMENG = "umeng_key";
    private static final String KEY_APP_VERSION = "app_version";

    /**
     * Assigned in onPreLaunch before initUmeng runs, because initUmeng reads the market channel
     * from it.
     */
    private AppSettings mAppConfig;

    /**
     * Public and static, and filled from the launch bundle; it stays null if no launch has
     * supplied a bundle carrying that key.
     */
    public static String APP_VERSION;
    Context mContext;


    @Override
    public void onPreLaunch(Context context, Bundle bundle) {
        Logger.debug(TAG, "onPreLaunch");
        // Stored first because every helper called below reads mContext.
        this.mContext = context;
        StatusManager.getInstance(mContext);
        StatusManager.setLaunchTime(System.currentTimeMillis());
        TaskExecutor.getInstance().execute(new com.belviza.tvlive2.entity.LoadAddressIPTask(mContext));
        TaskExecutor.getInstance().execute(new LoadConfigTask(mContext));
        TaskExecutor.getInstance().execute(new LoadStartupDataTask(mContext));
        // Must come before initUmeng, which calls mAppConfig.getMarketChannel().
        mAppConfig = AppSettings.getInstance(mContext);

        // Without a bundle, Umeng is never given a key and APP_VERSION keeps whatever value it
        // held before.
        if (bundle != null) {
            initUmeng(bundle.getString(KEY_UMENG));
            APP_VERSION = bundle.getString(KEY_APP_VERSION);
        }

        InitManager.getInstance().init(context, true);
        //初始化图片加载器
        initImageLoader();
        loadData();
        TaskExecutor.getInstance().execute(new DispatchTask(mContext));
        //初始化数据上报
        initBI();
        // initBI has to run just before this, because both tracking helpers go through
        // BiAgent.getInstance().
        trackStartUp();
        //初始化
        trackInit();
        //启动服务
        startWebService();
        //初始化广告
        AdController.init(mContext,
                ClientConfig.getInstance(mContext).getAdConfig());
        com.torvizo.sdk.a_2.a(mContext, "");
    }

    @Override
    public void onLaunch(Context context, Bundle bundle) {
        this.mContext = context;
        // The launch bundle, if any, is passed through unchanged as the activity's extras.
        startLiveVideoActivity(bundle);
    }

    @Override
    public void onExit() {

    }

    private void initUmeng(String key) {
        Logger.debug(TAG, "Umeng app key : " + key);
        AnalyticsConfig.setAppkey(mContext, key);
        AnalyticsConfig.setChannel(mAppConfig.getMarketChannel());
    }

    /**
     * The web service target is read from the multi-process CONFIG prefs and removed at once, so a
     * stored target is used by one launch at most.
     */
    private void loadData() {
        PrefStore dataSource = new PrefStore(mContext, "CONFIG", Context.MODE_MULTI_PROCESS);
        String targetWebService = dataSource.getString("WEBSERVICE_TARGET_DATA_SOURCE");
        dataSource.remove("WEBSERVICE_TARGET_DATA_SOURCE");
        // The fetch is skipped when the data is already ready or the target is null or empty, but
        // the key is still cleared in those cases.
        if (!StatusManager.getInstance(mContext).isDataReady() && !TextUtils.isEmpty(targetWebService)) {
            TaskExecutor.getInstance().execute(new LoadWebServiceDataTask(mContext, targetWebService, new WebServiceDataListener(this), false));
        }
        // These loads are queued whether or not the web service fetch ran.
        TaskExecutor.getInstance().execute(new LoadCacheTask(mContext));
        TaskExecutor.getInstance().execute(new LoadBannerTask(mContext));
        TaskExecutor.getInstance().execute(new ExitRecommendTask(mContext));
        TaskExecutor.getInstance().execute(new ExitConfigTask(mContext));

        TaskExecutor.getInstance().execute(new CheckShortcutTask(mContext));
        ExtraDataManager.getInstance().load(mContext);
    }

    /**
     * Default options cache images in memory and on disk and decode them as RGB_565, 2 bytes per
     * pixel instead of 4 for ARGB_8888. They also honour EXIF orientation and scale each image to
     * exactly the target size.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)

                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        File cacheDir = StorageUtils.getCacheDirectory(mContext);
        // Disk size is 50 * 1024 * 1024 = 52,428,800 bytes with at most 200 files, and memory size
        // is 2 * 1024 * 1024 = 2,097,152 bytes. Images kept in memory are capped at 480x480, and
        // only one size per image is kept there.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(3)
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheFileCount(200)
                .memoryCacheExtraOptions(480, 480)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(4)
                .build();
        // ImageLoader.getInstance() is process-wide, and it cannot display images until init has
        // run with this configuration.
        ImageLoader.getInstance().init(config);
    }

    private void startLiveVideoActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, LiveVideoActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, which mContext may be.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    private void initBI() {
        BiAgent.init(mContext, ClientConfig.getInstance(mContext).getBiConfig());
    }

    private void trackStartUp() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The first device field is passed as null, and the screen values go in as decimal
        // strings; for example, a 1920x1080 screen at 320 dpi gives "1920", "1080" and "320".
        BiAgent.getInstance().setDeviceInfo(null, String.valueOf(dm.widthPixels), String.valueOf(dm.heightPixels),
                String.valueOf(dm.densityDpi), Build.VERSION.RELEASE);
        // The device info is set before the startup event is tracked, so the event can carry it.
        BiAgent.getInstance().trackStartUp();
    }

    private void trackInit() {
        long installTime = AppInfoUtils.getInstallTime(mContext);
        // Channel and new-user flag both come from getChannelInfo, which is called once for each
        // value.
        int channel = AppInfoUtils.getChannelInfo(mContext).getChannel();
        boolean newUser = AppInfoUtils.getChannelInfo(mContext).isNewUser();
        BiAgent.getInstance().trackInit(installTime, channel, newUser);
    }

    private void startWebService() {
        Intent intent = new Intent(mContext, com.belviza.tvlive2.rpc.WebService.class);
        mContext.startService(intent);
    }

    /**
     * Told how loading the remote control's data source went.
     */
    static class WebServiceDataListener implements LoadWebServiceDataTask.Listener {
        private final LiveActivator activator;

        WebServiceDataListener(LiveActivator activator) {
            this.activator = activator;
        }

        /**
         * Both callbacks only log the target string and change no state on the activator.
         */
        @Override
        public void onLoaded(String target) {
            Logger.debug(TAG, "web service data loaded: " + target);
        }

        @Override
        public void onFailed(String target) {
            Logger.error(TAG, "web service data failed: " + target);
        }
    }
}
