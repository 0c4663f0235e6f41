/*
 * Does the splash screen's startup work on its own thread. In one pass, it fires many remote
 * requests, each answered through its own callback, and initializes many shared managers. It
 * records start times on the owning presenter. It then wires the splash ad manager to a switcher,
 * a boot-ad callback and the activity's ad container. It decides launch safe mode from the stored
 * time of the last launch and posts BootAdCheckTask to the presenter's handler. If the presenter
 * has no view, run returns right after channel setup, skipping the ad wiring and every step after
 * it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.LiveChannelSource;
import com.ralredor.tvlive2.app.LiveApplication;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.activity.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StartupThread extends Thread {
	/**
	 * BootAdCallback and BootAdCheckTask reach the presenter's view, handler, splash ad and
	 * timestamps through this field.
	 */
	public final BaseSplashPresenter owner;

	public StartupThread(BaseSplashPresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public void run() {
		ApiUrls apiUrls = ApiUrls.instance;
		// The API URL refresh is only dispatched in non-debug builds.
		if (!AppConfig.isDebugBuild) {
			Map<String, String> commonParams = HttpUtils.buildCommonParams(apiUrls.context);
			ApiUrlsUpdateCallback urlsCallback = new ApiUrlsUpdateCallback(apiUrls);
			// Double-checked creation under the class lock, so threads racing here build only one
			// dispatcher.
			if (RequestDispatcher.instance == null) {
				synchronized (RequestDispatcher.class) {
					if (RequestDispatcher.instance == null) {
						RequestDispatcher.instance = new RequestDispatcher();
					}
				}
			}
			RequestDispatcher dispatcher = RequestDispatcher.instance;
			// The refresh runs on the dispatcher's executor, and this thread carries on without
			// waiting for it.
			RequestDispatcher.executor.execute(new DispatchTask(dispatcher, commonParams, urlsCallback));
		}
		RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance(owner.context);
		// The pay-documents POST carries an empty JSON body.
		HttpRequestBody body = HttpRequestBody.create(HttpMediaType.parse("application/json; charset=utf-8"), "");
		HttpRequest.HttpRequestBuilder payBuilder = new HttpRequest.HttpRequestBuilder();
		payBuilder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_TOTAL_PAY_DOCMENTS));
		payBuilder.method("POST", body);
		NetLogUtils.executeRequest(payBuilder.build(), new TotalPayDocumentsCallback(remoteConfig));
		StartupPrefetcher.instance.prefetch(null);
		MenuListManager.getInstance().load();
		IpFetchOwner ipOwner = IpFetchOwner.getInstance();
		ipOwner.prefs = new PrefStore(owner.context.getApplicationContext(), "IpConfig", 0);
		IpFetchOwner ipOwner2 = IpFetchOwner.getInstance();
		ApiEndpoint ipInfoApi = ApiEndpoint.API_IP_INFO;
		HttpRequest.HttpRequestBuilder ipBuilder = StringUtils2.newRequestBuilder(ApiUrls.instance.resolveUrl(ipInfoApi));
		ipBuilder.tag = ipInfoApi;
		ipBuilder.get();
		NetLogUtils.executeRequest(ipBuilder.build(), new IpFetchCallback(ipOwner2));
		AppConfigManager.startTime = AppConfigManager.instance.getServerTimeMillis();
		BaseSplashPresenter owner1 = owner;
		LoginDialogHelper.instance.setListener(new SplashLoginListener(owner1));
		QrCodeConfig.mobileQrInfoResId = R.string.mobile_qr_info;
		QrCodeConfig.wechatQrInfoResId = R.string.wx_qr_info;
		Moneyball.setRequestUrl(ApiUrls.instance.resolveUrl(ApiEndpoint.API_REPORT_HUB));

		final AdMarketManager marketManager = AdMarketManager.instance;
		Context context = owner.context;
		marketManager.prefs = new PrefStore(context.getApplicationContext(), "LIVE_CONFIG", Context.MODE_MULTI_PROCESS);
		marketManager.prefs.editor.remove("bugly_update").apply();

		//cloudConfig use http request
		DeviceLogHelper.logByLevel(0, "CloudConfig", "cloud start");
		HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
		// The current server time is appended as ts, so the request URL changes with each call.
		builder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_CLOUD_CONFIG) + "?ts=" + AppConfigManager.instance.getServerTimeMillis());
		builder.tag = "cloudConfig";
		builder.get();
		HttpRequest request = builder.build();

		NetLogUtils.executeRequest(request, new CloudConfigCallback(marketManager, context));

		// Replaces any earlier log listener with an empty anonymous one.
		LogBridge.getInstance().listener = new LogBridge.LogListener() {
		};
		BaseSplashPresenter owner2 = owner;
		DeviceLogHelper.logByLevel(0, "BaseSplashPresenter", "checkAppUpdate start=====");
		// Each *StartTime stamp uses SystemClock.uptimeMillis, which stops during deep sleep, and
		// is taken just before its check begins.
		owner2.appUpdateStartTime = SystemClock.uptimeMillis();
		Context context2 = owner2.context;
		AppUpdateCallback updateCallback = new AppUpdateCallback(owner2);
		UpdateSwitches.checkStartTime = SystemClock.uptimeMillis();
		StringUtils.checkUpdate(context2, new AppUpdateChecker(updateCallback, context2), false);

		BaseSplashPresenter owner3 = owner;

		PluginBridge.setDebug(AppConfig.isDebugBuild);

		DeviceLogHelper.logByLevel(0, "BaseSplashPresenter", "checkPluginUpdate start=====");
		owner3.pluginUpdateStartTime = SystemClock.uptimeMillis();

		String pluginUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_PLUGIN_UPDATE);
		Context context4 = owner3.context;

		CloudConfig cloudConfig = HttpUtils.cacheHolder;
		HashMap<String, String> parameters = new HashMap<String, String>();
		// Values are URL-encoded. "" + null yields "null", so a null market channel is sent as the
		// text null rather than failing.
		parameters.put("appid", "" + HttpUtils.urlEncode(AppConfig.appVersion));
		parameters.put("marketChannelName", HttpUtils.urlEncode("" + AppConfig.getMarketChannel()));
		IdProvider uniqueIdManager = IdProvider.getInstance(context4);
		parameters.put("uuid", HttpUtils.urlEncode(uniqueIdManager.getRiskUuid()));
		Context context5 = owner3.context;
		PluginUpdateCallback pluginCallback = new PluginUpdateCallback(owner3);
		// After start(), run executes on this worker thread, so the direct call is taken. The
		// new-thread branch covers run being invoked on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new InitTask(context5, pluginUrl, parameters, pluginCallback)).start();
		} else {
			PluginBridge.initPlugins(context5, pluginUrl, parameters, pluginCallback);
		}
		BaseSplashPresenter owner4 = owner;
		DeviceLogHelper.logByLevel(0, "BaseSplashPresenter", "checkSceUpdate start=====");
		owner4.sceUpdateStartTime = SystemClock.uptimeMillis();
		new Thread(new SceStartTask(owner4)).start();
		BaseSplashPresenter owner5 = owner;
		DeviceLogHelper.logByLevel(0, "BaseSplashPresenter", "checkChannelUpdate====== START");
		owner5.channelUpdateStartTime = SystemClock.uptimeMillis();
		BaseLiveChannelSource source = new LiveChannelSource(LiveApplication.appContext);
		// The finish observer is registered on the source before the source is passed to
		// LiveChannelManager.init.
		source.registerFinishObserver(owner5.channelUpdateObserver);
		LiveChannelManager.instance.init(owner5.context, source);
		BaseSplashPresenter owner6 = owner;
		ExtraMarker iMarker3 = owner6.view;
		// Without a view, the ad manager, the boot-ad check and all later setup in this method are
		// skipped.
		if (iMarker3 == null) {
			return;
		}
		// The view must be a SplashActivity; the cast throws ClassCastException otherwise.
		owner6.splashAd = new SplashAdManager(((SplashActivity) iMarker3));

		BaseSplashPresenter owner7 = owner;
		SplashAdManager adManager = owner7.splashAd;
		SplashController controller = (SplashController) owner7;
		AdEventCallback adSwitcher = new SplashAdSwitcher();
		BootAdCallback bootAdCallback = new BootAdCallback(this);
		SplashActivity activity = (SplashActivity) owner7.view;
		FrameLayout container = activity.adContainer;
		// The switcher and manager point at each other, and the switcher shares the manager's
		// context.
		adManager.adCallback = adSwitcher;
		adSwitcher.splashAd = adManager;
		Context adContext = adSwitcher.context = adManager.context;
		adSwitcher.callback = bootAdCallback;
		adSwitcher.container = container;
		adSwitcher.activity = activity;
		adSwitcher.stats = new SplashAdStats();
		LaunchSafeHelper launchSafe = LaunchSafeHelper.getInstance(adContext.getApplicationContext());
		long uptimeMillis = SystemClock.uptimeMillis();
		// A relaunch within the configured number of seconds turns on safe mode for the boot ad
		boolean launchSafeMode;
		if (uptimeMillis > 0L) {
			// The window defaults to 60 seconds when unset. Example: launch_time 10000 and now
			// 40000 gives 30000, which is under 60000, so launch_flag is set and safe mode is on.
			// With now 80000, the gap is 70000, so launch_time is overwritten and safe mode is
			// off. A gap of 0 or less is treated as a fresh launch; uptime restarts at boot, so
			// that happens when a stored time is newer than now.
			long safeSeconds = GlobalSwitchConfig.getInstance(launchSafe.context).prefs.preferences.getInt("launch_safe_config", 60);
			if (safeSeconds > 0L) {
				// Once launch_flag is true, every start is in safe mode without checking times. In
				// this method, only the branch for a window of 0 or less clears it.
				if (!launchSafe.prefs.preferences.getBoolean("launch_flag", false)) {
					long launchTime = launchSafe.prefs.preferences.getLong("launch_time", -1L);
					if (launchTime <= 0L) {
						launchSafe.prefs.editor.putLong("launch_time", uptimeMillis).apply();
						launchSafeMode = false;
					} else {
						long sinceLastLaunch = uptimeMillis - launchTime;
						if (sinceLastLaunch <= 0L || sinceLastLaunch >= safeSeconds * 1000L) {
							launchSafe.prefs.editor.putLong("launch_time", uptimeMillis).apply();
							launchSafeMode = false;
						} else {
							launchSafe.prefs.editor.putBoolean("launch_flag", true).apply();
							launchSafeMode = true;
						}
					}
				} else {
					launchSafeMode = true;
				}
			} else {
				// A window of 0 or less turns the check off and removes both stored keys.
				launchSafe.prefs.editor.remove("launch_time").apply();
				launchSafe.prefs.editor.remove("launch_flag").apply();
				launchSafeMode = false;
			}
		} else {
			launchSafeMode = false;
		}
		if (launchSafeMode) {
			MobclickAgent.onEvent(adSwitcher.context, "launch_safe_mode");
			// In safe mode bootAds is not loaded, so BootAdCheckTask skips the boot ads and
			// records the safe-mode reason.
			adSwitcher.safeMode = true;
		} else {
			SplashAdManager switcherAdManager = adSwitcher.splashAd;
			if (switcherAdManager != null) {
				PrefStore adPrefs = switcherAdManager.prefs;
				String bootAds = "";
				if (adPrefs != null) {
					bootAds = adPrefs.preferences.getString("boot_ad_list_from", "");
				}
				if (!TextUtils.isEmpty(bootAds)) {
					// String.split drops trailing empties but keeps leading ones: "a,b," gives [a,
					// b] and ",a" gives ["", a].
					final String[] split = bootAds.split(",");
					adSwitcher.bootAds = new ArrayList<String>(Arrays.asList(split));
				}
			}
		}
		SharedPreferences startPrefs = adManager.prefs.preferences;
		Set<String> startAdKeys;
		if (startPrefs == null) {
			startAdKeys = null;
		} else {
			// A null default means startAdKeys stays null when the key was never stored.
			startAdKeys = startPrefs.getStringSet("START_AD_KEY", null);
		}
		adManager.startAdKeys = startAdKeys;
		SharedPreferences showPrefs = adManager.prefs.preferences;
		adManager.showAdKeys = showPrefs != null ? showPrefs.getStringSet("SHOW_AD_KEY", null) : null;

		Handler handler = owner.handler;
		if (handler != null) {
			// The post comes after safeMode, bootAds and the callback are set, so the task sees
			// them when it runs on the handler's thread.
			handler.post(new BootAdCheckTask(this));
		}

		SplashAdManager splashAd = owner.splashAd;
		new AdLoadTask(splashAd).execute(new Void[0]);

		BaseSplashPresenter owner8 = owner;
		ProductConfigManager.getInstance().load(null);
		StartupCacheManager.getInstance(owner8.context).start();

		OfflineProgramManager.INSTANCE.fetchOffline(owner8.context);

		RegionManager.getInstance().load();
		RegionManager.getInstance();
		LiveChannelManager.instance.rebuildChannelLists();

		Context context9 = owner8.context;
		HttpRequest.HttpRequestBuilder redPackBuilder = new HttpRequest.HttpRequestBuilder();
		redPackBuilder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_RED_ENVE_INFO));
		redPackBuilder.tag = "redPackInfo";
		redPackBuilder.get();
		HttpRequest redPackInfo = redPackBuilder.build();
		RedEnvelopeCallback redEnvelopeCallback = new RedEnvelopeCallback(context9);
		RedEnvelopeInfoConverter converter = new RedEnvelopeInfoConverter();
		// This request goes through ApiClient2 with a converter rather than NetLogUtils.
		ApiClient2.instance.enqueue(redPackInfo, converter, redEnvelopeCallback);

		PlayControlManager playControl = PlayControlManager.instance;
		PrefStore confirmPrefs = DeviceConfirmConfig.instance.prefs;
		// A stored confirmation skips the play-control request. A missing PrefStore counts as
		// unconfirmed and sends it.
		if (confirmPrefs != null && confirmPrefs.preferences.getBoolean("device_confirm", false)) {
			playControl.deviceConfirmed = true;
		} else {
			playControl.deviceConfirmed = false;
			HttpRequest.HttpRequestBuilder playBuilder = new HttpRequest.HttpRequestBuilder();
			playBuilder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_PLAY_CONTROL));
			playBuilder.tag = "playControl";
			playBuilder.get();
			NetLogUtils.executeRequest(playBuilder.build(), new PlayControlCallback(playControl));
		}

		StartupConfigManager.instance.load(new StartupConfigListener(owner8));

		MenuConfigStore menuConfig = MenuConfigStore.instance;
		menuConfig.prefs = new PrefStore(owner8.context, "EVENT_CONFIG", Context.MODE_PRIVATE);
		FavoriteManager.instance.init(owner8.context);

		GoodChannelHolder goodChannels = GoodChannelHolder.instance;
		// programs is always reset to empty. A blank string gives empty programKeys, and otherwise
		// the string is split on commas.
		String goodProgram = (goodChannels.prefs = new PrefStore(owner8.context, "GOOD_PROGRAM", 0)).preferences.getString("KEY_GOOD_PROGRAM", "");
		goodChannels.programs = new ArrayList<>();
		if (!StringUtils.isBlank(goodProgram)) {
			String[] split = goodProgram.split(",");
			goodChannels.programKeys = new ArrayList<>(Arrays.asList(split));
		} else {
			goodChannels.programKeys = new ArrayList<>();
		}

		DiscoveryChannels discovery = DiscoveryChannels.instance;
		discovery.init(owner8.context);
		BackgroundSyncManager syncManager = BackgroundSyncManager.instance;

		syncManager.context = owner8.context;
		// context is set before the inner Worker is created, and the Worker is bound to this
		// manager.
		syncManager.worker = syncManager.new Worker();

		CustomChannelManager.getInstance(owner8.context).reloadInBackground();

		EpgCacheManager epgCache = EpgCacheManager.getInstance(owner8.context);
		new Thread(new EpgCacheTask(epgCache)).start();

		CashInfoManager.INSTANCE.loadCashInfo(new CashInfoCallback(owner8));

		ConfigHolder.instance.init(owner8.context);

		LockChecker lockChecker = LockChecker.instance;
		HttpRequest.HttpRequestBuilder lockBuilder = StringUtils2.newRequestBuilder(ApiUrls.instance.resolveUrl(ApiEndpoint.API_CHANNEL_LOCK));
		lockBuilder.tag = "channellock";
		lockBuilder.get();
		NetLogUtils.executeRequest(lockBuilder.build(), new ChannelLockCallback(lockChecker));

		SplashDownloadManager splashDownload = SplashDownloadManager.instance;
		splashDownload.prefs = new PrefStore(owner8.context, "download_splash", 0);
		SplashDownloadManager.instance.start();

		LoginBgConfigHolder loginBgConfig = LoginBgConfigHolder.instance;
		HttpRequest.HttpRequestBuilder loginBgBuilder = StringUtils2.newRequestBuilder(ApiUrls.instance.resolveUrl(ApiEndpoint.API_LOGIN_BG_CONFIG));
		loginBgBuilder.tag = "loginbgconfig";
		loginBgBuilder.get();
		NetLogUtils.executeRequest(loginBgBuilder.build(), new LoginBgConfigCallback(loginBgConfig, null));

		HttpRequest.HttpRequestBuilder builder0 = StringUtils2.newRequestBuilder(ApiUrls.instance.resolveUrl(ApiEndpoint.API_HK_CATEGORY));
		builder0.tag = "hkcategory";
		builder0.get();
		NetLogUtils.executeRequest(builder0.build(), new HkCategoryCallback(discovery));

		//getLoginInfo use http request
		LoginInfoManager loginInfo = LoginInfoManager.instance;
		// As with the IP request, the tag is the endpoint constant itself rather than a string.
		ApiEndpoint loginOutApi = ApiEndpoint.API_LOGINOUT_INFO;
		HttpRequest.HttpRequestBuilder builder1 = StringUtils2.newRequestBuilder(ApiUrls.instance.resolveUrl(loginOutApi));
		builder1.tag = loginOutApi;
		builder1.get();
		NetLogUtils.executeRequest(builder1.build(), new LoginInfoCallback(loginInfo));
	}
}
