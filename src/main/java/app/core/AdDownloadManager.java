/*
 * Manages the download of one advertised app: it keeps the registered ads and listeners, looks up
 * any existing download record in the background, acts on clicks, and passes progress on to
 * listeners on the main thread. setAdInfo, setAdConfig and setDialogConfig fill one shared
 * AdDownloadHelper. startLoad then runs InfoLoadTask, and its result sets the current downloadInfo
 * and the first state that listeners see. handleAction sends a click to a deep link, the install
 * path or resumeDownload, and resumeDownload starts a new download when no current record can be
 * resumed. Progress messages reach onMessage through handler, which is also given to
 * progressListener, and removeListener resets all per-view state once the last listener is gone.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the PlayerControl that callers drive and as the message callback of its own handler,
 * so a single object owns both the download state and the message dispatch.
 */
public class AdDownloadManager implements PlayerControl, UiHandler.MessageCallback {

    /**
     * Bound to the main looper, so onMessage runs on the UI thread. removeListener drops every
     * queued message here when the last listener leaves.
     */
    public final UiHandler handler = new UiHandler(Looper.getMainLooper(), this);

    /**
     * Set by startLoad and cleared when the last listener is removed. onMessage ignores messages
     * while it is false, and isPlaying reports it.
     */
    public boolean running;
    /**
     * Wall-clock milliseconds taken when the last listener was removed. It stays 0 until then, and
     * getPosition returns it.
     */
    public long stopTime;
    /**
     * Keyed by the caller's int key, where key 0 in removeListener means all keys. The concurrent
     * map lets onMessage iterate while listeners are added or removed.
     */
    public Map<Integer, AdEventListener> listeners = new ConcurrentHashMap<>();
    /**
     * Registered with the download handler as the main-thread listener for downloadInfo's id, both
     * after loading and after each resume action.
     */
    public DownloadTaskCallback progressListener = new AdDownloadHelper.AdProgressListener(handler);
    public AdDownloadHelper helper;
    /**
     * Holds every ad passed to setAdInfo, keyed by ad id, so handleAction can switch currentAd by
     * id. Cleared when the last listener leaves.
     */
    public Map<Long, AdInfo> adsById = new ConcurrentHashMap<>();
    public AdInfo currentAd = null;
    public AdConfig adConfig = null;
    public DialogConfig dialogConfig = null;
    /**
     * At most one load is kept. startLoad cancels an unfinished task before it starts a new one.
     */
    public InfoLoadTask loadTask;
    /**
     * Null means there is no usable download. Its status codes follow the comments below (-3
     * finished, -4 and -1 gone or failed).
     */
    public DownloadInfo downloadInfo;
    public DownloadStats stats;
    /**
     * True when the ad config's click type is 0. Recomputed by setAdConfig.
     */
    public boolean directDownload;

    /**
     * Creates the helper lazily. Several methods read the helper field directly instead of calling
     * this, so they depend on one of the setters having created it first.
     */
    public final AdDownloadHelper getHelper(){
        if(null == helper){
            helper = new AdDownloadHelper();
        }
        return helper;
    }


    /**
     * Returns a new EmptyConfig on each call while none is set, without storing it, so any state
     * put on that instance is not kept.
     */
    public final AdConfig getAdConfig() {
        if (null == adConfig) {
            return new EmptyConfig();
        }
        return adConfig;
    }

    /**
     * Falls back to a new AdOptions that is not stored. Callers cast the result to AdOptions, so
     * any config set here must be an AdOptions.
     */
    public final DialogConfig getDialogConfig() {
        if (null == dialogConfig) {
            return new AdOptions();
        }else{
            return dialogConfig;
        }
    }

    /**
     * Looks up the existing download record for an ad URL off the main thread. onPostExecute then
     * applies the result on the main thread.
     */
    public class InfoLoadTask extends AsyncTask<String, Void, DownloadInfo> {

        @Override
        public DownloadInfo doInBackground(String... params) {
            // A null argument array, or an empty first argument (the URL), yields no record.
            if (null == params || (params.length > 0 && TextUtils.isEmpty(params[0]))) {
                return null;
            }
            DownloadInfo info = null;
            String url = params[0];
            // An ad-specific file path takes priority. Otherwise the lookup uses the default save
            // path.
            if (null != currentAd && !TextUtils.isEmpty(currentAd.getFilePath())) {
                // the ad brings its own save path
                info = AdSdkInit.getInstance(AdExpConfig.context).
                        getDownloadInfo(url, currentAd.getFilePath());
            } else {
                AppDataStore store = AppDataStore.getInstance();
                Context context = AdExpConfig.context;
                if (store == null) {
                    throw null;
                }
                // The lookup runs only with a non-empty URL and a context. Otherwise the result
                // stays null.
                if (!TextUtils.isEmpty(url) && context != null) {
                    try {
                        String savePath = AppDownloadUtils.getDefaultSavePath(context);
                        // An empty default save path also leaves the result null.
                        if (!TextUtils.isEmpty(savePath)) {
                            info = AdSdkInit.getInstance(context).getDownloadInfo(url, savePath);
                        }
                    } catch (Throwable e) {
                        // Any failure is logged and null is returned, which onPostExecute treats
                        // like having no record.
                        DownloadLog.error("hp0", String.format("getAppDownloadInfo error:%s", e.getMessage()));
                    }
                }
            }
            return info;
        }

        @Override
        public void onPostExecute(DownloadInfo info) {
            super.onPostExecute(info);
            // A task cancelled by startLoad or removeListener discards its result, so only the
            // newest lookup changes state.
            if (isCancelled()) {
                return;
            }
            if (null == currentAd) {
                return;
            }
            try {
                // Checked up front because the invalid-record branch uses it to choose between
                // showing the install state and going idle.
                boolean installed = AppUtils.isAppInstalled(currentAd);
                boolean valid = false;
                // A record counts only if it exists with a non-zero id. For an app that is not
                // installed, it must also not be reported deleted by the dispatcher's handler for
                // that id.
                if (null != info && info.getId() != 0) {
                    valid = true;
                    if (!installed) {
                        if (AdSdkInit.getInstance(AdExpConfig.context) == null) {
                            throw null;
                        }
                        DownloadProcessDispatcher dispatcher = DownloadProcessDispatcher.getInstance();
                        if (dispatcher == null) {
                            throw null;
                        }
                        DownloadHandler downloadHandler = dispatcher.getHandler(info.getId());
                        if (downloadHandler != null && downloadHandler.isDownloadDeleted(info)) {
                            valid = false;
                        }
                    }
                }
                if (valid) {
                    // Detaches any listener on this id before the branch below decides whether to
                    // attach progressListener again.
                    AdSdkInit.getInstance(AdExpConfig.context).removeMainThreadListener(info.getId());
                    // -4 and -1: the previous download is gone or failed
                    if (null != downloadInfo && (downloadInfo.getStatus() == -4 || downloadInfo.getStatus() == -1)) {
                        // This checks the previous downloadInfo, not the new info. If the earlier
                        // record had failed or was gone, state resets to null and no listener is
                        // attached.
                        downloadInfo = null;
                    } else {
                        downloadInfo = info;
                        AdSdkInit sdk = AdSdkInit.getInstance(AdExpConfig.context);
                        int downloadId = downloadInfo.getId();
                        DownloadTaskCallback listener = progressListener;
                        if (sdk == null) {
                            throw null;
                        }
                        DownloadHandler downloadHandler = DownloadProcessDispatcher.getInstance().getHandler(downloadId);
                        if (downloadHandler != null) {
                            downloadHandler.setMainThreadListener(downloadId, listener);
                        }
                    }
                    // Listeners are refreshed from the freshly loaded info even when downloadInfo
                    // was just reset.
                    helper.refreshListeners(info, getDownloadStats(AdDownloadManager.this), listeners);
                } else {
                    // With no valid record, the listener of the previous download is detached.
                    if (null != downloadInfo) {
                        AdSdkInit.getInstance(AdExpConfig.context).removeMainThreadListener(downloadInfo.getId());
                    }
                    if (installed) {
                        // For an installed app with no record, a record is built from the URL and
                        // marked -3 (finished), so listeners show the installed or finished state.
                        if (null == downloadInfo) {
                            downloadInfo = new DownloadInfo.DownloadInfoBuilder(currentAd.getDownloadUrl()).build();
                            downloadInfo.setStatus(-3);
                        }
                        helper.refreshListeners(downloadInfo, getDownloadStats(AdDownloadManager.this), listeners);
                    } else {
                        // Not installed and no valid record: every listener is told it is idle.
                        if (!listeners.isEmpty()) {
                            for (AdEventListener listener : listeners.values()) {
                                listener.onIdle();
                            }
                        }
                        downloadInfo = null;
                    }
                }
                // Runs after each branch unless an exception skipped it.
                helper.updateStats(getDownloadStats(AdDownloadManager.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Null listeners are ignored, and reusing a key replaces the earlier listener. Returns this
     * for chaining.
     */
    @Override
    public PlayerControl addListener(int key, AdEventListener listener) {
        if (null != listener) {
            listeners.put(key, listener);
        }
        return this;
    }

    /**
     * Acts on the current record when it is finished or the dispatcher says it can be resumed,
     * then returns. In every other case it falls through and starts a new download once
     * write-storage permission is available.
     */
    public final void resumeDownload(){
        if (null != downloadInfo) {
            boolean handleStatus = true;
            // -3: download already finished
            if (downloadInfo.getStatus() != -3) {
                AdSdkInit sdk = AdSdkInit.getInstance(AdExpConfig.context);
                int downloadId = downloadInfo.getId();
                if (sdk == null) {
                    throw null;
                }
                DownloadHandler downloadHandler = DownloadProcessDispatcher.getInstance().getHandler(downloadId);
                // Without a handler for the id, the record counts as not resumable and control
                // falls through to start a new download.
                handleStatus = downloadHandler != null && downloadHandler.canResume(downloadId);
            }
            if (handleStatus) {
                // Binds the record to the helper before the action so the helper's reporting sees
                // the current record.
                helper.bindDownloadInfo(downloadInfo);
                AppDataStore store = AppDataStore.getInstance();
                Context context = AdExpConfig.context;
                int downloadId = downloadInfo.getId();
                int status = downloadInfo.getStatus();
                if (store == null) {
                    throw null;
                }
                try {
                    // Status selects the action. -4 and -1 restart, -3 starts install, -2 resumes
                    // through the handler, and 1 to 5, 7 and 8 pause. For example, status 2
                    // pauses, and any other code does nothing.
                    switch (status) {
                        case -4:
                        case -1:
                            AdSdkInit.getInstance(context).restart(downloadId);
                            break;
                        case -3:
                            AppDownloadUtils.startInstall(context, downloadId, true);
                            break;
                        case -2:
                            if (AdSdkInit.getInstance(context) == null) {
                                throw null;
                            }
                            DownloadHandler downloadHandler = DownloadProcessDispatcher.getInstance().getHandler(downloadId);
                            if (downloadHandler != null) {
                                downloadHandler.resume(downloadId);
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                            AdSdkInit.getInstance(context).pause(downloadId);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Attaches progressListener again so progress after the action reaches handler and
                // onMessage.
                if (downloadInfo.getId() != 0 && null != progressListener) {
                    AdSdkInit sdk = AdSdkInit.getInstance(AdExpConfig.context);
                    int listenerId = downloadInfo.getId();
                    DownloadTaskCallback listener = progressListener;
                    if (sdk == null) {
                        throw null;
                    }
                    DownloadHandler downloadHandler = DownloadProcessDispatcher.getInstance().getHandler(listenerId);
                    if (downloadHandler != null) {
                        downloadHandler.setMainThreadListener(listenerId, listener);
                    }
                }
                if (downloadInfo.getStatus() == -3) {
                    AdDownloadHelper finishedHelper = helper;
                    // A finished delay-download ad whose app is not yet installed is recorded in
                    // the installed-ad map, keyed by package name with the ad id as a string. For
                    // example, id 42 is stored as "42".
                    if (AdUtils.isDelayDownloadAd(finishedHelper.ad) && !AppUtils.isAppInstalled(finishedHelper.ad)) {
                        AdInfoStore infoStore = AdInfoStore.getInstance();
                        String packageName = finishedHelper.ad.getPackageName();
                        long adId = finishedHelper.ad.getId();
                        if (infoStore == null) {
                            throw null;
                        }
                        if (!TextUtils.isEmpty(packageName)) {
                            infoStore.getInstalledAdMap().put(packageName, String.valueOf(adId));
                            return;
                        }
                        infoStore.getInstalledAdMap().remove(packageName);
                        return;
                    }
                }
                // Every path that handles an existing record ends here, so the start path below
                // runs only when there is no record or it cannot be resumed.
                return;
            }
        }

        // Click mode 2 is set only when no record exists at all. A record that cannot be resumed
        // keeps its mode.
        if (null == downloadInfo) {
            helper.setClickMode(2L);
        }
        AdDownloadHelper downloadHelper = helper;
        // Holds the start logic. It runs at once when the permission is already granted, or later
        // through the permission result listener.
        AdActionCallback callback = new AdActionCallback() {
            @Override
            public void onPermissionGranted() {
                AdDownloadManager manager = AdDownloadManager.this;
                // Listeners hear of the start before the request is even built, so they are told
                // even when the start then fails.
                for (AdEventListener listener : manager.listeners.values()) {
                    listener.onDownloadStart(manager.currentAd, manager.getDialogConfig());
                }
                AdDownloadHelper startHelper = manager.helper;
                Context context = AdExpConfig.context;
                DownloadTaskCallback taskListener = manager.progressListener;
                if (startHelper == null) {
                    throw null;
                }
                boolean notifyHook = true;
                int downloadId;
                // With no context, the id stays 0 and the failure branch below runs.
                if (context == null) {
                    downloadId = 0;
                } else {
                    Map<String, String> headerMap = startHelper.ad.getHeaders();
                    ArrayList<HttpHeader> headers = new ArrayList<>();
                    if (headerMap != null) {
                        // Null entries are skipped, and each remaining header pair becomes one
                        // HttpHeader.
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            if (entry != null) {
                                headers.add(new HttpHeader(entry.getKey(), entry.getValue()));
                            }
                        }
                    }
                    DownloadRequest request = new DownloadRequest(context, startHelper.ad.getDownloadUrl());
                    request.name = startHelper.ad.getAppName();
                    String extra = String.valueOf(startHelper.ad.getId());
                    long extValue = startHelper.ad.getExtraValue();
                    String logExtra = startHelper.ad.getLogExtra();
                    DialogConfig options = startHelper.dialogConfig;
                    // Assumes the helper's dialog config is an AdOptions. A missing config means
                    // no back dialog.
                    boolean enableBackDialog = options != null && ((AdOptions) options).enableBackDialog;
                    // The extra JSON carries the ad id as a string, ext_value, position 0,
                    // log_extra and the back-dialog flag. A JSONException is only printed, so the
                    // JSON may be partial.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("extra", extra);
                        object.put("ext_value", extValue);
                        object.put("position", 0);
                        object.put("log_extra", logExtra);
                        object.put("is_enable_backdialog", enableBackDialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    request.extra = object.toString();
                    request.mimeType = startHelper.ad.getMimeType();
                    request.headers = headers;
                    request.showNotification = startHelper.ad.isShowNotification();
                    request.autoInstall = startHelper.ad.isAutoInstall();
                    request.savePath = startHelper.ad.getFilePath();
                    request.mainThreadListener = taskListener;
                    // This later assignment replaces the ad's MIME type set above, so each request
                    // goes out typed as an Android package archive.
                    request.mimeType = "application/vnd.android.package-archive";
                    request.md5 = startHelper.ad.getMd5();
                    request.extraConfig = startHelper.ad.getExtraConfig();
                    request.onlyWifi = startHelper.ad.isOnlyWifi();
                    request.packageName = startHelper.ad.getPackageName();
                    // Fixed progress settings for every request: an interval value of 1000, a
                    // count of 100, and auto-resume with its notification switched on.
                    request.minProgressInterval = 1000;
                    request.maxProgressCount = 100;
                    request.autoResume = true;
                    request.showAutoResumeNotification = true;
                    // Each flag is on only when the setting is exactly 1. A missing key defaults
                    // to 0, which means off.
                    request.needRetryDelay = AdExpConfig.getSettings().optInt("need_retry_delay", 0) == 1;
                    request.needReuseRunnable = AdExpConfig.getSettings().optInt("need_reuse_runnable", 0) == 1;
                    request.notificationCallback = new DownloadNotificationCallback(startHelper);
                    boolean showToast = startHelper.ad.isShowToast();
                    AdInfo ad = startHelper.ad;
                    boolean showManageHint;
                    // The management hint applies only to a real ad with a positive id, an app
                    // name and a download URL, and only when the dialog config enables it.
                    if (ad != null && ad.isAd() && startHelper.ad.getId() > 0L
                            && !TextUtils.isEmpty(startHelper.ad.getAppName())
                            && !TextUtils.isEmpty(startHelper.ad.getDownloadUrl())) {
                        DialogConfig hintOptions = startHelper.dialogConfig;
                        showManageHint = hintOptions != null && ((AdOptions) hintOptions).showManageHint;
                    } else {
                        showManageHint = false;
                    }
                    JSONObject adExtra = startHelper.ad.getExtra();
                    // The download starts only with a non-empty URL and a context. Otherwise the
                    // id is 0, which leads to the failure branch.
                    if (!TextUtils.isEmpty(request.url) && request.context != null) {
                        if (adExtra != null) {
                            try {
                                // A non-empty label in the ad's extra sends an app_download event
                                // before the start. Any error there is swallowed, so it cannot
                                // block the download.
                                String label = adExtra.optString("label");
                                JSONObject extJson = adExtra.optJSONObject("ext_json");
                                if (!TextUtils.isEmpty(label)) {
                                    AdUtils.sendEvent("wap_stat", "app_download", label, extJson);
                                }
                            } catch (Exception e) {}
                        }
                        downloadId = AppDataStore.getInstance().startDownload(request);
                        if (showToast) {
                            // Chooses between two fixed toast texts based on showManageHint.
                            AdExpConfig.getToastHandler().showToast(request.context,
                                    showManageHint
                                    ? "\u5df2\u5f00\u59cb\u4e0b\u8f7d\uff0c\u53ef\u5728\"\u6211\u7684\"\u91cc\u67e5\u770b\u7ba1\u7406"
                                    : "\u5df2\u5f00\u59cb\u4e0b\u8f7d", null, 0);
                        }
                    } else {
                        downloadId = 0;
                    }
                    AdConfig config = startHelper.adConfig;
                    // The report event starts with url, ad_id and ext_value, then copies in every
                    // key of the ad's extra, which overwrites any of those three names. The label
                    // is the start label for click type 0 and "browser" otherwise.
                    if (config != null && config.isReportEnabled()) {
                        AdInfo reportAd = startHelper.ad;
                        AdConfig reportConfig = startHelper.adConfig;
                        try {
                            JSONObject event = new JSONObject();
                            event.putOpt("url", reportAd.getDownloadUrl()).putOpt("ad_id", reportAd.getId()).putOpt("ext_value", reportAd.getExtraValue());
                            JSONObject reportExtra = reportAd.getExtra();
                            if (reportExtra != null) {
                                Iterator<String> iterator = reportExtra.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    event.put(key, reportExtra.get(key));
                                }
                            }
                            AdUtils.sendEvent("wap_stat", "app_download",
                                    reportConfig != null && reportConfig.getClickType() == 0 ? reportConfig.getStartLabel() : "browser", event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A non-zero id from startDownload means the download started.
                if (downloadId != 0) {
                    // Start reporting applies only to a fresh download. Event mode 2 reports at
                    // once. Otherwise a StartReporter is parked until onMessage sees the first
                    // active progress with a known size, or until removeListener fires it.
                    if (manager.downloadInfo == null) {
                        AdInfo ad = manager.currentAd;
                        if (ad != null && ad.getEventMode() == 2) {
                            manager.helper.reportDownloadStart((String) null);
                        } else {
                            AdDownloadHelper reportHelper = manager.helper;
                            if (reportHelper.startReportCallback == null) {
                                reportHelper.startReportCallback = new StartReporter(reportHelper);
                            }
                        }
                    }
                    // downloadInfo may still be null here. The loaded or messaged record arrives
                    // later through onMessage.
                    manager.helper.bindDownloadInfo(manager.downloadInfo);
                    if (manager.getAdConfig().isAppCheckEnabled()) {
                        AppCheckManager.getInstance().submit(new AppCheckTask(manager.currentAd));
                    }
                } else {
                    // On failure, a record with status -1 is posted as message 3. onMessage then
                    // stores it and tells listeners the download failed, just as it does for real
                    // progress.
                    DownloadInfo failedInfo = new DownloadInfo.DownloadInfoBuilder(manager.currentAd.getDownloadUrl()).build();
                    failedInfo.setStatus(-1);
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = failedInfo;
                    manager.handler.sendMessage(message);
                    AdDownloadHelper failHelper = manager.helper;
                    AdConfig failConfig = failHelper.adConfig;
                    if (failConfig != null && failConfig.isReportEnabled()) {
                        String tag = failHelper.adConfig.getFailedTag();
                        String label = failHelper.adConfig.getFailedLabel();
                        // Falls back to tag "embeded_ad" and label "download_failed" when the
                        // config gives empty ones.
                        AdUtils.sendAdEvent(TextUtils.isEmpty(tag) ? "embeded_ad" : tag, TextUtils.isEmpty(label) ? "download_failed" : label,
                                failHelper.adConfig.getFailedExtra(), failHelper.ad);
                    }
                }
                AdDownloadHelper hookHelper = manager.helper;
                boolean hasInfo = manager.downloadInfo != null;
                if (hookHelper == null) {
                    throw null;
                }
                DialogConfig hookOptions;
                // notifyHook stays true only when no record exists and the dialog config's
                // download mode is 1.
                if (hasInfo || (hookOptions = hookHelper.dialogConfig) == null || ((AdOptions) hookOptions).downloadMode != 1) {
                    notifyHook = false;
                }
                if (notifyHook) {
                    if ((AdExpConfig.AppHookImpl) AdExpConfig.getAppHook() == null)
                        throw null;
                }
            }

            @Override
            public void onPermissionDenied(String reason) {}
        };
        if (downloadHelper == null) {
            throw null;
        }
        PermissionCallbackWrapper wrapper = new PermissionCallbackWrapper(downloadHelper, callback);
        // With the permission granted, the start runs at once on the calling thread.
        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            wrapper.callback.onPermissionGranted();
        } else {
            // Otherwise the URL and both configs are saved in the shared pending info. A result
            // listener is registered under a key made from the current time in milliseconds, and
            // the key and permission are passed to TTDelegateActivity.
            AdInfoStore.PendingInfo pending = AdInfoStore.getInstance().getPendingInfo();
            String url = downloadHelper.ad.getDownloadUrl();
            AdConfig config = downloadHelper.adConfig;
            DialogConfig options = downloadHelper.dialogConfig;
            pending.url = url;
            pending.adConfig = config;
            pending.dialogConfig = options;
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            PermissionResultListener resultListener = new PermissionResultListener(downloadHelper, wrapper);
            String requestKey = String.valueOf(System.currentTimeMillis());
            if (!TextUtils.isEmpty(requestKey)) {
                PermissionUtils.callbacks.put(requestKey, resultListener);
            }
            TTDelegateActivity.a(requestKey, permissions);
        }
    }

    /**
     * Tries up to three things in order. First a deep-link open when the link mode puts deep links
     * first, then a second deep-link attempt for link mode 2 outside direct mode, and finally
     * ordinary click handling by action: 1 for the finished or install case, 2 for download.
     */
    @Override
    public void handleAction(long id, int currentAction) {
        AdDownloadHelper actionHelper = helper;
        Context context = AdExpConfig.context;
        boolean direct = directDownload;
        boolean handled = false;
        // In this block the outcome of an open comes back as a DeepLinkException code. If no
        // exception is thrown, opened stays false and handling goes on to the next step.
        if (AdUtils.isDeepLinkFirst(actionHelper.linkMode)) {
            boolean opened = false;
            if (context != null) {
                DeepLinkInfo deepLink = actionHelper.deepLink;
                String openUrl;
                if (deepLink == null) {
                    openUrl = "";
                } else {
                    openUrl = deepLink.openUrl;
                }
                try {
                    boolean openMarket;
                    if (!TextUtils.isEmpty(openUrl)) {
                        String scheme = Uri.parse(openUrl).getScheme();
                        DialogConfig options = actionHelper.dialogConfig;
                        openMarket = (((AdOptions) options).downloadMode == 2 || ((AdOptions) options).downloadMode == 3)
                                && TextUtils.equals(scheme, "market");
                    } else {
                        openMarket = false;
                    }
                    if (openMarket) {
                        actionHelper.openMarket(context, currentAction, openUrl);
                    } else {
                        AdInfo ad = actionHelper.ad;
                        // With no deep-link URL, the app itself is opened from the ad's data.
                        if (TextUtils.isEmpty(openUrl)) {
                            AppUtils.openApp(context, ad);
                        } else {
                            AppUtils.openDeepLink(context, openUrl, ad.getPackageName());
                        }
                    }
                } catch (DeepLinkException e) {
                    int code = e.code;
                    // Codes 1 to 3 count as handled. Code 4 only reports and lets the click
                    // continue.
                    if (code == 1) {
                        actionHelper.handleOpenSuccess();
                        if ((AdExpConfig.AppHookImpl) AdExpConfig.getAppHook() == null)
                            throw null;
                        opened = true;
                    } else if (code == 2) {
                        actionHelper.handleOpenFallback();
                        if ((AdExpConfig.AppHookImpl) AdExpConfig.getAppHook() == null)
                            throw null;
                        opened = true;
                    } else if (code == 3) {
                        actionHelper.setClickMode(2L);
                        actionHelper.reportOpenEvent(true, e.label, actionHelper.ad.getExtraValue(), e.extra);
                        if ((AdExpConfig.AppHookImpl) AdExpConfig.getAppHook() == null)
                            throw null;
                        DeepLinkCache cache = DeepLinkCache.getInstance();
                        long adId = actionHelper.ad.getId();
                        long extValue = actionHelper.ad.getExtraValue();
                        String logExtra = actionHelper.ad.getLogExtra();
                        String appName = actionHelper.ad.getAppName();
                        String packageName = actionHelper.ad.getPackageName();
                        if (cache == null) {
                            throw null;
                        }
                        // Pending opens are keyed by package name, so a later click for the same
                        // package replaces the earlier record. An empty package records nothing.
                        if (!TextUtils.isEmpty(packageName)) {
                            if (cache.pendingOpens == null) {
                                cache.pendingOpens = new HashMap<>();
                            }
                            cache.pendingOpens.put(packageName, new OpenRecord(0L, adId, extValue, packageName, appName, logExtra, ""));
                        }
                        opened = true;
                    } else if (code == 4) {
                        actionHelper.reportOpenEvent(false, e.label, actionHelper.ad.getExtraValue(), e.extra);
                    }
                }
            }
            if (opened) {
                handled = true;
            }
        }
        // The second attempt runs only when nothing was handled, the click is not direct and the
        // link mode is 2. Only code 1 counts as handled here.
        if (!handled && !direct && actionHelper.linkMode == 2) {
            if (context != null) {
                DeepLinkInfo deepLink = actionHelper.deepLink;
                if (deepLink != null) {
                    String openUrl = deepLink.openUrl;
                    if (!TextUtils.isEmpty(openUrl)) {
                        try {
                            AppUtils.openDeepLink(context, openUrl, actionHelper.ad.getPackageName());
                        } catch (DeepLinkException e) {
                            if (e.code == 1) {
                                actionHelper.handleOpenSuccess();
                                if ((AdExpConfig.AppHookImpl) AdExpConfig.getAppHook() == null)
                                    throw null;
                                handled = true;
                            }
                        }
                    }
                }
            }
        }
        if (!handled) {
            // An unknown id leaves currentAd and the helper's ad unchanged.
            AdInfo ad = adsById.get(id);
            if (null != ad) {
                currentAd = ad;
                AdDownloadHelper adHelper = getHelper();
                adHelper.deepLink = (adHelper.ad = currentAd).getDeepLink();
            }
            // Only actions 1 and 2 do anything. Other values end here without effect.
            if (currentAction != 1) {
                if (currentAction == 2) {
                    AdDownloadHelper checkHelper = helper;
                    boolean directMode = directDownload;
                    // Skips the download only when the app is installed, deep links are not first
                    // and the click is direct. In that case only click mode 1 is set.
                    if (!(AppUtils.isAppInstalled(checkHelper.ad) && !AdUtils.isDeepLinkFirst(checkHelper.linkMode) && directMode)) {
                        resumeDownload();
                        AdDownloadHelper linkHelper = helper;
                        int linkMode = linkHelper.linkMode;
                        // After the download step, the deep link is cached by package name for
                        // link modes 1 and 2. An empty open URL removes the package's entry
                        // instead.
                        if ((linkMode == 2 || linkMode == 1) && linkHelper.deepLink != null) {
                            DeepLinkInfo info = new DeepLinkInfo();
                            info.adId = linkHelper.ad.getId();
                            info.extValue = linkHelper.ad.getExtraValue();
                            info.openUrl = linkHelper.deepLink.openUrl;
                            info.logExtra = linkHelper.ad.getLogExtra();
                            DeepLinkCache cache = DeepLinkCache.getInstance();
                            String packageName = linkHelper.ad.getPackageName();
                            if (cache == null) {
                                throw null;
                            }
                            if (!TextUtils.isEmpty(info.openUrl)) {
                                cache.deepLinks.put(packageName, info);
                            } else {
                                cache.deepLinks.remove(packageName);
                            }
                            try {
                                // The deeplink_url_true event is sent only with both an ad and an
                                // ad config. Errors are printed and do not affect the download
                                // already handled.
                                if (null != linkHelper.ad &&
                                        null != linkHelper.adConfig) {
                                    AdUtils.sendDetailEvent(linkHelper.adConfig.getDeepLinkTag(),
                                            "deeplink_url_true",
                                            linkHelper.ad.isAd(), linkHelper.ad.getId(),
                                            linkHelper.ad.getLogExtra(), linkHelper.ad.getExtraValue(),
                                            linkHelper.ad.getExtra(), 1);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } else {
                        helper.setClickMode(1L);
                        if ((AdExpConfig.AppHookImpl) AdExpConfig.getAppHook() == null)
                            throw null;
                    }
                }
            } else {
                helper.setClickMode(1L);
                AdDownloadHelper installHelper = helper;
                DownloadInfo info = downloadInfo;
                if (installHelper == null) {
                    throw null;
                }
                // -3: download finished
                boolean finished = info != null && info.getStatus() == -3;
                AdInfo installAd;
                // For example, a finished record (-3) for an app that is not installed calls
                // resumeDownload, which starts the install. A finished record for an installed app
                // takes that path only when deep links are first.
                boolean notInstalled = finished && (installAd = installHelper.ad) != null && !AppUtils.isAppInstalled(installAd);
                if (notInstalled || (finished && AdUtils.isDeepLinkFirst(installHelper.linkMode))) {
                    resumeDownload();
                } else {
                    if ((AdExpConfig.AppHookImpl) AdExpConfig.getAppHook() == null)
                        throw null;
                }
            }
        }
    }

    /**
     * Creates the stats lazily. removeListener sets them to null, so the next use starts from
     * fresh stats.
     */
    public static DownloadStats getDownloadStats(AdDownloadManager manager) {
        if (null == manager.stats) {
            manager.stats = new DownloadStats();
        }
        return manager.stats;
    }

    @Override
    public PlayerControl setAdConfig(AdConfig config) {
        adConfig = config;
        directDownload = getAdConfig().getClickType() == 0;
        getHelper().adConfig = getAdConfig();
        return this;
    }

    @Override
    public PlayerControl setAdInfo(AdInfo event) {
        if (null != event) {
            adsById.put(event.getId(), event);
            currentAd = event;
            if (AdUtils.isDelayDownloadAd(event)) {
                ((AdModel) event).downloadType = 3L;
            }
            AdDownloadHelper adHelper = getHelper();
            adHelper.deepLink = (adHelper.ad = currentAd).getDeepLink();
        }
        return this;
    }

    @Override
    public PlayerControl setDialogConfig(DialogConfig config) {
        dialogConfig = config;
        AdDownloadHelper adHelper = getHelper();
        adHelper.linkMode = ((AdOptions) (adHelper.dialogConfig = getDialogConfig())).linkMode;
        return this;
    }

    @Override
    public void startLoad() {
        running = true;
        // An unfinished earlier lookup is cancelled, and its onPostExecute then returns early on
        // isCancelled.
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new InfoLoadTask();
        AsyncTaskUtils.execute(loadTask, new String[]{currentAd.getDownloadUrl(), currentAd.getPackageName()});
    }

    @Override
    public boolean removeListener(int key) {
        if (key == 0) {
            listeners.clear();
        } else {
            listeners.remove(key);
        }
        if (listeners.isEmpty()) {
            running = false;
            stopTime = System.currentTimeMillis();
            // The download and its record are kept; only this manager's listener is detached.
            if(null != AdExpConfig.context && null != downloadInfo) {
                AdSdkInit.getInstance(AdExpConfig.context).removeMainThreadListener(downloadInfo.getId());
            }
            if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
            AdDownloadHelper unbindHelper = helper;
            DownloadInfo info = downloadInfo;
            unbindHelper.started = false;
            // A parked start report fires once here with the current record, which may be null,
            // and is then dropped.
            AdDownloadHelper.StartReportCallback reportCallback = unbindHelper.startReportCallback;
            if (reportCallback != null) {
                reportCallback.report(info);
                unbindHelper.startReportCallback = null;
            }
            // A null token removes every pending message, so no queued progress reaches listeners
            // after teardown.
            handler.removeCallbacksAndMessages(null);
            stats = null;
            downloadInfo = null;
            // Clears the known ads, but currentAd and the helper keep their last ad.
            adsById.clear();
            return true;
        }
        return false;
    }

    @Override
    public void onMessage(Message message) {
        if (null == message || !running || listeners.isEmpty()) {
            return;
        }
        if (message.what == 3) {
            downloadInfo = (DownloadInfo) message.obj;
        }
        AdDownloadHelper messageHelper = helper;
        Context context = AdExpConfig.context;
        if (stats == null) {
            stats = new DownloadStats();
        }
        DownloadStats downloadStats = stats;
        Map<Integer, AdEventListener> listenerMap = listeners;
        if (messageHelper == null) {
            throw null;
        }
        if (listenerMap != null && !listenerMap.isEmpty()) {
            Object obj = message.obj;
            if (obj != null && message.what == 3) {
                DownloadInfo info = (DownloadInfo) obj;
                int percent = 0;
                // The stats are updated before dispatch, so every listener receives the same
                // object with the new values.
                downloadStats.update(info);
                // 1: downloading, 2: paused, 3: finished, failed or gone
                int category = AppDownloadUtils.getStatusCategory(info.getStatus());
                if (info.totalBytes > 0L) {
                    // Integer percent. For example, 25 of 200 bytes gives 2500 / 200 = 12, and an
                    // unknown size of 0 keeps 0.
                    percent = (int) (info.getCurBytes() * 100L / info.totalBytes);
                }
                for (AdEventListener listener : listenerMap.values()) {
                    if (category == 1) {
                        // The parked start report fires on the first active message with a known
                        // total size and is then cleared, so it fires at most once.
                        AdDownloadHelper.StartReportCallback reportCallback = messageHelper.startReportCallback;
                        if (reportCallback != null && info.totalBytes > 0L) {
                            reportCallback.report(info);
                            messageHelper.startReportCallback = null;
                        }
                        listener.onDownloadActive(downloadStats, percent);
                    } else if (category == 2) {
                        listener.onDownloadPaused(downloadStats, percent);
                    } else if (category == 3) {
                        if (info.getStatus() == -4) {
                            listener.onIdle();
                        } else if (info.getStatus() == -1) {
                            listener.onDownloadFailed(downloadStats);
                        } else if (info.getStatus() == -3) {
                            // An installed app gets onInstalled and skips the back-dialog tracking
                            // and the finished callback.
                            if (AppUtils.isInstalled(context, messageHelper.ad.getPackageName())) {
                                listener.onInstalled(downloadStats);
                                continue;
                            }
                            DialogConfig options = messageHelper.dialogConfig;
                            // Install tracking happens only when the dialog config enables the
                            // back dialog. It runs once for each listener in this loop.
                            if (options != null && ((AdOptions) options).enableBackDialog) {
                                InstallTracker.getInstance().track(info.getId(), messageHelper.ad.getId(),
                                        messageHelper.ad.getExtraValue(), messageHelper.ad.getPackageName(),
                                        messageHelper.ad.getAppName(), messageHelper.ad.getLogExtra(),
                                        info.getTargetFilePath());
                            }
                            listener.onDownloadFinished(downloadStats);
                        }
                    }
                }
            }
        }
    }

    @Override
    public long getPosition() {
        return stopTime;
    }

    @Override
    public boolean isPlaying() {
        return running;
    }

    @Override
    public void setMuted(boolean enable) {
        Context context = AdExpConfig.context;
        if (null == context) {
            return;
        }
        if (null != downloadInfo) {
            if (enable) {
                DownloadActionCallbacks callbacks = AppDataStore.getInstance().callbacks;
                if (null != callbacks) {
                    callbacks.onDownloadDeleted(downloadInfo);
                }
                DownloadNotificationManager.getInstance().cancelNotification(downloadInfo.getId());
                AdSdkInit.getInstance(context).clearDownloadData(downloadInfo.getId());
            } else {
                Intent intent = new Intent(context, DownloadHandlerService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_DELETE");
                intent.putExtra("extra_click_download_ids",
                        downloadInfo.getId());
                // downloadInfo is not cleared here. The new state arrives through later progress
                // messages or the next load.
                context.startService(intent);
            }
        }
    }

}
