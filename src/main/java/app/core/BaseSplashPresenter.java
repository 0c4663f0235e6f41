/*
 * Drives the splash-screen launch. The constructor wires the boot-ad switcher and several ad
 * listeners into the shared AdManager, and it uses stored uptime stamps to decide whether this
 * start enters safe mode, which skips boot ads. startLaunch is guarded by started. It fires the
 * boot-ad step, the app and plugin update checks, channel loading and a background thread of
 * config and data requests, then sets up the APK download cache. The boot-ad, app-update and
 * channel-update completions each turn a start stamp into a duration, report it to analytics and
 * count down launchLatch. reportDeviceInfo posts usage and install data on its own, and
 * NetworkReceiver restarts the launch when the network comes back.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.BaseOfficialDataSource;
import com.ralredor.tvcore.epg.IDataSource;
import com.ralredor.tvcore.epg.OfficialDataSource;
import com.ralredor.tvcore.event.entity.EventResponse;
import com.ralredor.tvcore.exit.ExitDocResponse;
import com.ralredor.tvlive2.app.LiveApplication;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class BaseSplashPresenter implements PresenterContract {
    public BaseSplashAdSwitcher splashAd;
    public boolean ready;
    public String tag;
    /**
     * Opens only after four countDown calls; the channel-update observer, onBootAdFinished and
     * onAppUpdateFinished each supply one count per call.
     */
    public final CountDownLatch launchLatch;
    public Context context;
    public Handler handler;

    /**
     * Uptime in milliseconds taken at the top of startLaunch, before any launch work is issued.
     */
    public long startTime;
    /**
     * Holds the uptime stamp taken in startLaunch, then the app-update duration once
     * onAppUpdateFinished runs.
     */
    public long appUpdateTime;
    public AtomicBoolean bootAdFetched;
    public AtomicBoolean bootAdShown;
    /**
     * Set only at the very end of startLaunch; while true, further startLaunch calls return at
     * once.
     */
    public boolean started;
    /**
     * Follows the same stamp-then-duration pattern as appUpdateTime, for the boot-ad step, and
     * onBootAdFinished does the conversion.
     */
    public long bootAdTime;
    public int bootAdState;
    public int launchState;
    public NetworkReceiver networkReceiver;
    /**
     * Uptime stamp taken in startLaunch just before the plugin update check is started.
     */
    public long pluginUpdateTime;
    /** How long after a safe-mode entry (crash_config whitetime) the SCE start counts as upgradable. */
    public long timeoutMillis;
    public long channelUpdateTime;
    public boolean launchSafeMode;
    /**
     * Set while the splash screen is destroyed (SplashActivity.onDestroy), cleared in its onCreate.
     */
    public boolean destroyed;
    /**
     * Registered on the official data source in startLaunch; its onFinish reports the
     * channel-update duration and releases one latch count.
     */
    public IDataSource.FinishObserver channelUpdateObserver;
    public UpgradeHost host;

    public BaseSplashPresenter(UpgradeHost host) {
        boolean safeMode = false;
        launchLatch = new CountDownLatch(4);
        startTime = 0L;
        bootAdTime = 0L;
        appUpdateTime = 0L;
        pluginUpdateTime = 0L;
        channelUpdateTime = 0L;
        tag = "";
        ready = false;
        bootAdFetched = new AtomicBoolean(false);
        bootAdShown = new AtomicBoolean(false);
        started = false;
        bootAdState = -1;
        launchState = -2;
        launchSafeMode = false;
        channelUpdateObserver = new IDataSource.FinishObserver() {
            @Override
            public void onFinish() {
                BaseSplashPresenter presenter = BaseSplashPresenter.this;
                // Until this runs, channelUpdateTime holds the start stamp set in startLaunch. After it
                // runs, it holds the elapsed time. For example, a start at 5000 and a finish at
                // 5800 store 800.
                long elapsed = presenter.channelUpdateTime = SystemClock.uptimeMillis() - presenter.channelUpdateTime;
                MobclickAgent.onEvent(presenter.context, "check_channel_update", String.valueOf(elapsed));
                Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countDownChannelUpdate: %s]", Long.valueOf(presenter.channelUpdateTime)));
                NetLogUtils.logError("BaseSplashPresenter", String.format("CountDownLatch [countDownChannelUpdate: %s]", Long.valueOf(presenter.channelUpdateTime)));
                presenter.countDown();
            }
        };
        this.host = host;
        // The host supplies the context, activity and ad container, and all three are read during
        // construction.
        this.context = host.getContext();
        // The loader is built for the host activity; isAutoLoad is turned off below before its
        // load listener is added to AdManager.
        AdLoader splashManager = new AdLoader(this.host.getActivity());
        // The constructor has not assigned splashAd yet, so a switcher is always created
        // here and the null checks below always pass.
        if (this.splashAd == null) {
            (this.splashAd = new BaseSplashAdSwitcher()).splashManager = splashManager;
        }
        BaseSplashAdSwitcher splashAdSwitcher = this.splashAd;
        if (splashAdSwitcher != null) {
            // The switcher's BootAdListSaver is created only if absent and is then added as a
            // listener on the shared AdManager.instance.
            AdManager instance = AdManager.instance;
            if (splashAdSwitcher.adCallback == null) {
                splashAdSwitcher.adCallback = new BaseSplashAdSwitcher.BootAdListSaver();
            }
            instance.addListener(splashAdSwitcher.adCallback);
        }
        // Every listener added here goes onto the shared AdManager.instance. Each presenter built
        // adds its own loader listener plus the listeners of the exit, corner, right and screen ad
        // managers.
        AdManager adManager = AdManager.instance;
        splashManager.isAutoLoad = false;
        if (splashManager.adLoadListener == null) {
            splashManager.adLoadListener = new AdLoader.AdLoadListener(splashManager);
        }
        adManager.addListener(splashManager.adLoadListener);
        AdManager.instance.addListener(ExitAdManager.getInstance(this.context).adListener);
        AdManager.instance.addListener(CornerAdManager.getInstance(this.context).adListener);
        AdManager.instance.addListener(RightAdManager.getInstance(this.context).adListener);
        AdManager.instance.addListener(AdScreenManager.getInstance(this.context).adListener);
        AdManager.instance.addListener(InvalidStreamHolder.invalidImgCallback);
        BaseSplashAdSwitcher switcher = this.splashAd;
        if (switcher != null) {
            // The switcher gets the activity, the container and a BootAdCallback that wraps this
            // presenter; startLaunch casts that listener back to BootAdCallback.
            Activity activity = this.host.getActivity();
            SplashListener adCallback = new BootAdCallback(this);
            FrameLayout container = host.getContainer();
            Activity hostActivity = host.getActivity();
            switcher.context = activity;
            switcher.listener = adCallback;
            switcher.container = container;
            switcher.activity = hostActivity;
            // prefs is static, so the BOOT_AD_CONFIG store opened here is shared by every
            // switcher, and the boot ad group list below is read from it.
            BaseSplashAdSwitcher.prefs = new PrefStore(activity, "BOOT_AD_CONFIG", 0);
            switcher.statsRecorder = new SplashStats();
            SafeModeManager safeModeManager = SafeModeManager.getInstance(switcher.context);
            long now = SystemClock.uptimeMillis();
            // Safe mode starts when the app is launched again within the configured number of seconds
            if (now > 0L) {
                // launch_safe_config gives the window in seconds, 60 when unset. Zero or below
                // turns the check off and clears both stored keys, so safe mode is not entered.
                long safeSeconds = GlobalSwitchConfig.getInstance(safeModeManager.context).prefs.preferences.getInt("launch_safe_config", 60);
                if (safeSeconds <= 0L) {
                    safeModeManager.prefs.editor.remove("launch_time").apply();
                    safeModeManager.prefs.editor.remove("launch_flag").apply();
                } else if (!safeModeManager.prefs.preferences.getBoolean("launch_flag", false)) {
                    // launch_time holds the uptime stamp of the previous counted start; -1 or 0
                    // means there is none yet, so this start only records its own stamp.
                    long lastLaunchTime = safeModeManager.prefs.preferences.getLong("launch_time", -1L);
                    if (lastLaunchTime <= 0L) {
                        safeModeManager.prefs.editor.putLong("launch_time", now).apply();
                    } else {
                        // With the 60 second default, a stored 10000 and a now of 40000 give
                        // 30000, which is under 60000, so the flag is set and safe mode starts. A
                        // now of 80000 gives 70000 and only restamps. A zero or negative interval,
                        // as when uptime has restarted below the stored stamp, also just restamps.
                        long interval = now - lastLaunchTime;
                        if (interval <= 0L || interval >= 1000L * safeSeconds) {
                            safeModeManager.prefs.editor.putLong("launch_time", now).apply();
                        } else {
                            safeModeManager.prefs.editor.putBoolean("launch_flag", true).apply();
                            safeMode = true;
                        }
                    }
                } else {
                    safeMode = true;
                }
            }
            if (safeMode) {
                MobclickAgent.onEvent(switcher.context, "launch_safe_mode");
                // adGroups is left null in safe mode, so startLaunch takes the skip path and reports
                // the safe mode reason.
                switcher.finished = true;
            } else {
                // Outside safe mode, boot_ad_list_from is a comma-separated group list: "a,b"
                // becomes [a, b]. An empty or missing value leaves adGroups null, and startLaunch
                // then reports that no group exists.
                PrefStore bootAdPrefs = BaseSplashAdSwitcher.prefs;
                if (bootAdPrefs != null) {
                    String adListFrom = bootAdPrefs.preferences.getString("boot_ad_list_from", "");
                    if (!TextUtils.isEmpty(adListFrom)) {
                        String[] groups = adListFrom.split(",");
                        switcher.adGroups = new ArrayList<>(Arrays.asList(groups));
                    }
                }
            }
        }
    }

    /**
     * Issues every launch task in a fixed order. The boot-ad, app-update, plugin and channel steps
     * each take an uptime stamp just before they start, so their completion paths can measure
     * them. Much of the work is handed to threads, tasks or request callbacks and finishes after
     * this returns.
     */
    public void startLaunch() {
        if (this.started) {
            return;
        }
        this.startTime = SystemClock.uptimeMillis();
        new SplashLaunchThread(this).start();
        LoginManager.instance.refresh(new LoginCompletionCallback(this));
        // These are static fields of MemberLoginPanel, so the drawables and strings chosen here
        // are set for the whole process rather than for one panel.
        MemberLoginPanel.tabFocusBg = R.drawable.bg_big_login_tab_checked;
        MemberLoginPanel.tabNormalBg = R.drawable.selector_big_login_tab_bg;
        MemberLoginPanel.mobileTipRes = R.string.mobile_qr_info;
        MemberLoginPanel.wxTipRes = R.string.wx_qr_info;
        AdMarketManager instance = AdMarketManager.instance;
        Context context = this.context;
        (instance.prefs = new PrefStore(context.getApplicationContext(), "LIVE_CONFIG", 4)).editor.remove("bugly_update").apply();
        NetLogUtils.logError("CloudConfig", "cloud start");
        ApiUrls apiHost = ApiUrls.instance;
        Request.Builder requestBuilder = new Request.Builder();
        // The cloud config URL carries the current server time as the ts query parameter, and the
        // request is tagged with the endpoint action.
        requestBuilder.url(apiHost.resolveUrl(ApiEndpoint.API_CLOUD_CONFIG) + "?ts=" + AppConfigManager.instance.getServerTimeMillis());
        requestBuilder.tag(ApiEndpoint.API_CLOUD_CONFIG.action);
        requestBuilder.get();
        NetLogUtils.executeRequest(requestBuilder.build(), new CloudConfigCallback(instance, context));
        // The boot-ad stamp is taken just before the switcher is consulted, because the no-group
        // path below finishes the step synchronously.
        this.bootAdTime = SystemClock.uptimeMillis();
        BaseSplashAdSwitcher splashAdSwitcher = this.splashAd;
        if (splashAdSwitcher != null) {
            splashAdSwitcher.statsRecorder.adRequestTime = SystemClock.uptimeMillis();
            List<String> list = splashAdSwitcher.adGroups;
            // With no groups the step ends at once: onBootAdFinished runs through the listener,
            // which must be the BootAdCallback from the constructor for the cast to hold. finished
            // then tells a safe-mode skip apart from an empty list in the reported reason.
            if (list == null || list.size() <= 0) {
                SplashListener adCallback = splashAdSwitcher.listener;
                if (adCallback != null) {
                    ((BootAdCallback) adCallback).presenter.onBootAdFinished();
                }
                if (splashAdSwitcher.finished) {
                    NetLogUtils.logError("BaseSplashAdSwitcher", "安全模式");
                    splashAdSwitcher.statsRecorder.skipReason = "安全模式";
                } else {
                    NetLogUtils.logError("BaseSplashAdSwitcher", "无开机广告组");
                    splashAdSwitcher.statsRecorder.skipReason = "无开机广告组";
                }
                // The skip is reported with false and "no", after the latch has already been
                // counted down.
                splashAdSwitcher.statsRecorder.report(splashAdSwitcher.context, false, "no");
            } else {
                // Here the step is left open; the listener's finishSplash is what calls
                // onBootAdFinished for it.
                splashAdSwitcher.showNextGroup();
            }
        } else {
            // Reached only if splashAd is null, which the constructor never leaves it, so the step
            // finishes straight away.
            onBootAdFinished();
        }
        AdManager adManager = AdManager.instance;
        // AdManager's context is set before its drainage, corner and flow managers are built from
        // it, and AdLoadTask runs only after all three exist.
        Context adContext = adManager.context = this.context;
        adManager.drainageView = new DrainageManager(adContext);
        adManager.cornerView = new AdMenuCornerManager(adManager.context);
        adManager.controller = new FlowAdManager(adManager.context);
        new AdLoadTask(adManager).execute(new Void[0]);
        // Stamped just before the update check so that onAppUpdateFinished measures only that
        // check.
        this.appUpdateTime = SystemClock.uptimeMillis();
        Context updateContext = this.context;
        UpdateResultHandler.checkAppUpdate(updateContext, new UpdateResultHandler(new UpdateManagerListener(this), updateContext));
        this.pluginUpdateTime = SystemClock.uptimeMillis();
        String pluginUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_PLUGIN_UPDATE);
        Context idContext = this.context;
        // Each parameter value passes through StringUtils2.encode; appid carries the app version
        // and uuid carries the id from IdProvider.
        HashMap params = new HashMap<>();
        params.put("appid", "" + StringUtils2.encode(AppConfig.appVersion));
        params.put("marketChannelName", StringUtils2.encode("" + AppConfig.getMarketChannel()));
        params.put("uuid", StringUtils2.encode(IdProvider.getInstance(idContext).getId()));
        Context pluginContext = this.context;
        PluginUpdateCallback pluginUpdateCallback = new PluginUpdateCallback(this);
        // Plugin initialisation is kept off the main thread: from there it moves to a new thread
        // running InitTask, and otherwise it runs directly on the calling thread.
        if (AppUtils.isMainThread()) {
            new Thread(new InitTask(pluginContext, pluginUrl, params, pluginUpdateCallback)).start();
        } else {
            PluginInvoker2.initPlugins(pluginContext, pluginUrl, params, pluginUpdateCallback);
        }
        // Stamped before the observer is registered and before LiveChannelManager.init receives
        // the data source, so the measured time covers the whole channel load.
        this.channelUpdateTime = SystemClock.uptimeMillis();
        BaseOfficialDataSource officialDataSource = new OfficialDataSource(LiveApplication.appContext);
        officialDataSource.registerFinishObserver(channelUpdateObserver);
        LiveChannelManager.instance.init(this.context, officialDataSource);
        AppConfigManager.startTime = AppConfigManager.instance.getServerTimeMillis();
        // The remaining start-up requests run in order on one new thread. Nothing on this thread
        // counts the latch down itself, though several callbacks receive the presenter.
        new Thread() {
            @Override
            public void run() {
                BaseSplashPresenter presenter = BaseSplashPresenter.this;
                GlobalSwitchConfig.getInstance(presenter.context).requestSwitchConfig();
                RiskManager.getInstance(presenter.context).uploadRiskInfo(new RiskUploadCallback(presenter));
                OfflineProgramManager.instance.fetchOfflineData(presenter.context);
                new ChannelCheckUploader(presenter.context).requestCheck();
                RegionManager.getInstance().refresh();
                LiveChannelManager.instance.updateChannelData();
                Context context = presenter.context;
                ApiUrls apiHost = ApiUrls.instance;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(apiHost.resolveUrl(ApiEndpoint.API_RED_ENVE_INFO));
                requestBuilder.tag(ApiEndpoint.API_RED_ENVE_INFO.action);
                requestBuilder.get();
                Request redEnvelopeRequest = requestBuilder.build();
                RedEnvelopeCallback redEnvelopeCallback = new RedEnvelopeCallback(context);
                CacheCallback cacheCallback = new CacheCallback();
                NetLogUtils.enqueue(redEnvelopeRequest, cacheCallback, redEnvelopeCallback);
                DeviceControlManager deviceControlManager = DeviceControlManager.INSTANCE;
                PrefStore settingsPrefs = SettingsHolder.instance.store;
                // A stored device_confirm of true enables device control without a request.
                // Otherwise device control is disabled and the play-control endpoint is fetched,
                // with DeviceControlCallback handling the reply.
                if (settingsPrefs != null && settingsPrefs.preferences.getBoolean("device_confirm", false)) {
                    deviceControlManager.enabled = true;
                } else {
                    deviceControlManager.enabled = false;
                    ApiUrls playControlHost = ApiUrls.instance;
                    Request.Builder playControlBuilder = new Request.Builder();
                    playControlBuilder.url(playControlHost.resolveUrl(ApiEndpoint.API_PLAY_CONTROL));
                    playControlBuilder.tag(ApiEndpoint.API_PLAY_CONTROL.action);
                    playControlBuilder.get();
                    NetLogUtils.executeRequest(playControlBuilder.build(), new DeviceControlCallback(deviceControlManager));
                }
                CoinManager coinManager = CoinManager.INSTANCE;
                CoinCompletionCallback coinCompletionCallback = new CoinCompletionCallback(presenter);
                String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_TEMP_COIN);
                Request.Builder coinBuilder = new Request.Builder();
                coinBuilder.url(url);
                coinBuilder.tag(ApiEndpoint.API_TEMP_COIN.action);
                coinBuilder.get();
                NetLogUtils.executeRequest(coinBuilder.build(), new CoinManager.InfoCallback(coinManager, coinCompletionCallback));
                MenuConfigStore eventConfigManager = MenuConfigStore.instance;
                Context eventContext = presenter.context;
                // MenuConfigStore gets a new EVENT_CONFIG store before the event request whose
                // reply goes to MenuConfigEventHandler.
                eventConfigManager.prefs = new PrefStore(eventContext, "EVENT_CONFIG", 0);
                RequestBody eventBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"document\":\"event\"}");
                ApiUrls eventHost = ApiUrls.instance;
                Request eventRequest;
                // Request mode 2 sends a plain GET, and any other mode posts the JSON body that
                // names the event document; the exit prompt request below follows the same rule.
                if (eventHost.getRequestMode(ApiEndpoint.API_EVENT_CONFIG) == 2) {
                    Request.Builder eventBuilder = new Request.Builder();
                    eventBuilder.url(eventHost.resolveUrl(ApiEndpoint.API_EVENT_CONFIG));
                    eventBuilder.tag(ApiEndpoint.API_EVENT_CONFIG.action);
                    eventBuilder.get();
                    eventRequest = eventBuilder.build();
                } else {
                    Request.Builder eventBuilder = StringUtils.createRequest("POST", eventBody);
                    eventBuilder.url(eventHost.resolveUrl(ApiEndpoint.API_EVENT_CONFIG));
                    eventBuilder.tag(ApiEndpoint.API_EVENT_CONFIG.action);
                    eventRequest = eventBuilder.build();
                }
                NetLogUtils.enqueueRequest(eventRequest, EventResponse.class, new MenuConfigEventHandler(eventConfigManager));
                FavoriteManager.instance.init(presenter.context);
                PrivilegeManager privilegeManager = PrivilegeManager.instance;
                Context privilegeContext = presenter.context;
                // GOOD_PROGRAM holds a comma-separated list: "x,y" gives [x, y], and an empty or
                // missing value gives an empty list. newPrograms always starts empty.
                String goodPrograms = (privilegeManager.prefs = new PrefStore(privilegeContext, "GOOD_PROGRAM", 0)).preferences.getString("KEY_GOOD_PROGRAM", "");
                privilegeManager.newPrograms = new ArrayList<>();
                if (!StringUtils2.isEmpty(goodPrograms)) {
                    String[] programs = goodPrograms.split(",");
                    privilegeManager.goodPrograms = new ArrayList<>(Arrays.asList(programs));
                } else {
                    privilegeManager.goodPrograms = new ArrayList<>();
                }
                ChannelStore channelStore = ChannelStore.instance;
                channelStore.context = presenter.context;
                // Loader is an inner class, so it is created against this ChannelStore instance
                // after the store's context is set.
                channelStore.loader = channelStore.new Loader();
                CustomChannelManager.getInstance(presenter.context).reloadInBackground();
                ProgramAppointmentManager instance = ProgramAppointmentManager.getInstance(presenter.context);
                new Thread(new AppointProgramLoader(instance)).start();
                TaskExecutor.instance.executor.execute(new PostLaunchTask(presenter));
                // A fresh HotChannelInfo replaces the shared one and is the object handed to
                // HotInfoResponseHandler.
                HotChannelInfo hotChannelInfo = HotInfoContainer.instance.hotChannels = new HotChannelInfo();
                String hotChannelUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_HOT_CHANNEL);
                // A "?" is added only when the URL has none, and then type=1 follows, so ".../hot"
                // becomes ".../hot?type=1".
                String hotChannelBase = !hotChannelUrl.contains("?") ? StringUtils.concat(hotChannelUrl, "?") : hotChannelUrl;
                Request.Builder hotChannelBuilder = new Request.Builder();
                hotChannelBuilder.url(hotChannelBase + "type=1");
                hotChannelBuilder.tag(ApiEndpoint.API_HOT_CHANNEL.action);
                hotChannelBuilder.get();
                NetLogUtils.executeRequest(hotChannelBuilder.build(), new HotInfoResponseHandler(hotChannelInfo));
                ConfigHolder.instance.init(presenter.context);
                ExitDocManager exitDocManager = ExitDocManager.getInstance();
                RequestBody exitDocBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"document\":\"exitDoc\"}");
                ApiUrls exitHost = ApiUrls.instance;
                Request exitDocRequest;
                if (exitHost.getRequestMode(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG) == 2) {
                    Request.Builder exitBuilder = new Request.Builder();
                    exitBuilder.url(exitHost.resolveUrl(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG));
                    exitBuilder.tag(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG.action);
                    exitBuilder.get();
                    exitDocRequest = exitBuilder.build();
                } else {
                    Request.Builder exitBuilder = StringUtils.createRequest("POST", exitDocBody);
                    exitBuilder.url(exitHost.resolveUrl(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG));
                    exitBuilder.tag(ApiEndpoint.API_EXIT_NEW_PROMPT_CONFIG.action);
                    exitDocRequest = exitBuilder.build();
                }
                NetLogUtils.enqueueRequest(exitDocRequest, ExitDocResponse.class, new ExitDocCallback(exitDocManager));
            }
        }.start();
        Context apkContext = this.context;
        // APK downloads go under files/tvlive_apk with a .apk suffix; the check on the constant
        // "apk" always passes.
        File apkDir = new File(apkContext.getFilesDir(), "tvlive_apk");
        ApkCacheConfig.Builder builder = new ApkCacheConfig.Builder(apkContext);
        if (!TextUtils.isEmpty("apk")) {
            builder.suffix = ".apk";
        }
        builder.dir = apkDir;
        // 104857600 bytes is 100 × 1024 × 1024, used as the cache limit before the free-space
        // check.
        builder.maxSize = 104857600;
        Context builderContext = builder.context;
        StatFs statFs = new StatFs(builderContext.getFilesDir().getAbsolutePath());
        long blockSize;
        long availableBlocks;
        // The long getters exist from API level 18; older devices use the int versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        long availableBytes = blockSize * availableBlocks;
        long maxSize = builder.maxSize;
        // Cap the cache size to the free space on the device
        if (maxSize > 0L) {
            // For example, with 52428800 bytes free the 104857600 limit drops to 52428800; with
            // more free space the limit stays.
            if (maxSize > availableBytes) {
                builder.maxSize = availableBytes;
            }
        } else {
            // A limit of zero or below falls back to the smaller of 104857600 and the free space.
            builder.maxSize = 104857600L <= availableBytes ? 104857600L : availableBytes;
        }
        // dirName and suffix get defaults only when the builder left them empty, and defaultDir is
        // built from dirName after that.
        if (TextUtils.isEmpty(builder.dirName)) {
            builder.dirName = "cache";
        }
        if (TextUtils.isEmpty(builder.suffix)) {
            builder.suffix = "";
        }
        String defaultDir = builder.context.getFilesDir() + File.separator + builder.dirName;
        File dir = builder.dir;
        // The directory falls back to files/<dirName> when it cannot be created, when it exists
        // but is not a directory, or when it was never set; with the default dirName that is
        // files/cache.
        if (dir != null) {
            if (!dir.exists()) {
                if (!builder.dir.mkdir()) {
                    builder.dir = new File(defaultDir);
                }
            } else if (!builder.dir.isDirectory()) {
                builder.dir = new File(defaultDir);
            }
        } else {
            builder.dir = new File(defaultDir);
        }
        // The final directory is created if it is still missing before FileUtils.checkDir is
        // called.
        if (!builder.dir.exists()) {
            builder.dir.mkdir();
        }
        FileUtils.checkDir(builder.dir);
        ApkCacheConfig fileCache = new ApkCacheConfig(builder);
        // The config goes onto the DrainageDownloader singleton before DownloadInitTask starts, so
        // that task sees this cache.
        DrainageDownloader downloadTask = DrainageDownloader.getInstance();
        downloadTask.config = fileCache;
        DrainageDownloader downloader = DrainageDownloader.getInstance();
        new DownloadInitTask(downloader, null).execute(new Void[0]);
        // Because started is set here rather than at the top, the guard blocks calls only once
        // every step above has been issued.
        this.started = true;
    }

    /**
     * Synchronized on the presenter and used by every completion path in this class, so each path
     * releases exactly one count.
     */
    public final synchronized void countDown() {
        this.launchLatch.countDown();
    }

    /**
     * Runs when the boot-ad step ends, either synchronously from startLaunch or through
     * BootAdCallback.finishSplash, and releases one latch count.
     */
    public final void onBootAdFinished() {
        // bootAdTime changes from a start stamp to a duration here. startLaunch must set it before any
        // path that reaches this method, including the synchronous calls when there are no ad
        // groups.
        this.bootAdTime = SystemClock.uptimeMillis() - this.bootAdTime;
        // A second call would subtract the stored duration from the current uptime and release
        // another latch count, so this must run only once per launch.
        MobclickAgent.onEvent(this.context, "check_boot_ad", String.valueOf(this.bootAdTime));
        Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countdownBootAd: %s]", Long.valueOf(this.bootAdTime)));
        NetLogUtils.logError("BaseSplashPresenter", String.format("CountDownLatch [countdownBootAd: %s]", Long.valueOf(this.bootAdTime)));
        countDown();
    }

    /**
     * appUpdateTime holds the start stamp set in startLaunch until this turns it into a duration.
     */
    public void onAppUpdateFinished() {
        // For example, a stamp of 2000 and a finish at 2600 leave 600, which is sent as the
        // check_app_update value and logged before the latch is counted down.
        this.appUpdateTime = SystemClock.uptimeMillis() - this.appUpdateTime;
        MobclickAgent.onEvent(this.context, "check_app_update", String.valueOf(this.appUpdateTime));
        Logger2.info("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", Long.valueOf(this.appUpdateTime)));
        NetLogUtils.logError("BaseSplashPresenter", String.format("CountDownLatch [countDownAppUpdate: %s]", Long.valueOf(this.appUpdateTime)));
        countDown();
    }

    /**
     * Posts watch time, launch count and first install time as JSON to the device-info endpoint.
     * It then asks AdManager for ad configuration and, when no user is logged in, fetches equity
     * data.
     */
    public final void reportDeviceInfo() {
        String string;
        DeviceInfoManager instance = DeviceInfoManager.getInstance(this.host.getActivity());
        SettingsHolder launchSettings = SettingsHolder.instance;
        int launchTimes = 0;
        if (launchSettings.store != null) {
            // A null store leaves 0; otherwise new_launch_times is used when present, with
            // getLaunchTimes only as a fallback.
            launchTimes = launchSettings.store.preferences.contains("new_launch_times") ? launchSettings.store.preferences.getInt("new_launch_times", 0) : launchSettings.getLaunchTimes();
        }
        SettingsHolder useTimeSettings = SettingsHolder.instance;
        long useTimeMillis = 0;
        if (useTimeSettings.store != null) {
            // use_time is read in milliseconds, with getWatchDuration as the fallback when the key
            // is absent.
            useTimeMillis = useTimeSettings.store.preferences.contains("use_time") ? useTimeSettings.store.preferences.getLong("use_time", 0L) : useTimeSettings.getWatchDuration();
        }
        // Integer division drops partial minutes, so 150000 ms gives 2.
        long watchMinutes = useTimeMillis / 60000;
        long preciseServerTimeMillis = AppConfigManager.instance.getServerTimeMillis();
        SettingsHolder installSettings = SettingsHolder.instance;
        long storedInstallTime = installSettings.store == null ? 0L : installSettings.store.preferences.getLong("new_install_time", 0L);
        long installTime = SettingsHolder.instance.getInstallTime();
        // Use the earliest known install time, falling back to the server time
        if (storedInstallTime > 0) {
            // For example, a stored 1000 and a computed 800 keep 800, while a computed 0 or 1200
            // takes the stored 1000. With neither value positive, the server time is sent.
            if (installTime <= 0 || installTime >= storedInstallTime) {
                installTime = storedInstallTime;
            }
        } else if (installTime > 0) {
            installTime = installTime;
        } else {
            installTime = preciseServerTimeMillis;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("watchTime", watchMinutes);
            jSONObject.put("launchTimes", launchTimes);
            jSONObject.put("firstInstallTime", installTime);
            string = jSONObject.toString();
        } catch (Throwable unused) {
            string = null;
        }
        if (!StringUtils2.isEmpty(string)) {
            RequestBody create = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);
            ApiUrls apiHost = ApiUrls.instance;
            Request.Builder createRequest = StringUtils.createRequest("POST", create);
            createRequest.url(apiHost.resolveUrl(ApiEndpoint.API_DEVICE_INFO));
            createRequest.tag(ApiEndpoint.API_DEVICE_INFO.action);
            NetLogUtils.executeRequest(createRequest.build(), new DeviceInfoCallback(instance));
        }
        AdManager.instance.requestAdConfig();
        if (!LoginManager.instance.isLoggedIn()) {
            DeviceInfoManager.getInstance(this.host.getActivity()).fetchEquity((DeviceInfoManager.EquityCallback) null);
        }
    }

    /**
     * Holds the presenter so that startLaunch can reach onBootAdFinished through the switcher's
     * listener.
     */
    private final class BootAdCallback implements SplashListener {
        final BaseSplashPresenter presenter;

        protected BootAdCallback(BaseSplashPresenter baseSplashPresenter) {
            this.presenter = baseSplashPresenter;
        }

        @Override
        public void finishSplash() {
            presenter.onBootAdFinished();
        }
    }

    /**
     * networkState is -1 before any accepted broadcast, 0 after one that did not restart and 1
     * after a restart.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        public int networkState = -1;

        public NetworkReceiver(BootAdCallback callback) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is ignored, leaving networkState unchanged, when the intent is null or
            // the host activity fails AppUtils.isReady.
            if (intent == null) {
                return;
            }
            if (!AppUtils.isReady(BaseSplashPresenter.this.host.getActivity())) {
                return;
            }
            // Restart the launch once the network comes back
            if (StringUtils2.isNetworkAvailable(context) && networkState != -1) {
                // The first accepted broadcast never restarts, because networkState is still -1
                // and gets set to 0. Only a later broadcast with the network up dismisses the host
                // and calls startLaunch.
                BaseSplashPresenter.this.host.dismiss();
                BaseSplashPresenter.this.startLaunch();
                // Marked 1 after a restart, so further available broadcasts call startLaunch again,
                // which returns early once started is set.
                networkState = 1;
            } else {
                // Records 0 for any broadcast without a network and for the first accepted one.
                networkState = 0;
            }
        }
    }
}
