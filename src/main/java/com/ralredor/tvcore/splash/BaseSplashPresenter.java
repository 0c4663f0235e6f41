/*
 * Runs the startup screen of a live TV app. startSplash starts one worker thread for network
 * requests, update checks, channel loading and boot-ad setup, and configures the APK file cache on
 * the calling thread. reportLaunch starts a second thread that waits for six counts on
 * launchLatch. It then reports how long the startup checks took and posts the runnable that opens
 * the live page. Each finishing check turns its stored start uptime into an elapsed time and
 * counts the latch down. Every method except the constructors begins with a Robust PatchProxy
 * guard and runs its own body only when no patch takes the call.
 */
package com.ralredor.tvcore.splash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.ad.exit.ExitAdManager;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.Drainage;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.InsertCategoryEntity;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.epg.LiveChannelSource;
import com.ralredor.tvcore.event.entity.EventResponse;
import com.ralredor.tvcore.exit.ExitDocResponse;
import com.ralredor.tvcore.live.LiveChannelManager;
import com.ralredor.tvlive2.app.LiveApplication;
import com.lansario.scloud.SceManager;
import com.belviza.tvlive2.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import core.ActivityUtils;
import core.AdCornerStore;
import core.AdImageCache;
import core.AdJumpUtils;
import core.AdResourceManager;
import core.AdVideoCache;
import app.core.ApiEndpoint;
import core.ApiService;
import app.core.AppConfig;
import core.AppInfo;
import core.AppUpdateListener;
import app.core.BackgroundSyncManager;
import core.BackgroundSyncRunnable;
import app.core.BaseSplashAdSwitcher;
import core.BootAdListener;
import core.BootAdStats;
import core.BootImageCallback;
import core.BootImageManager;
import app.core.ChannelLockCallback;
import core.ChannelLockManager;
import app.core.CloudConfig;
import app.core.CloudConfigCallback;
import core.ConfigSyncListener;
import core.ConfigSyncManager;
import app.core.CornerAdManager;
import core.DataPreloader;
import core.DeviceInfo;
import app.core.EventConfigCallback;
import app.core.EventConfigManager;
import app.core.ExitDocCallback;
import core.ExitDocListener;
import app.core.ExitDocManager;
import core.ExternalLog;
import core.FavoriteStore;
import core.FileManager;
import core.FileManagerCallback;
import core.FileManagerConfiguration;
import core.FileManagerInitTask;
import app.core.FileUtils;
import core.GoodProgramManager;
import app.core.HotChannelCallback;
import core.HotChannelLoader;
import core.HotChannelManager;
import app.core.HttpBody;
import app.core.HttpClient;
import app.core.HttpMediaType;
import app.core.HttpRequest;
import core.InsertCategoryCallback;
import core.InsertCategoryManager;
import app.core.IpFetchCallback;
import core.IpInfoManager;
import app.core.LaunchLivePageRunnable;
import core.LaunchSafeMode;
import core.LaunchStatsManager;
import core.ListUtils;
import core.LiveSplashAdSwitcher;
import core.LiveSplashPresenter;
import app.core.Logger;
import app.core.Logger2;
import core.LoginBackgroundCallback;
import core.LoginBackgroundManager;
import app.core.LoginStateListener;
import core.LoginStateManager;
import app.core.MediaTypes;
import core.MenuAdManager;
import core.ModeSwitch;
import core.NetworkReceiverToken;
import app.core.NetworkUtils;
import app.core.OfflineRecommendManager;
import core.PauseAdManager;
import app.core.PlayControlCallback;
import app.core.PlayControlManager;
import app.core.PluginManager;
import core.PluginParams;
import core.PluginUpdateListener;
import app.core.PluginUpdateRunnable;
import core.QrCodeInfo;
import core.QrInfoListener;
import app.core.RedEnvelopeCallback;
import core.RedEnvelopeErrorCallback;
import core.RedEnvelopeManager;
import core.RegionManager;
import core.RemoteConfigLoader;
import core.ReportUtils;
import core.ReservationManager;
import core.ResourceDownloader;
import core.RollbackCallback;
import core.RollbackChecker;
import core.RuntimeChecker;
import app.core.SafeAsyncTask2;
import core.SceUpdateRunnable;
import core.ServerTime;
import core.SharedPrefs;
import app.core.SplashAdLoadTask;
import app.core.SplashAdManager;
import core.SplashPresenter;
import core.SplashView;
import app.core.StartupConfigManager;
import core.StartupReporter;
import core.StringBuilderFactory;
import app.core.StringUtils;
import app.core.ThreadUtils;
import core.UpdateDownloader;
import core.UserStateListener;
import core.UserStateManager;
import core.UserTaskManager;

/**
 * Subclasses must be LiveSplashPresenter instances. The startup worker casts this presenter to
 * LiveSplashPresenter twice, once to get the channel source and once to get the splash ad
 * switcher. Any other subclass fails with a ClassCastException on that worker thread.
 */
public abstract class BaseSplashPresenter implements SplashPresenter {

    /**
     * Robust patch slot for this class. Each PatchProxy.proxy guard below checks it, and while no
     * patch is installed the guard reports isSupported false, so the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be non-null before startSplash runs. The worker thread posts the boot-ad check to it,
     * and reportLaunch's thread removes messages from it and posts the live-page launch to it.
     */
    public Handler handler;

    // Counts down once per startup check; the live page opens when it reaches zero.
    public final CountDownLatch launchLatch = new CountDownLatch(6);
    public long timeoutMillis = 1440000000L;
    /**
     * Taken from the view in the constructor. It is used for prefs, reports, requests and manager
     * setup throughout the startup work.
     */
    public Context context;
    public SplashView view;
    /**
     * Holds the uptime at which startSplash began. reportLaunch's thread overwrites it with the
     * elapsed launch time once the latch opens.
     */
    public long launchStartTime = 0L;
    /**
     * Each of these five timing fields first holds the uptime at which its check started and is
     * later overwritten with the current uptime minus that value. Until the check's finish handler
     * runs, the field still holds the raw start timestamp, not a duration.
     */
    public long bootAdTime = 0L;
    public long appUpdateTime = 0L;
    public long pluginUpdateTime = 0L;
    public long sceUpdateTime = 0L;
    public long channelUpdateTime = 0L;
    /**
     * Filled in by the boot ad listener's onAdJump. It stays empty when no ad jump is reported.
     */
    public String infoFlowId = "";
    public NetworkChangeReceiver networkReceiver;
    public boolean adEnabled = false;
    /**
     * Set to the shared SplashAdManager by the startup worker thread and null before that. Both
     * the boot-ad check and reportLaunch's thread test it for null before use.
     */
    public SplashAdManager splashAds;
    /**
     * reportLaunch switches this from false to true with compareAndSet, so the launch-cost report
     * is sent at most once per presenter.
     */
    public AtomicBoolean launchReported = new AtomicBoolean(false);
    public AtomicBoolean bootReady = new AtomicBoolean(false);
    public AtomicBoolean adReady = new AtomicBoolean(false);
    /**
     * Set at the very end of startSplash. Later calls, including the one made by
     * NetworkChangeReceiver, return at the top once it is true.
     */
    public boolean started = false;
    /**
     * Last ad jump passed to onAdJump. It stays null until the boot ad reports a jump.
     */
    public AdJump jumpAd;
    public int networkState = -1;
    public int defaultState = -2;
    /**
     * Cleared just before reportLaunch's thread posts the live-page runnable.
     */
    public boolean launchingLivePage = false;

    /**
     * Keeps the view and caches its context. Nothing starts until startSplash is called.
     */
    public BaseSplashPresenter(SplashView view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * Ends the app-update check. It turns appUpdateTime from a start uptime into an elapsed time,
     * reports it under check_app_update, logs it twice and counts the latch down. For example, a
     * check started at 5000 and ended at 7300 reports 2300. Call it once per check, because each
     * call uses one of the six latch counts.
     */
    public void countDownAppUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4269, new Class[0], void.class).isSupported) {
            return;
        }
        this.appUpdateTime = SystemClock.uptimeMillis() - this.appUpdateTime;
        Context reportContext = this.context;
        String duration = String.valueOf(this.appUpdateTime);
        // Static report guard: the target is null and the static flag is true, so a patch on
        // ReportUtils.report can replace this call. Otherwise the duration is reported.
        if (!PatchProxy.proxy(new Object[]{reportContext, duration}, null, ReportUtils.changeQuickRedirect, true, 4822,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            ReportUtils.report(reportContext, "check_app_update", duration);
        }
        Logger2.debug("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", Long.valueOf(this.appUpdateTime)));
        ExternalLog.log("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", Long.valueOf(this.appUpdateTime)));
        countDown();
    }

    /**
     * Single path for all latch decrements in this class. After six calls, reportLaunch's waiting
     * thread goes on. Further calls do nothing, because a CountDownLatch stays at zero.
     */
    public final synchronized void countDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4274, new Class[0], void.class).isSupported) {
            return;
        }
        this.launchLatch.countDown();
    }

    /**
     * Boot-ad counterpart of countDownAppUpdate. bootAdTime is set when the handler runs the
     * boot-ad check and is converted here to elapsed time, reported as check_boot_ad. The boot ad
     * listener's onBootAdFinished reaches this method, and the check calls it directly when no
     * SplashAdManager exists.
     */
    public final void countDownBootAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4268, new Class[0], void.class).isSupported) {
            return;
        }
        this.bootAdTime = SystemClock.uptimeMillis() - this.bootAdTime;
        Context reportContext = this.context;
        String duration = String.valueOf(this.bootAdTime);
        if (!PatchProxy.proxy(new Object[]{reportContext, duration}, null, ReportUtils.changeQuickRedirect, true, 4821,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            ReportUtils.report(reportContext, "check_boot_ad", duration);
        }
        Logger2.debug("BaseSplashPresenter", String.format("CountDownLatch [countdownBootAd: %s]", Long.valueOf(this.bootAdTime)));
        ExternalLog.log("BaseSplashPresenter", String.format("CountDownLatch [countdownBootAd: %s]", Long.valueOf(this.bootAdTime)));
        countDown();
    }

    /**
     * Starts the whole startup sequence. It records the start time and starts the latch-waiting
     * thread through reportLaunch. It then starts a worker thread for the network and manager
     * setup while this thread configures the file cache. All of this work is asynchronous, so the
     * method returns before any check completes. The live page opens only after six latch counts
     * arrive.
     */
    public void startSplash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4266, new Class[0], void.class).isSupported) {
            return;
        }

        // Once a previous call has reached its end, repeated calls, such as from a network-change
        // broadcast, do nothing.
        if (this.started) {
            return;
        }

        // Stored before reportLaunch starts its thread, so the elapsed computation on that thread
        // has a valid starting point.
        this.launchStartTime = SystemClock.uptimeMillis();

        // reportLaunch only starts a thread that blocks on the latch. Starting it before the
        // checks begin loses no counts, because the latch keeps counts that arrive before anyone
        // waits.
        reportLaunch();

        // Worker thread. The steps in run() execute in this order off the calling thread, and each
        // request they enqueue completes later on its own callback.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4312, new Class[0], void.class).isSupported) {
                    return;
                }
                IpInfoManager ipInfoManager = IpInfoManager.getInstance();
                Context appContext = BaseSplashPresenter.this.context;
                if (!PatchProxy.proxy(new Object[]{appContext}, ipInfoManager, IpInfoManager.changeQuickRedirect, false, 1441,
                        new Class[]{Context.class}, void.class).isSupported) {
                    // The IP info manager gets its IpConfig prefs before the request below is
                    // enqueued, and that request's callback is bound to the same singleton.
                    ipInfoManager.prefs = new SharedPrefs(appContext.getApplicationContext(), "IpConfig", 0);
                }
                IpInfoManager ipInfoRequester = IpInfoManager.getInstance();
                if (!PatchProxy.proxy(new Object[0], ipInfoRequester, IpInfoManager.changeQuickRedirect, false, 1442,
                        new Class[0], void.class).isSupported) {
                    ApiService api = ApiService.instance;
                    // Request building follows one pattern throughout this thread. A patch may
                    // supply the whole HttpRequest. Otherwise the request is built here with a tag
                    // that names the endpoint and is handed to HttpClient with a callback bound to
                    // the owning manager.
                    PatchProxyResult requestResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect, false,
                            3435, new Class[0], HttpRequest.class);
                    HttpRequest request;
                    if (requestResult.isSupported) {
                        request = (HttpRequest) requestResult.result;
                    } else {
                        HttpRequest.Builder builder = StringBuilderFactory.newRequestBuilder("http://api.tvservice.example/ipInfo");
                        builder.tag = "ip";
                        builder.get();
                        request = builder.build();
                    }
                    // The IP request goes to a fixed URL as a GET tagged ip, unless a patch
                    // supplies the request.
                    HttpClient.enqueue(request, new IpFetchCallback(ipInfoRequester));
                }
                // Stores the current server time as the launch time in a static field of
                // ServerTime.
                ServerTime.launchTime = ServerTime.instance.currentTime();
                BaseSplashPresenter presenter = BaseSplashPresenter.this;
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4288,
                        new Class[0], void.class).isSupported) {
                    // Registers a QR info listener bound to this presenter with the app config. It
                    // also points QrCodeInfo at the mobile_qr_info and wx_qr_info string
                    // resources.
                    AppConfig.instance.setQrInfoListener(new QrInfoListener(presenter));
                    QrCodeInfo.mobileQrInfoRes = R.string.mobile_qr_info;
                    QrCodeInfo.wxQrInfoRes = R.string.wx_qr_info;
                }
                InsertCategoryManager categoryManager = InsertCategoryManager.getInstance();
                if (!PatchProxy.proxy(new Object[0], categoryManager, InsertCategoryManager.changeQuickRedirect, false, 14,
                        new Class[0], void.class).isSupported) {
                    HttpBody body = HttpBody.create(MediaTypes.JSON, "{\"document\":\"insert_category\"}");
                    ApiService api = ApiService.instance;
                    PatchProxyResult requestResult = PatchProxy.proxy(new Object[]{body}, api, ApiService.changeQuickRedirect,
                            false, 3439, new Class[]{HttpBody.class}, HttpRequest.class);
                    HttpRequest request;
                    if (requestResult.isSupported) {
                        request = (HttpRequest) requestResult.result;
                    } else if (api.getRequestMode(ApiEndpoint.API_INSERT_CATGORY_CONFIG) == 2) {
                        HttpRequest.Builder builder = new HttpRequest.Builder();
                        builder.url(api.getUrl(ApiEndpoint.API_INSERT_CATGORY_CONFIG));
                        builder.tag = ApiEndpoint.API_INSERT_CATGORY_CONFIG.action;
                        builder.get();
                        request = builder.build();
                    } else {
                        HttpRequest.Builder builder = StringBuilderFactory.newMethodRequestBuilder("POST", body);
                        builder.url(api.getUrl(ApiEndpoint.API_INSERT_CATGORY_CONFIG));
                        builder.tag = ApiEndpoint.API_INSERT_CATGORY_CONFIG.action;
                        request = builder.build();
                    }
                    HttpClient.enqueueParsed(request, InsertCategoryEntity.class, new InsertCategoryCallback(categoryManager));
                }
                CloudConfig cloudConfig = CloudConfig.instance;
                Context cloudContext = BaseSplashPresenter.this.context;
                if (!PatchProxy.proxy(new Object[]{cloudContext}, cloudConfig, CloudConfig.changeQuickRedirect, false, 1303,
                        new Class[]{Context.class}, void.class).isSupported) {
                    (cloudConfig.prefs = new SharedPrefs(cloudContext.getApplicationContext(), "LIVE_CONFIG", 4)).remove("bugly_update");
                    if (!PatchProxy.proxy(new Object[]{cloudContext}, cloudConfig, CloudConfig.changeQuickRedirect, false, 1312,
                            new Class[]{Context.class}, void.class).isSupported) {
                        ExternalLog.log("CloudConfig", "cloud start");
                        ApiService api = ApiService.instance;
                        PatchProxyResult requestResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                false, 3397, new Class[0], HttpRequest.class);
                        HttpRequest request;
                        if (requestResult.isSupported) {
                            request = (HttpRequest) requestResult.result;
                        } else {
                            HttpRequest.Builder builder = new HttpRequest.Builder();
                            StringBuilder url = new StringBuilder();
                            PatchProxyResult urlResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                    false, 3396, new Class[0], String.class);
                            // The ts query value is the current server time, so each cloud config
                            // request URL differs. For example, base becomes base?ts=123. A patch
                            // may replace the base URL alone while the ts suffix is still
                            // appended.
                            builder.url(url.append(urlResult.isSupported ? (String) urlResult.result
                                    : api.getUrl(ApiEndpoint.API_CLOUD_CONFIG)).append("?ts=").append(ServerTime.instance.currentTime()).toString());
                            builder.tag = ApiEndpoint.API_CLOUD_CONFIG.action;
                            builder.get();
                            request = builder.build();
                        }
                        HttpClient.enqueue(request, new CloudConfigCallback(cloudConfig, cloudContext));
                    }
                }
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4291,
                        new Class[0], void.class).isSupported) {
                    ExternalLog.log("BaseSplashPresenter", "checkAppUpdate start=====");
                    // appUpdateTime receives its start uptime just before the update check is
                    // handed to UpdateDownloader. countDownAppUpdate later turns it into a
                    // duration.
                    presenter.appUpdateTime = SystemClock.uptimeMillis();
                    UpdateDownloader.checkUpdate(presenter.context, new AppUpdateListener(presenter));
                }
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4292,
                        new Class[0], void.class).isSupported) {
                    ExternalLog.log("BaseSplashPresenter", "checkPluginUpdate start=====");
                    // pluginUpdateTime is stamped here as the start of the plugin update check.
                    presenter.pluginUpdateTime = SystemClock.uptimeMillis();
                    String pluginUrl = ApiService.instance.getPluginUpdateUrl();
                    Context paramsContext = presenter.context;
                    PatchProxyResult paramsResult = PatchProxy.proxy(new Object[]{paramsContext}, null,
                            PluginParams.changeQuickRedirect, true, 5006, new Class[]{Context.class}, Map.class);
                    Map params;
                    if (paramsResult.isSupported) {
                        params = (Map) paramsResult.result;
                    } else {
                        // Unless patched, the plugin check sends three encoded values: app id,
                        // market channel name and device uuid. The channel is joined to an empty
                        // string before encoding, so a null channel is encoded as the text null
                        // rather than failing.
                        HashMap map = new HashMap<>();
                        map.put("appid", "" + PluginParams.encode(AppInfo.appId));
                        map.put("marketChannelName", PluginParams.encode("" + AppInfo.getMarketChannel()));
                        map.put("uuid", PluginParams.encode(DeviceInfo.getInstance(paramsContext).getUuid()));
                        params = map;
                    }
                    Context updateContext = presenter.context;
                    PluginUpdateListener updateListener = new PluginUpdateListener(presenter);
                    // When the caller is the main thread, the plugin update check moves to a new
                    // thread. Otherwise it runs in place on the current thread.
                    if (ThreadUtils.isMainThread()) {
                        new Thread(new PluginUpdateRunnable(updateContext, pluginUrl, params, updateListener)).start();
                    } else {
                        PluginManager.checkUpdate(updateContext, pluginUrl, params, updateListener);
                    }
                }
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4293,
                        new Class[0], void.class).isSupported) {
                    ExternalLog.log("BaseSplashPresenter", "checkSceUpdate start=====");
                    presenter.sceUpdateTime = SystemClock.uptimeMillis();
                    // The SCE update check runs on its own thread, and sceUpdateTime marks its
                    // start.
                    new Thread(new SceUpdateRunnable(presenter)).start();
                }
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4286,
                        new Class[0], void.class).isSupported) {
                    ExternalLog.log("BaseSplashPresenter", "checkChannelUpdate====== START");
                    presenter.channelUpdateTime = SystemClock.uptimeMillis();
                    // This cast requires the concrete presenter to be a LiveSplashPresenter.
                    // Unless patched, the channel source is a new LiveChannelSource built on the
                    // application context.
                    LiveSplashPresenter livePresenter = (LiveSplashPresenter) presenter;
                    PatchProxyResult sourceResult = PatchProxy.proxy(new Object[0], livePresenter,
                            LiveSplashPresenter.changeQuickRedirect, false, 6767, new Class[0], BaseLiveChannelSource.class);
                    BaseLiveChannelSource channelSource;
                    if (sourceResult.isSupported) {
                        channelSource = (BaseLiveChannelSource) sourceResult.result;
                    } else {
                        channelSource = new LiveChannelSource(LiveApplication.appContext);
                    }
                    // Registering before init means a finish reported during init still reaches
                    // channelUpdateObserver, whose onFinish counts the latch down.
                    channelSource.registerFinishObserver(presenter.channelUpdateObserver);
                    LiveChannelManager.instance.init(presenter.context, channelSource);
                }
                SplashAdManager adManager = SplashAdManager.instance;
                // The presenter keeps the singleton ad manager so the boot-ad check and
                // reportLaunch's thread can reach it.
                presenter.splashAds = adManager;
                Activity activity = presenter.view.getActivity();
                LiveSplashPresenter livePresenter = (LiveSplashPresenter) BaseSplashPresenter.this;
                PatchProxyResult switcherResult = PatchProxy.proxy(new Object[0], livePresenter,
                        LiveSplashPresenter.changeQuickRedirect, false, 6769, new Class[0], BaseSplashAdSwitcher.class);
                BaseSplashAdSwitcher adSwitcher;
                if (switcherResult.isSupported) {
                    adSwitcher = (BaseSplashAdSwitcher) switcherResult.result;
                } else {
                    // Unless patched, the boot ads use a new LiveSplashAdSwitcher obtained from
                    // the LiveSplashPresenter cast above.
                    adSwitcher = new LiveSplashAdSwitcher();
                }
                // Connects boot-ad events back to this presenter. A finished boot ad counts the
                // latch down through countDownBootAd, and a jump records the target ad and its
                // info-flow id.
                BootAdListener listener = new BootAdListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onBootAdFinished() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4313, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        BaseSplashPresenter.this.countDownBootAd();
                    }

                    @Override
                    public void onAdJump(AdJump jumpAd) {
                        if (PatchProxy.proxy(new Object[]{jumpAd}, this, changeQuickRedirect, false, 4314,
                                new Class[]{AdJump.class}, void.class).isSupported) {
                            return;
                        }

                        // The default id comes from AdJumpUtils.getJumpId. Jumps of type 9 replace
                        // it with the infoFlowId entry from the jump's value map.
                        BaseSplashPresenter.this.infoFlowId = AdJumpUtils.getJumpId(jumpAd);
                        if (jumpAd.getType() == 9) {
                            BaseSplashPresenter splashPresenter = BaseSplashPresenter.this;
                            PatchProxyResult idResult = PatchProxy.proxy(new Object[]{jumpAd}, null,
                                    AdJumpUtils.changeQuickRedirect, true, 163, new Class[]{AdJump.class}, String.class);
                            String flowId;
                            if (idResult.isSupported) {
                                flowId = (String) idResult.result;
                            } else {
                                // Example: a value map with infoFlowId a1 gives a1. A null map or
                                // a missing key leaves the empty string, so on this path
                                // infoFlowId ends up non-null.
                                flowId = "";
                                String value;
                                if (jumpAd.getValue() == null) {
                                    value = "";
                                } else {
                                    value = (String) jumpAd.getValue().get("infoFlowId");
                                }
                                if (value != null) {
                                    flowId = value;
                                }
                            }
                            splashPresenter.infoFlowId = flowId;
                        }

                        // The jump is stored after its id, so both fields describe the same jump
                        // once this returns.
                        BaseSplashPresenter.this.jumpAd = jumpAd;
                    }
                };
                // The ad container and host activity come from the view and are handed to the
                // switcher below for showing the boot ad.
                FrameLayout adContainer = BaseSplashPresenter.this.view.getAdContainer();
                Activity hostActivity = BaseSplashPresenter.this.view.getActivity();
                if (!PatchProxy.proxy(new Object[]{activity, adSwitcher, listener, adContainer, hostActivity}, adManager,
                        SplashAdManager.changeQuickRedirect, false, 759,
                        new Class[]{Context.class, BaseSplashAdSwitcher.class, BootAdListener.class, FrameLayout.class, Activity.class},
                        void.class).isSupported) {
                    // Unless patched, the manager and switcher are linked in both directions: the
                    // manager holds the switcher and the switcher's manager field points back.
                    adManager.context = activity;
                    adManager.adSwitcher = adSwitcher;
                    adSwitcher.manager = adManager;
                    Object[] switcherArgs = new Object[4];
                    switcherArgs[0] = activity;
                    switcherArgs[1] = listener;
                    switcherArgs[2] = adContainer;
                    switcherArgs[3] = hostActivity;
                    if (!PatchProxy.proxy(switcherArgs, adSwitcher, BaseSplashAdSwitcher.changeQuickRedirect, false, 725,
                            new Class[]{Context.class, BootAdListener.class, FrameLayout.class, Activity.class},
                            void.class).isSupported) {
                        // The switcher keeps the context, listener, container and activity it
                        // needs later to show ads and report that they finished.
                        adSwitcher.context = activity;
                        adSwitcher.listener = listener;
                        adSwitcher.container = adContainer;
                        adSwitcher.activity = hostActivity;
                        // Boot-ad prefs and a new BootAdStats are created on each setup, so each
                        // launch starts with empty timing and reason fields.
                        adSwitcher.prefs = new SharedPrefs(activity, "BOOT_AD_CONFIG", 0);
                        adSwitcher.stats = new BootAdStats();
                        // Safe mode skips boot ads when the previous launch happened shortly before this one.
                        LaunchSafeMode launchGuard = LaunchSafeMode.getInstance(adSwitcher.context);
                        // The check below compares uptimes, and uptime restarts from zero at each
                        // boot.
                        long uptimeMillis = SystemClock.uptimeMillis();
                        PatchProxyResult safeResult = PatchProxy.proxy(new Object[]{new Long(uptimeMillis)}, launchGuard,
                                LaunchSafeMode.changeQuickRedirect, false, 4188, new Class[]{long.class}, boolean.class);
                        boolean inSafeMode;
                        if (safeResult.isSupported) {
                            inSafeMode = (Boolean) safeResult.result;
                        } else if (uptimeMillis > 0L) {
                            GlobalSwitchConfig config = GlobalSwitchConfig.getInstance(launchGuard.context);
                            PatchProxyResult safeSecondsResult = PatchProxy.proxy(new Object[0], config,
                                    GlobalSwitchConfig.changeQuickRedirect, false, 1372, new Class[0], int.class);
                            // The window length in seconds comes from launch_safe_config in the
                            // global switch prefs and defaults to 60.
                            long safeSeconds = safeSecondsResult.isSupported ? ((Integer) safeSecondsResult.result).intValue()
                                    : config.prefs.getInt("launch_safe_config", 60);
                            if (safeSeconds > 0L) {
                                // Once launch_flag is set, later launches enter safe mode at once
                                // without comparing times.
                                if (!launchGuard.isLaunchFlagSet()) {
                                    PatchProxyResult launchTimeResult = PatchProxy.proxy(new Object[0], launchGuard,
                                            LaunchSafeMode.changeQuickRedirect, false, 4195, new Class[0], long.class);
                                    long lastLaunchTime;
                                    if (launchTimeResult.isSupported) {
                                        lastLaunchTime = (Long) launchTimeResult.result;
                                    } else {
                                        lastLaunchTime = launchGuard.prefs.getLong("launch_time", -1L);
                                    }
                                    // With no stored time (the read default is -1), this launch is
                                    // recorded and starts normally.
                                    if (lastLaunchTime <= 0L) {
                                        launchGuard.saveLaunchTime(uptimeMillis);
                                        inSafeMode = false;
                                    } else {
                                        // Example with a 60 s window. A stored 10000 and a current
                                        // 40000 give an elapsed 30000, below 60000, so launch_flag
                                        // is set and safe mode starts. A current 80000 gives
                                        // 70000, so the stored time is refreshed and ads run. A
                                        // time stored before a reboot is larger than the current
                                        // uptime, so the elapsed value is negative and the launch
                                        // is handled as normal.
                                        long elapsed = uptimeMillis - lastLaunchTime;
                                        if (elapsed <= 0L || elapsed >= safeSeconds * 1000L) {
                                            launchGuard.saveLaunchTime(uptimeMillis);
                                            inSafeMode = false;
                                        } else {
                                            if (!PatchProxy.proxy(new Object[0], launchGuard, LaunchSafeMode.changeQuickRedirect,
                                                    false, 4194, new Class[0], void.class).isSupported) {
                                                launchGuard.prefs.putBoolean("launch_flag", true);
                                            }
                                            inSafeMode = true;
                                        }
                                    }
                                } else {
                                    inSafeMode = true;
                                }
                            } else {
                                // A window of zero or less turns the feature off and erases both
                                // stored keys. Turning it back on therefore starts with no stored
                                // time or flag.
                                if (!PatchProxy.proxy(new Object[0], launchGuard, LaunchSafeMode.changeQuickRedirect, false,
                                        4197, new Class[0], void.class).isSupported) {
                                    launchGuard.prefs.remove("launch_time");
                                    launchGuard.prefs.remove("launch_flag");
                                }
                                inSafeMode = false;
                            }
                        } else {
                            inSafeMode = false;
                        }
                        // Safe mode reports a launch_safe_mode event and sets the switcher's
                        // safeMode flag. The boot-ad check later uses that flag to choose which
                        // reason it records.
                        if (inSafeMode) {
                            Context switcherContext = adSwitcher.context;
                            if (!PatchProxy.proxy(new Object[]{switcherContext}, null, ReportUtils.changeQuickRedirect, true,
                                    4825, new Class[]{Context.class}, void.class).isSupported) {
                                ReportUtils.reportEvent(switcherContext, "launch_safe_mode");
                            }
                            adSwitcher.safeMode = true;
                        } else {
                            PatchProxyResult groupResult = PatchProxy.proxy(new Object[0], adSwitcher,
                                    BaseSplashAdSwitcher.changeQuickRedirect, false, 724, new Class[0], List.class);
                            boolean isSupported = groupResult.isSupported;
                            List groups = (List) groupResult.result;
                        }
                    }
                    // Loads the value stored under START_AD_KEY in the DOWNLOAD_START_AD prefs
                    // into the manager's startAdData.
                    adManager.startAdData = (adManager.startAdPrefs = new SharedPrefs(activity, "DOWNLOAD_START_AD", 0))
                            .getStoredValue("START_AD_KEY");
                }
                // The boot-ad check runs on the handler's thread. It is posted only after the
                // manager and switcher have been set up on this worker, so it sees their fields.
                BaseSplashPresenter.this.handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4315, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        BaseSplashPresenter splashPresenter = BaseSplashPresenter.this;
                        if (!PatchProxy.proxy(new Object[0], splashPresenter, BaseSplashPresenter.changeQuickRedirect, false,
                                4290, new Class[0], void.class).isSupported) {
                            ExternalLog.log("BaseSplashPresenter", "checkBootAd start=====");
                            // bootAdTime starts here rather than when setup began. The reported
                            // boot-ad time therefore covers only showing or skipping ads.
                            splashPresenter.bootAdTime = SystemClock.uptimeMillis();
                            SplashAdManager manager = splashPresenter.splashAds;
                            // Without a manager no listener can finish the boot ad, so the latch
                            // is counted down directly and the launch does not wait on it.
                            if (manager != null) {
                                if (!PatchProxy.proxy(new Object[0], manager, SplashAdManager.changeQuickRedirect, false, 780,
                                        new Class[0], void.class).isSupported) {
                                    BaseSplashAdSwitcher switcher = manager.adSwitcher;
                                    // If the switcher is null, or a patch takes its start method,
                                    // no ad is shown here.
                                    if (switcher != null && !PatchProxy.proxy(new Object[0], switcher,
                                            BaseSplashAdSwitcher.changeQuickRedirect, false, 726, new Class[0],
                                            void.class).isSupported) {
                                        BootAdStats stats = switcher.stats;
                                        if (!PatchProxy.proxy(new Object[0], stats, BootAdStats.changeQuickRedirect, false, 76,
                                                new Class[0], void.class).isSupported) {
                                            // The stats start time is stamped before the ads
                                            // decide what to do, so the stats report covers
                                            // showing or skipping.
                                            stats.startTime = SystemClock.uptimeMillis();
                                        }
                                        List<String> groups = switcher.adGroups;
                                        // When ad groups exist, showAds takes over. With a null or
                                        // empty group list, the finish is signalled at once, which
                                        // counts the latch down through the listener. The stats
                                        // then record why and report the ad as not shown.
                                        if (groups != null && groups.size() > 0) {
                                            switcher.showAds();
                                        } else {
                                            BootAdListener finishListener = switcher.listener;
                                            if (finishListener != null) {
                                                finishListener.onBootAdFinished();
                                            }
                                            // One of two fixed reason strings is logged and
                                            // stored, chosen by whether safe mode was entered
                                            // during setup.
                                            if (switcher.safeMode) {
                                                ExternalLog.log("BaseSplashAdSwitcher", "\u5b89\u5168\u6a21\u5f0f");
                                                switcher.stats.reason = "\u5b89\u5168\u6a21\u5f0f";
                                            } else {
                                                ExternalLog.log("BaseSplashAdSwitcher", "\u65e0\u5f00\u673a\u5e7f\u544a\u7ec4");
                                                switcher.stats.reason = "\u65e0\u5f00\u673a\u5e7f\u544a\u7ec4";
                                            }
                                            // The no-ad report passes false and no alongside the
                                            // stats for the switcher's context.
                                            switcher.stats.report(switcher.context, false, "no");
                                        }
                                    }
                                }
                            } else {
                                splashPresenter.countDownBootAd();
                            }
                        }
                    }
                });
                SplashAdManager loadManager = BaseSplashPresenter.this.splashAds;
                if (!PatchProxy.proxy(new Object[0], loadManager, SplashAdManager.changeQuickRedirect, false, 760,
                        new Class[0], void.class).isSupported) {
                    // Ad loading runs as its own async task, queued after the boot-ad check has
                    // been posted.
                    new SplashAdLoadTask(loadManager).execute(new Void[0]);
                }
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4287,
                        new Class[0], void.class).isSupported) {
                    // This block loads user tasks and the global switch config first, then sends
                    // config requests and registers listeners for many managers in order. Each
                    // request completes on its own callback.
                    UserTaskManager.getInstance().load(null);
                    GlobalSwitchConfig.getInstance(presenter.context).requestConfig();
                    ExitDocManager exitDocManager = ExitDocManager.getInstance();
                    if (!PatchProxy.proxy(new Object[]{null}, exitDocManager, ExitDocManager.changeQuickRedirect, false, 2017,
                            new Class[]{ExitDocListener.class}, void.class).isSupported) {
                        HttpBody body = HttpBody.create(MediaTypes.JSON, "{\"document\":\"exitDoc\"}");
                        ApiService api = ApiService.instance;
                        PatchProxyResult requestResult = PatchProxy.proxy(new Object[]{body}, api, ApiService.changeQuickRedirect,
                                false, 3420, new Class[]{HttpBody.class}, HttpRequest.class);
                        HttpRequest request;
                        if (requestResult.isSupported) {
                            request = (HttpRequest) requestResult.result;
                        } else if (api.getRequestMode(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG) == 2) {
                            HttpRequest.Builder builder = new HttpRequest.Builder();
                            PatchProxyResult urlResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                    false, 3419, new Class[0], String.class);
                            builder.url(urlResult.isSupported ? (String) urlResult.result : api.getUrl(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG));
                            builder.tag = ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG.action;
                            builder.get();
                            request = builder.build();
                        } else {
                            HttpRequest.Builder builder = StringBuilderFactory.newMethodRequestBuilder("POST", body);
                            builder.url(api.getExitPromptUrl());
                            builder.tag = ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG.action;
                            request = builder.build();
                        }
                        HttpClient.enqueueParsed(request, ExitDocResponse.class, new ExitDocCallback(exitDocManager, null));
                    }
                    // Registers a login-state listener bound to this presenter on the login state
                    // manager for this context.
                    LoginStateManager.getInstance(presenter.context).addListener(new LoginStateListener(presenter));
                    OfflineRecommendManager.instance.load(presenter.context);
                    // Loads offline recommendations and sends a startup report. Region data is
                    // then initialised before it is updated.
                    new StartupReporter(presenter.context).report();
                    RegionManager.getInstance().init();
                    RegionManager.getInstance().update();
                    Context redEnvelopeContext = presenter.context;
                    if (!PatchProxy.proxy(new Object[]{redEnvelopeContext}, null, RedEnvelopeManager.changeQuickRedirect, true,
                            4141, new Class[]{Context.class}, void.class).isSupported) {
                        ApiService api = ApiService.instance;
                        PatchProxyResult requestResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                false, 3368, new Class[0], HttpRequest.class);
                        HttpRequest request;
                        if (requestResult.isSupported) {
                            request = (HttpRequest) requestResult.result;
                        } else {
                            HttpRequest.Builder builder = new HttpRequest.Builder();
                            builder.url(api.getUrl(ApiEndpoint.API_RED_ENVE_INFO));
                            builder.tag = ApiEndpoint.API_RED_ENVE_INFO.action;
                            builder.get();
                            request = builder.build();
                        }
                        // The red envelope request gets both a result callback and an error
                        // callback, unlike the single-callback requests around it.
                        HttpClient.enqueueWithError(request, new RedEnvelopeCallback(redEnvelopeContext), new RedEnvelopeErrorCallback());
                    }
                    PlayControlManager playControl = PlayControlManager.instance;
                    Context playControlContext = presenter.context;
                    if (!PatchProxy.proxy(new Object[]{playControlContext}, playControl, PlayControlManager.changeQuickRedirect,
                            false, 1565, new Class[]{Context.class}, void.class).isSupported) {
                        // When ModeSwitch is enabled, no play control request is sent and
                        // playControlSkipped records that. Otherwise the flag is cleared and the
                        // request goes out with a callback bound to the play control manager.
                        if (ModeSwitch.instance.isEnabled()) {
                            playControl.playControlSkipped = true;
                        } else {
                            playControl.playControlSkipped = false;
                            ApiService api = ApiService.instance;
                            PatchProxyResult requestResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                    false, 3481, new Class[0], HttpRequest.class);
                            HttpRequest request;
                            if (requestResult.isSupported) {
                                request = (HttpRequest) requestResult.result;
                            } else {
                                HttpRequest.Builder builder = new HttpRequest.Builder();
                                PatchProxyResult urlResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                        false, 3480, new Class[0], String.class);
                                builder.url(urlResult.isSupported ? (String) urlResult.result : api.getUrl(ApiEndpoint.API_PLAY_CONTROL));
                                builder.tag = ApiEndpoint.API_PLAY_CONTROL.action;
                                builder.get();
                                request = builder.build();
                            }
                            HttpClient.enqueue(request, new PlayControlCallback(playControl));
                        }
                    }
                    // Registers a config-sync listener bound to this presenter.
                    ConfigSyncManager.instance.addListener(new ConfigSyncListener(presenter));
                    EventConfigManager eventConfig = EventConfigManager.instance;
                    Context eventContext = presenter.context;
                    if (!PatchProxy.proxy(new Object[]{eventContext}, eventConfig, EventConfigManager.changeQuickRedirect, false,
                            1918, new Class[]{Context.class}, void.class).isSupported) {
                        // The EVENT_CONFIG prefs are created before the event request, whose
                        // callback belongs to the same manager. Both request modes use
                        // getEventConfigUrl; only the HTTP method and body differ. The response is
                        // parsed into EventResponse.
                        eventConfig.prefs = new SharedPrefs(eventContext, "EVENT_CONFIG", 0);
                        if (!PatchProxy.proxy(new Object[0], eventConfig, EventConfigManager.changeQuickRedirect, false, 1919,
                                new Class[0], void.class).isSupported) {
                            HttpBody body = HttpBody.create(MediaTypes.JSON, "{\"document\":\"event\"}");
                            ApiService api = ApiService.instance;
                            PatchProxyResult requestResult = PatchProxy.proxy(new Object[]{body}, api,
                                    ApiService.changeQuickRedirect, false, 3436, new Class[]{HttpBody.class}, HttpRequest.class);
                            HttpRequest request;
                            if (requestResult.isSupported) {
                                request = (HttpRequest) requestResult.result;
                            } else if (api.getRequestMode(ApiEndpoint.API_EVENT_CONFIG) == 2) {
                                HttpRequest.Builder builder = new HttpRequest.Builder();
                                builder.url(api.getEventConfigUrl());
                                builder.tag = ApiEndpoint.API_EVENT_CONFIG.action;
                                builder.get();
                                request = builder.build();
                            } else {
                                HttpRequest.Builder builder = StringBuilderFactory.newMethodRequestBuilder("POST", body);
                                builder.url(api.getEventConfigUrl());
                                builder.tag = ApiEndpoint.API_EVENT_CONFIG.action;
                                request = builder.build();
                            }
                            HttpClient.enqueueParsed(request, EventResponse.class, new EventConfigCallback(eventConfig));
                        }
                    }
                    // Favorites are initialised before the good-program list is rebuilt from
                    // prefs.
                    FavoriteStore.instance.init(presenter.context);
                    GoodProgramManager programManager = GoodProgramManager.instance;
                    Context programContext = presenter.context;
                    if (!PatchProxy.proxy(new Object[]{programContext}, programManager, GoodProgramManager.changeQuickRedirect,
                            false, 2350, new Class[]{Context.class}, void.class).isSupported) {
                        // Saved program ids are stored as one comma-joined string. Example: 12,34
                        // becomes the list [12, 34], and an empty or missing value gives an empty
                        // list. String.split drops trailing empty parts, so 12, gives [12].
                        // pendingPrograms starts empty here on every call.
                        String savedPrograms = (programManager.prefs = new SharedPrefs(programContext, "GOOD_PROGRAM", 0))
                                .getString("KEY_GOOD_PROGRAM");
                        programManager.pendingPrograms = new ArrayList<>();
                        if (!StringUtils.isEmpty(savedPrograms)) {
                            String[] programIds = savedPrograms.split(",");
                            // The ids are copied into a new ArrayList, so the list can grow later,
                            // unlike the fixed-size list from Arrays.asList.
                            programManager.programIds = new ArrayList<>(Arrays.asList(programIds));
                        } else {
                            programManager.programIds = new ArrayList<>();
                        }
                    }
                    ListUtils.instance.init(presenter.context);
                    ReservationManager.instance.init(presenter.context);
                    // Launch stats start, data preloading begins and a user-state listener bound
                    // to this presenter is registered, in that order.
                    LaunchStatsManager.getInstance(presenter.context).start();
                    DataPreloader.getInstance(presenter.context).preload();
                    UserStateManager.instance.addListener(new UserStateListener(presenter));
                    HotChannelManager hotChannels = HotChannelManager.instance;
                    if (!PatchProxy.proxy(new Object[0], hotChannels, HotChannelManager.changeQuickRedirect, false, 533,
                            new Class[0], void.class).isSupported) {
                        // The hot channel manager keeps a new loader, and that loader's request
                        // callback is bound to it.
                        HotChannelLoader hotChannelLoader = new HotChannelLoader();
                        hotChannels.loader = hotChannelLoader;
                        if (!PatchProxy.proxy(new Object[0], hotChannelLoader, HotChannelLoader.changeQuickRedirect, false, 541,
                                new Class[0], void.class).isSupported) {
                            ApiService api = ApiService.instance;
                            PatchProxyResult requestResult = PatchProxy.proxy(new Object[]{"type=1"}, api,
                                    ApiService.changeQuickRedirect, false, 3426, new Class[]{String.class}, HttpRequest.class);
                            HttpRequest request;
                            if (requestResult.isSupported) {
                                request = (HttpRequest) requestResult.result;
                            } else {
                                PatchProxyResult urlResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                        false, 3425, new Class[0], String.class);
                                String baseUrl;
                                if (urlResult.isSupported) {
                                    baseUrl = (String) urlResult.result;
                                } else {
                                    baseUrl = api.getUrl(ApiEndpoint.API_HOT_CHANNEL);
                                }
                                // A ? is added only when the base URL has none, and then type=1 is
                                // appended. For example, base becomes base?type=1.
                                String hotChannelUrl = !baseUrl.contains("?") ? StringBuilderFactory.concat(baseUrl, "?") : baseUrl;
                                HttpRequest.Builder builder = new HttpRequest.Builder();
                                builder.url(hotChannelUrl + "type=1");
                                builder.tag = ApiEndpoint.API_HOT_CHANNEL.action;
                                builder.get();
                                request = builder.build();
                            }
                            HttpClient.enqueue(request, new HotChannelCallback(hotChannelLoader));
                        }
                    }
                    // Remote config loading and the runtime check run before the rollback request
                    // below.
                    RemoteConfigLoader.instance.load(presenter.context);
                    RuntimeChecker.check();
                    if (!PatchProxy.proxy(new Object[0], null, RollbackChecker.changeQuickRedirect, true, 5103, new Class[0],
                            void.class).isSupported) {
                        // The rollback body uses a media type parsed from its full string rather
                        // than MediaTypes.JSON. Mode 2 GETs the endpoint URL; other modes POST the
                        // reverse_whitelist body to the same URL.
                        HttpBody body = HttpBody.create(HttpMediaType.parse("application/json; charset=utf-8"),
                                "{\"document\":\"reverse_whitelist\"}");
                        ApiService api = ApiService.instance;
                        PatchProxyResult requestResult = PatchProxy.proxy(new Object[]{body}, api, ApiService.changeQuickRedirect,
                                false, 3438, new Class[]{HttpBody.class}, HttpRequest.class);
                        HttpRequest request;
                        if (requestResult.isSupported) {
                            request = (HttpRequest) requestResult.result;
                        } else if (api.getRequestMode(ApiEndpoint.API_ROLLBACK_CONFIG) == 2) {
                            HttpRequest.Builder builder = new HttpRequest.Builder();
                            builder.url(api.getUrl(ApiEndpoint.API_ROLLBACK_CONFIG));
                            builder.tag = ApiEndpoint.API_ROLLBACK_CONFIG.action;
                            builder.get();
                            request = builder.build();
                        } else {
                            HttpRequest.Builder builder = StringBuilderFactory.newMethodRequestBuilder("POST", body);
                            builder.url(api.getUrl(ApiEndpoint.API_ROLLBACK_CONFIG));
                            builder.tag = ApiEndpoint.API_ROLLBACK_CONFIG.action;
                            request = builder.build();
                        }
                        HttpClient.enqueue(request, new RollbackCallback());
                    }
                    // Startup config is loaded before the channel lock request, whose URL a patch
                    // may replace.
                    StartupConfigManager.getInstance(presenter.context).load();
                    ChannelLockManager channelLock = ChannelLockManager.instance;
                    if (!PatchProxy.proxy(new Object[0], channelLock, ChannelLockManager.changeQuickRedirect, false, 1154,
                            new Class[0], void.class).isSupported) {
                        ApiService api = ApiService.instance;
                        PatchProxyResult requestResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                false, 3514, new Class[0], HttpRequest.class);
                        HttpRequest request;
                        if (requestResult.isSupported) {
                            request = (HttpRequest) requestResult.result;
                        } else {
                            PatchProxyResult urlResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                    false, 3498, new Class[0], String.class);
                            HttpRequest.Builder builder = StringBuilderFactory.newRequestBuilder(urlResult.isSupported
                                    ? (String) urlResult.result : api.getUrl(ApiEndpoint.API_CHANNEL_LOCK));
                            builder.tag = ApiEndpoint.API_CHANNEL_LOCK.action;
                            builder.get();
                            request = builder.build();
                        }
                        HttpClient.enqueue(request, new ChannelLockCallback(channelLock));
                    }
                    // The download_splash prefs for boot images are set up in a separate guarded
                    // step before the boot image request. That request's callback is bound to the
                    // same singleton.
                    BootImageManager bootImages = BootImageManager.instance;
                    Context bootImageContext = presenter.context;
                    if (!PatchProxy.proxy(new Object[]{bootImageContext}, bootImages, BootImageManager.changeQuickRedirect,
                            false, 942, new Class[]{Context.class}, void.class).isSupported) {
                        bootImages.prefs = new SharedPrefs(bootImageContext, "download_splash", 0);
                    }
                    BootImageManager bootImageLoader = BootImageManager.instance;
                    if (!PatchProxy.proxy(new Object[0], bootImageLoader, BootImageManager.changeQuickRedirect, false, 943,
                            new Class[0], void.class).isSupported) {
                        ApiService api = ApiService.instance;
                        PatchProxyResult requestResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                false, 3515, new Class[0], HttpRequest.class);
                        HttpRequest request;
                        if (requestResult.isSupported) {
                            request = (HttpRequest) requestResult.result;
                        } else {
                            PatchProxyResult urlResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                    false, 3499, new Class[0], String.class);
                            HttpRequest.Builder builder = StringBuilderFactory.newRequestBuilder(urlResult.isSupported
                                    ? (String) urlResult.result : api.getUrl(ApiEndpoint.API_BOOT_IMAGE));
                            builder.tag = ApiEndpoint.API_BOOT_IMAGE.action;
                            builder.get();
                            request = builder.build();
                        }
                        HttpClient.enqueue(request, new BootImageCallback(bootImageLoader));
                    }
                    LoginBackgroundManager loginBackground = LoginBackgroundManager.instance;
                    // The login background request is sent with no listener passed in. Its
                    // callback receives the manager and null.
                    if (!PatchProxy.proxy(new Object[]{null}, loginBackground, LoginBackgroundManager.changeQuickRedirect,
                            false, 915, new Class[]{LoginBackgroundManager.Listener.class}, void.class).isSupported) {
                        ApiService api = ApiService.instance;
                        PatchProxyResult requestResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                false, 3517, new Class[0], HttpRequest.class);
                        HttpRequest request;
                        if (requestResult.isSupported) {
                            request = (HttpRequest) requestResult.result;
                        } else {
                            PatchProxyResult urlResult = PatchProxy.proxy(new Object[0], api, ApiService.changeQuickRedirect,
                                    false, 3501, new Class[0], String.class);
                            HttpRequest.Builder builder = StringBuilderFactory.newRequestBuilder(urlResult.isSupported
                                    ? (String) urlResult.result : api.getUrl(ApiEndpoint.API_LOGIN_BG_CONFIG));
                            builder.tag = ApiEndpoint.API_LOGIN_BG_CONFIG.action;
                            builder.get();
                            request = builder.build();
                        }
                        HttpClient.enqueue(request, new LoginBackgroundCallback(loginBackground, null));
                    }
                }
            }
        }.start();
        // Runs on the calling thread while the worker proceeds. It configures and initialises the
        // shared FileManager for downloaded files under filesDir/tvlive_apk.
        Context fileContext = this.context;
        if (!PatchProxy.proxy(new Object[]{fileContext}, this, changeQuickRedirect, false, 4289, new Class[]{Context.class},
                void.class).isSupported) {
            File apkDir = new File(fileContext.getFilesDir(), "tvlive_apk");
            FileManagerConfiguration.Builder configBuilder = new FileManagerConfiguration.Builder(fileContext);
            PatchProxyResult suffixResult = PatchProxy.proxy(new Object[]{"apk"}, configBuilder,
                    FileManagerConfiguration.Builder.changeQuickRedirect, false, 997, new Class[]{String.class},
                    FileManagerConfiguration.Builder.class);
            if (suffixResult.isSupported) {
                configBuilder = (FileManagerConfiguration.Builder) suffixResult.result;
            } else if (!TextUtils.isEmpty("apk")) {
                // The suffix argument is the constant apk, so on the unpatched path the non-empty
                // branch sets .apk every time.
                configBuilder.fileSuffix = ".apk";
            }
            configBuilder.directory = apkDir;
            // 104857600 bytes is 100 MiB. The build step below lowers it to the free space of the
            // files directory when that is smaller.
            configBuilder.maxSize = 104857600;
            PatchProxyResult buildResult = PatchProxy.proxy(new Object[0], configBuilder,
                    FileManagerConfiguration.Builder.changeQuickRedirect, false, 1000, new Class[0],
                    FileManagerConfiguration.class);
            FileManagerConfiguration configuration;
            if (buildResult.isSupported) {
                configuration = (FileManagerConfiguration) buildResult.result;
            } else {
                if (!PatchProxy.proxy(new Object[0], configBuilder, FileManagerConfiguration.Builder.changeQuickRedirect,
                        false, 1001, new Class[0], void.class).isSupported) {
                    // Caps the cache size at the free space of the files directory.
                    if (!PatchProxy.proxy(new Object[0], configBuilder, FileManagerConfiguration.Builder.changeQuickRedirect,
                            false, 1002, new Class[0], void.class).isSupported) {
                        Context builderContext = configBuilder.context;
                        PatchProxyResult sizeResult = PatchProxy.proxy(new Object[]{builderContext}, null,
                                FileUtils.changeQuickRedirect, true, 1006, new Class[]{Context.class}, long.class);
                        long availableSize;
                        if (sizeResult.isSupported) {
                            availableSize = (Long) sizeResult.result;
                        } else {
                            // Free space is block size times available blocks. The long getters
                            // exist from API 18, and older devices use the int versions.
                            StatFs fs = new StatFs(builderContext.getFilesDir().getAbsolutePath());
                            long blockSizeLong;
                            long availableBlocksLong;
                            if (Build.VERSION.SDK_INT >= 18) {
                                blockSizeLong = fs.getBlockSizeLong();
                                availableBlocksLong = fs.getAvailableBlocksLong();
                            } else {
                                blockSizeLong = fs.getBlockSize();
                                availableBlocksLong = fs.getAvailableBlocks();
                            }
                            availableSize = blockSizeLong * availableBlocksLong;
                        }
                        // Example: 4096-byte blocks and 10000 free blocks give 40960000 bytes.
                        // That is below the 104857600 limit, so the limit drops to 40960000. With
                        // more free space, the limit stays unchanged.
                        long maxSize = configBuilder.maxSize;
                        if (maxSize > 0L) {
                            if (maxSize > availableSize) {
                                configBuilder.maxSize = availableSize;
                            }
                        } else {
                            // A non-positive limit is replaced by 100 MiB or the free space,
                            // whichever is smaller.
                            configBuilder.maxSize = 104857600L <= availableSize ? 104857600L : availableSize;
                        }
                    }
                    // Defaults apply only when a value is unset: the directory name becomes cache,
                    // and a missing suffix becomes the empty string instead of null.
                    if (TextUtils.isEmpty(configBuilder.directoryName)) {
                        configBuilder.directoryName = "cache";
                    }
                    if (TextUtils.isEmpty(configBuilder.fileSuffix)) {
                        configBuilder.fileSuffix = "";
                    }
                    if (!PatchProxy.proxy(new Object[0], configBuilder, FileManagerConfiguration.Builder.changeQuickRedirect,
                            false, 1003, new Class[0], void.class).isSupported) {
                        // The fallback directory is filesDir/directoryName. It replaces the
                        // configured directory when none was given, when it is missing and mkdir
                        // fails, or when the path exists but is a file. mkdir creates only the
                        // last path segment, so a missing parent also leads to the fallback.
                        String defaultPath = configBuilder.context.getFilesDir() + File.separator + configBuilder.directoryName;
                        File directory = configBuilder.directory;
                        if (directory != null) {
                            if (!directory.exists()) {
                                if (!configBuilder.directory.mkdir()) {
                                    configBuilder.directory = new File(defaultPath);
                                }
                            } else if (!configBuilder.directory.isDirectory()) {
                                configBuilder.directory = new File(defaultPath);
                            }
                        } else {
                            configBuilder.directory = new File(defaultPath);
                        }
                        // The fallback may not exist yet, so it is created before
                        // FileUtils.checkDirectory runs on it.
                        if (!configBuilder.directory.exists()) {
                            configBuilder.directory.mkdir();
                        }
                        FileUtils.checkDirectory(configBuilder.directory);
                    }
                }
                // The configuration object is built from the adjusted builder, so the capped size
                // and the resolved directory are what FileManager receives.
                configuration = new FileManagerConfiguration(configBuilder);
            }
            FileManager fileManager = FileManager.getInstance();
            if (!PatchProxy.proxy(new Object[]{configuration}, fileManager, FileManager.changeQuickRedirect, false, 983,
                    new Class[]{FileManagerConfiguration.class}, void.class).isSupported) {
                // A null configuration is rejected with IllegalArgumentException. On this path it
                // can be null only if a patch returns null from the build step.
                if (configuration == null) {
                    throw new IllegalArgumentException("FileManagerConfiguration is null");
                }
                fileManager.configuration = configuration;
            }
            FileManager initManager = FileManager.getInstance();
            if (!PatchProxy.proxy(new Object[0], initManager, FileManager.changeQuickRedirect, false, 988, new Class[0],
                    void.class).isSupported
                    && !PatchProxy.proxy(new Object[]{null}, initManager, FileManager.changeQuickRedirect, false, 989,
                    new Class[]{FileManagerCallback.class}, void.class).isSupported) {
                // Initialisation runs as an async task with a null callback. It starts after the
                // configuration has been stored on the same singleton.
                new FileManagerInitTask(initManager, null).execute(new Void[0]);
            }
        }
        // Set after the worker thread and the file setup have been launched, not after they
        // finish.
        this.started = true;
    }

    /**
     * Starts a thread that blocks until all six latch counts arrive. It then publishes the SCE
     * port, reports launch timing once, hands drainage ads to AdResourceManager, starts background
     * sync and posts the live-page launch to the handler. An interrupted wait prints the stack
     * trace and carries on, so the launch still happens, only earlier.
     */
    public final void reportLaunch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4276, new Class[0], void.class).isSupported) {
            return;
        }

        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4317, new Class[0], void.class).isSupported) {
                    return;
                }

                try {
                    BaseSplashPresenter.this.launchLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BaseSplashPresenter presenter = BaseSplashPresenter.this;
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4294,
                        new Class[0], void.class).isSupported) {
                    // The SCE port is read from the bound service. It is 0 when the service is
                    // absent or the remote call throws, and any non-positive value is replaced by
                    // the default port 6990.
                    SceManager manager = SceManager.getInstance();
                    long port;
                    try {
                        if (manager.service != null) {
                            port = manager.service.getServicePort();
                        } else {
                            port = 0L;
                        }
                    } catch (RemoteException e) {
                        Logger.error(StringBuilderFactory.newStringBuilder("[SceManager.getServicePort] ").append(e.toString()).toString());
                        port = 0L;
                    }
                    if (port <= 0L) {
                        port = 6990L;
                    }
                    Logger.info(StringBuilderFactory.builderOf("[SceManager.getServicePort] get SCE service port: ", port, ", pkgName: ")
                            .append(manager.context.getPackageName()).toString());
                    // The port and a success status are stored as plugin properties, whether the
                    // port came from the service or from the default.
                    PluginManager.setProperty("sceServicePort", String.valueOf(port));
                    PluginManager.setProperty("sceInitStatus", "success");
                }
                if (BaseSplashPresenter.this.launchReported.compareAndSet(false, true)) {
                    if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false,
                            4277, new Class[0], void.class).isSupported) {
                        try {
                            // Elapsed launch time. For example, a start at 12000 and a release at
                            // 15500 give 3500, which is reported as check_launch.
                            presenter.launchStartTime = SystemClock.uptimeMillis() - presenter.launchStartTime;
                            Context reportContext = presenter.context;
                            String duration = String.valueOf(presenter.launchStartTime);
                            if (!PatchProxy.proxy(new Object[]{reportContext, duration}, null, ReportUtils.changeQuickRedirect,
                                    true, 4820, new Class[]{Context.class, String.class}, void.class).isSupported) {
                                ReportUtils.report(reportContext, "check_launch", duration);
                            }
                            // The five check durations go into one launch_cost event under short
                            // keys: ad for boot ad, au for app update, pu for plugin update, su
                            // for SCE update and cu for channel update. Any exception in this
                            // block is swallowed, so the drainage, sync and launch steps still
                            // run.
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("ad", presenter.bootAdTime);
                            hashMap.put("au", presenter.appUpdateTime);
                            hashMap.put("pu", presenter.pluginUpdateTime);
                            hashMap.put("su", presenter.sceUpdateTime);
                            hashMap.put("cu", presenter.channelUpdateTime);
                            Moneyball.onEvent("launch_cost", hashMap);
                            Moneyball.onAppActive(AppConfig.instance.getActiveChannel());
                            Logger2.debug("BaseSplashPresenter",
                                    String.format("CountDownLatch [launchTime: %s]", Long.valueOf(presenter.launchStartTime)));
                        } catch (Exception unused) {
                        }
                    }
                }
                SplashAdManager adManager = BaseSplashPresenter.this.splashAds;
                if (adManager != null) {
                    List<Drainage> bootDrainages = adManager.bootDrainages;
                    // Boot-ad drainages take priority. The defaults are used only when the boot
                    // list is null or empty, and each list is passed with its own second argument.
                    if (bootDrainages != null && !bootDrainages.isEmpty()) {
                        AdResourceManager.instance.addDrainages(bootDrainages, 1);
                    } else {
                        List<Drainage> defaultDrainages = BaseSplashPresenter.this.splashAds.defaultDrainages;
                        if (defaultDrainages != null && !defaultDrainages.isEmpty()) {
                            AdResourceManager.instance.addDrainages(defaultDrainages, 0);
                        }
                    }
                }
                // Background sync starts on a new thread only after the latch has released this
                // thread.
                BackgroundSyncManager syncManager = BackgroundSyncManager.getInstance(BaseSplashPresenter.this.context);
                if (!PatchProxy.proxy(new Object[0], syncManager, BackgroundSyncManager.changeQuickRedirect, false, 1752,
                        new Class[0], void.class).isSupported) {
                    new Thread(new BackgroundSyncRunnable(syncManager)).start();
                }
                if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4275,
                        new Class[0], void.class).isSupported) {
                    // launchingLivePage is cleared and pending messages with what 1 are removed
                    // before posting. The live page is then opened by LaunchLivePageRunnable on
                    // the handler's thread, not on this background thread.
                    ExternalLog.log("BaseSplashPresenter", "onLaunchLivePage");
                    presenter.launchingLivePage = false;
                    presenter.handler.removeMessages(1);
                    presenter.handler.post(new LaunchLivePageRunnable(presenter));
                }
            }
        }
                .start();
    }

    /**
     * Finish hook for the channel source registered by the worker thread. It converts
     * channelUpdateTime to the elapsed channel-load time, reports it as check_channel_update, logs
     * it and counts the latch down once. For example, a load registered at 3000 and finished at
     * 4200 reports 1200. The observer is created with the instance, so it exists before
     * startSplash registers it.
     */
    public IDataSource.FinishObserver channelUpdateObserver = new IDataSource.FinishObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4326, new Class[0], void.class).isSupported) {
                return;
            }
            BaseSplashPresenter presenter = BaseSplashPresenter.this;
            if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false, 4272,
                    new Class[0], void.class).isSupported) {
                presenter.channelUpdateTime = SystemClock.uptimeMillis() - presenter.channelUpdateTime;
                Context reportContext = presenter.context;
                String duration = String.valueOf(presenter.channelUpdateTime);
                if (!PatchProxy.proxy(new Object[]{reportContext, duration}, null, ReportUtils.changeQuickRedirect, true, 4824,
                        new Class[]{Context.class, String.class}, void.class).isSupported) {
                    ReportUtils.report(reportContext, "check_channel_update", duration);
                }
                Logger2.debug("BaseSplashPresenter",
                        String.format("CountDownLatch [countDownChannelUpdate: %s]", Long.valueOf(presenter.channelUpdateTime)));
                ExternalLog.log("BaseSplashPresenter",
                        String.format("CountDownLatch [countDownChannelUpdate: %s]", Long.valueOf(presenter.channelUpdateTime)));
                presenter.countDown();
            }
        }
    };

    /**
     * Registers the ad-load listeners of the exit, corner, pause and menu ad managers with
     * AdResourceManager. initInBackground calls it before AdResourceManager is given its context
     * and caches and before start is called.
     */
    public void preloadAds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4280, new Class[0], void.class).isSupported) {
            return;
        }

        AdResourceManager.instance.register(ExitAdManager.getInstance(this.context).adLoadListener);
        AdResourceManager.instance.register(CornerAdManager.getInstance(this.context).adLoadListener);
        AdResourceManager.instance.register(PauseAdManager.getInstance(this.context).adLoadListener);
        AdResourceManager.instance.register(MenuAdManager.getInstance(this.context).adLoadListener);
    }

    /**
     * Runs ad and resource preparation in a SafeAsyncTask2 and counts the latch down once when the
     * task posts its result. The count comes after the background work finishes, so the live-page
     * launch waits for it.
     */
    public final void initInBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4279, new Class[0], void.class).isSupported) {
            return;
        }

        new SafeAsyncTask2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object doInBackgroundSafely() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4321,
                        new Class[0], Void.class);
                Void taskResult;
                if (result.isSupported) {
                    taskResult = (Void) result.result;
                } else {
                    // Auto download is turned off first. The explicit startDownload at the end is
                    // then the only download start in this task, and it is skipped when AppConfig
                    // reports preloading as skipped.
                    ResourceDownloader downloader = ResourceDownloader.getInstance(BaseSplashPresenter.this.view.getActivity());
                    if (!PatchProxy.proxy(new Object[0], downloader, ResourceDownloader.changeQuickRedirect, false, 1317,
                            new Class[0], void.class).isSupported) {
                        downloader.setAutoDownload(false);
                    }
                    BaseSplashPresenter.this.preloadAds();
                    AdResourceManager adResources = AdResourceManager.instance;
                    Context appContext = BaseSplashPresenter.this.context;
                    if (!PatchProxy.proxy(new Object[]{appContext}, adResources, AdResourceManager.changeQuickRedirect, false, 44,
                            new Class[]{Context.class}, void.class).isSupported) {
                        // The image cache, video cache and corner store are created with the app
                        // context before start is called on the same singleton.
                        adResources.context = appContext;
                        adResources.imageCache = new AdImageCache(appContext);
                        adResources.videoCache = new AdVideoCache(adResources.context);
                        adResources.cornerStore = new AdCornerStore("ad_qrcode_corner");
                    }
                    AdResourceManager.instance.start();
                    if (!AppConfig.instance.isPreloadSkipped()) {
                        ResourceDownloader.getInstance(BaseSplashPresenter.this.view.getActivity()).startDownload();
                    }
                    taskResult = null;
                }
                return taskResult;
            }

            @Override
            public void onPostExecuteSafely(Object output) {
                // The task's result is always null on the unpatched path; it is cast only to pass
                // through the patch guard and the superclass call.
                Void value = (Void) output;
                if (!PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 4322, new Class[]{Void.class},
                        void.class).isSupported) {
                    super.onPostExecuteSafely(value);
                    BaseSplashPresenter presenter = BaseSplashPresenter.this;
                    // Both patch guards must fall through for the latch to be counted down here.
                    if (!PatchProxy.proxy(new Object[0], presenter, BaseSplashPresenter.changeQuickRedirect, false,
                            4296, new Class[0], void.class).isSupported && !PatchProxy.proxy(new Object[0], presenter,
                            BaseSplashPresenter.changeQuickRedirect, false, 4273, new Class[0], void.class).isSupported) {
                        presenter.countDown();
                    }
                }
            }
        }
                .execute(new Void[0]);
    }

    // Restarts the splash flow when the network comes back after a disconnect.
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * -1 means no broadcast has been handled yet. 0 means the last handled broadcast found no
         * connection or was the first one. 1 means a connect event called startSplash.
         */
        public int connectionState;

        /**
         * The token parameter is not used; the state starts at -1.
         */
        public NetworkChangeReceiver(NetworkReceiverToken token) {
            this.connectionState = -1;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 4328,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // Broadcasts with no intent, or ones that arrive when the splash activity is no longer
            // active, are ignored and leave the state unchanged.
            if (intent == null) {
                return;
            }
            if (!ActivityUtils.isActive(BaseSplashPresenter.this.view.getActivity())) {
                return;
            }
            // The first handled broadcast never calls startSplash, because with state -1 it only
            // moves to 0. Example: a first connected event sets 0, and a later connected event
            // notifies the view, calls startSplash and sets 1. startSplash returns at once after a
            // completed start, so that call has effect only while started is still false.
            if (NetworkUtils.isConnected(context) && connectionState != -1) {
                BaseSplashPresenter.this.view.onNetworkConnected();
                BaseSplashPresenter.this.startSplash();
                connectionState = 1;
            } else {
                connectionState = 0;
            }
        }
    }
}
