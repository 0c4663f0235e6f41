/*
 * Runs the splash screen's startup tasks and tells the view when all of them are done. start2
 * registers ad data sources with AdManager and initializes it, then starts three tasks: the ad
 * flow, the app upgrade check and the spider plugin load. Each task ends by calling markReady on a
 * three-count latch, and a background thread waiting on that latch then calls view.onAllReady.
 * Upgrade paths that show a prompt do not count down here, so the latch completes only after other
 * code calls the public markReady. The static pendingApkPath holds a downloaded APK until
 * installPendingApk installs it.
 */
package com.ralredor.tvlive2.splash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.ralredor.appengine.download.DownloadListener;
import com.ralredor.preload.AdPreloader;
import com.ralredor.pluginupdate.UpgradeResult;
import com.ralredor.update.UpdateRequester;
import com.ralredor.liveplugin.SpiderLoader;
import com.ralredor.liveplugin.SpiderStartupListener;
import com.ralredor.tvcore.ad.AdManager;
import com.ralredor.tvcore.ad.data.AdDataSource;
import com.ralredor.tvcore.ad.source.AdSourceFactory;
import com.ralredor.tvcore.ad.model.SplashAdInfo;
import com.ralredor.tvcore.ad.right.RightManager;
import com.ralredor.tvcore.ad.screen.ScreenManager;
import com.ralredor.tvcore.config.ChannelPrefs;
import com.ralredor.tvcore.offline.OfflineManager;
import com.ralredor.tvcore.report.EventReporter;
import com.ralredor.tvcore.utils.AppUtils;
import com.ralredor.tvcore.utils.EnvConfig;
import com.ralredor.tvcore.utils.HttpUtil;
import com.ralredor.tvcore.live.ChannelRepository;
import com.ralredor.tvcore.live.LiveManager;
import com.ralredor.tvcore.net.ApiClient;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvcore.upgrade.UpdateAgent;
import com.ralredor.tvcore.upgrade.UpgradeListener;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.cache.InvalidStreamProvider;
import com.ralredor.tvlive2.splash2.AdConfigLoader;
import com.ralredor.tvlive2.splash2.AdFlowCallback;
import com.ralredor.tvlive2.splash2.SplashAdSwitcher;
import com.ralrebex.ad.sdk.ISplashAd;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SplashPresenter implements AdFlowCallback {
    /**
     * When true, downloadUpdate returns at once, so the silent background download never starts.
     */
    public static boolean upgradeDisabled = false;

    private Context context;

    /**
     * One count per startup task: ad countdown, upgrade check and spider startup. Any calls after
     * the count reaches zero have no effect.
     */
    private final CountDownLatch readyLatch = new CountDownLatch(3);

    private SplashView view;

    private SplashAdSwitcher adController;

    /**
     * An empty string means no APK is waiting. The field is set when a download finishes while
     * LiveVideoActivity is not in the foreground.
     */
    public static String pendingApkPath = "";

    public SplashPresenter(SplashView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void start2() {
        // The order does not matter for correctness, because await returns at once if the count is
        // already zero.
        awaitReadyThenNotify();
        ChannelPrefs.getInstance().init(context);
        if (adController == null) {
            adController = new SplashAdSwitcher();
        }

        AdManager.getInstance().addSource(adController.getDataObserver());
        AdManager.getInstance().addSource(AdConfigLoader.getInstance(context).getSources());
        AdManager.getInstance().addSource(AdSourceFactory.getInstance(context).build());
        AdManager.getInstance().addSource(AdDataSource.getInstance(context).getSource());
        AdManager.getInstance().addSource(InvalidStreamProvider.getAdDataObserver());
        AdManager.getInstance().addSource(RightManager.getInstance(context).getDataObserver());
        AdManager.getInstance().addSource(ScreenManager.getInstance(context).getDataObserver());

        AdManager.getInstance().init(context);

        // All three tasks start here, and each must end in markReady for onAllReady to fire.
        initAds();
        checkUpgrade();
        initSpider();
    }

    /**
     * Call this only after start2, which is the only place adController is created.
     */
    public SplashAdSwitcher.AdStrategy getAdInfo() {
        return adController.release();
    }

    public void awaitReadyThenNotify() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks this worker thread, not the caller's, until all three counts are
                    // gone.
                    readyLatch.await();
                } catch (InterruptedException e) {
                    // After an interrupt, onAllReady still runs even though some tasks may not
                    // have finished.
                    e.printStackTrace();
                }
                // Runs on this worker thread, so the view has to move any UI work to the main
                // thread itself.
                view.onAllReady();
            }
        }.start();
    }

    /**
     * Clearing the path after installing means a repeated call does not install the same file
     * again.
     */
    public static void installPendingApk(Context context) {
        if (!TextUtils.isEmpty(pendingApkPath)) {
            File apkFile = new File(pendingApkPath);
            AppUtils.installApk(context, apkFile);
            pendingApkPath = "";
        }
    }

    /**
     * Returns without starting a download for null info or when upgradeDisabled is set, so the
     * listener then gets no callbacks.
     */
    public static void downloadUpdate(AppUpdateInfo updateInfo, DownloadListener listener, Context mContext) {
        if (updateInfo == null
                || upgradeDisabled) {
            return;
        }
        UpdateRequester.download(mContext, updateInfo, listener);
    }

    /**
     * Each call removes one count; tasks call it from their own callbacks and threads.
     */
    public synchronized void markReady() {
        readyLatch.countDown();
    }

    private void checkUpgrade() {
        // Each listener path either counts down the upgrade slot at once or passes it on to a
        // shown upgrade prompt.
        UpdateAgent.checkUpdate(context, false, new UpgradeListener() {

            @Override
            public void onNoUpdate() {
                markReady();
            }

            @Override
            public void onBuglyUpgrade(UpgradeInfo buglyInfo) {
                handleBuglyUpgrade(buglyInfo);
            }

            @Override
            public void onAppUpdate(AppUpdateInfo appUpdateInfo) {
                handleAppUpdate(appUpdateInfo);
            }

        });
    }

    private void handleBuglyUpgrade(UpgradeInfo upgradeNewVersion) {
        boolean hasUpgrade = upgradeNewVersion != null;
        if (!hasUpgrade) {
            markReady();
        } else {
            // The latch is not counted here; whatever handles the prompt has to call markReady.
            view.showBuglyUpgrade(upgradeNewVersion);
        }
    }

    private void handleAppUpdate(AppUpdateInfo info) {
        boolean needUpgrade = info != null;
        if (!needUpgrade) {
            markReady();
        } else {
            // Force update wins first. Otherwise, a URL that is not http or https reports
            // app_no_update, and hasUpdate picks between the two advice events. For example, a
            // non-forced info with an http URL and hasUpdate false reports app_advice_update_next.
            String eventName = "";
            if (info.isForceUpdate()) {
                eventName = "app_force_update";
            } else {
                if (!URLUtil.isNetworkUrl(info.getUrl())) {
                    eventName = "app_no_update";
                } else if (info.hasUpdate()) {
                    eventName = "app_advice_update";
                } else {
                    eventName = "app_advice_update_next";
                }
            }
            EventReporter.reportEvent(context, eventName);

            // The event above is for reporting only. Counting depends on hasUpdate alone, so a
            // forced info with hasUpdate false still counts down here.
            if (!info.hasUpdate()) {
                Log.i("SplashPresenter", "CountDownLatch [no update]");
                markReady();
            } else {
                // A prompt is shown, with no countdown, when the update is forced, auto-download
                // is off, or UpdateAgent allows updating via the market. Otherwise the APK
                // downloads silently.
                if (info.isForceUpdate() || !info.isAutoDownload() || UpdateAgent.canUpdateByMarket(context, info)) {
                    view.showAppUpdate(info);
                } else {
                    downloadUpdate(info, new DownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Installs at once if the live screen is showing; otherwise the path
                            // is kept for installPendingApk.
                            if (LiveVideoActivity.isForeground()) {
                                AppUtils.installApk(context, file);
                            } else {
                                pendingApkPath = file.getAbsolutePath();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onProgress(long currentBytes, long totalBytes) {

                        }
                    }, context);
                    Log.i("SplashPresenter", "CountDownLatch [startDownload]");
                    // The count drops as soon as the download starts, so the splash never waits
                    // for the download to finish.
                    markReady();
                }
            }
        }
    }

    private void initAds() {
        adController.init2(context, this, view);
        // The ad flow reports back through onAdCountDown, because this presenter is the
        // AdFlowCallback passed to init2.
        adController.showNextAd();
        //加载广告
    }

    @Override
    public void onAdCountDown() {
        Log.i("SplashPresenter", "CountDownLatch [countDownAd]");
        // The ad task's share of the three counts.
        markReady();
    }

    private void initSpider() {
        String upgradeUrl = ApiClient.getInstance().getSpiderUrl();
        String spiderUrl = ApiClient.getInstance().getSpiderJarUrl();
        Map<String, String> headers = HttpUtil.getHeaderMap(context);
        SpiderLoader.loadClass("com.ralredor.tvcore.player.LiveHost");
        // Loading comes first; startup is requested inside onLoaded, and the startup result
        // supplies the third count.
        SpiderLoader.load(context, upgradeUrl, spiderUrl,
                headers,
                new SpiderLoader.SpiderLoadListener() {
                    @Override
                    public void onLoaded(UpgradeResult result) {
                        AdPreloader.getInstance().preload(context);
                        // Startup is requested for every update result, including failures; the
                        // status is only reported.
                        SpiderLoader.startup(context, new SpiderStartupListener() {

                            @Override
                            public void onStartupResult(int status) {
                                EventReporter.reportValue(context,
                                        "spider_startup_status", status + "");
                                // The spider count drops for every status value, before the
                                // remaining setup below runs.
                                markReady();
                                SpiderLoader.setExtraHeaders(HttpUtil.getSpiderHeaders(context));
                                // Debug mode turns on whenever the "release" flag is not enabled.
                                if (!EnvConfig.isEnabled("release")) {
                                    SpiderLoader.setDebugMode(true);
                                }
                                // The ready flag is set before the channel refresh and offline
                                // start, and the view is told last.
                                LiveManager.setReady(true);
                                ChannelRepository.getInstance().refresh();
                                OfflineManager.getInstance().start(context);
                                view.onSpiderReady();
                                EnvConfig.getInstance(context).setSpiderVersion(SpiderLoader.getVersion(context));
                            }

                        });
                        EventReporter.reportValue(context,
                                "spider_update_result", result.getStatus() + "");
                        if (result.getStatus() == UpgradeResult.UpgradeStatus.Success) {
                            // If a successful result carries no info, "unknown" is reported as the
                            // version.
                            String version = "unknown";
                            if (result.getInfo() != null) {
                                version = result.getInfo().getVersionCode();
                            }
                            EventReporter.reportValue(context,
                                    "spider_version_code", version);
                        } else {
                            EventReporter.reportValue(context,
                                    "spider_update_failed_reason", result.getMessage());
                        }
                    }
                });
    }

    /**
     * The view side of the presenter. getContext is read once in the constructor, the show methods
     * display prompts and ads, and onAllReady is called from a background thread once the latch
     * completes.
     */
    public interface SplashView {

        Context getContext();

        SplashPresenter getPresenter();

        ViewGroup getAdContainer();

        TextView getSkipView();

        void dismissSplash();

        void showBuglyUpgrade(UpgradeInfo info);

        void showAppUpdate(AppUpdateInfo info);

        void showAd(String adId, int shopId, ISplashAd spAd);

        void showSplashAd(SplashAdInfo adInfo);

        void onSpiderReady();

        void onAllReady();
    }

}
