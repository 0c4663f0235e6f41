/*
 * Manages one app-download entry from ad selection through progress reporting. Chained setters
 * collect the ad model, callback config, options and per-flag listeners, and each setter copies
 * its value into a lazily created DownloadSession. cancel() starts a background lookup of any
 * stored download record, and its result binds the record and starts the session. setProgress
 * handles a click by trying a deeplink first, then acting on the record's status or starting a new
 * download, possibly after a storage-permission request. Engine updates come back as what-3
 * messages on the main looper, and onMessage passes them to every listener until isFlagSet removes
 * the last one.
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
 * 下载管理器。
 */
public class DownloadManager implements Pipeline, MessageHandler.MessageListener {
    /**
     * Created with the main looper and this manager as its listener. Both the event listener and
     * the failure path post through it, and isFlagSet empties its queue during teardown.
     */
    public final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);

    /**
     * Keyed by the caller's flag. Calling setOption again with the same flag replaces the earlier
     * listener, and flag 0 in isFlagSet clears the whole map.
     */
    public Map<Integer, DownloadListener> listeners = new ConcurrentHashMap<>();
    /**
     * Built over the handler and given to engine.performListen and to each new DownloadTask, so
     * engine events come back through handler messages.
     */
    public EventListener eventListener = new DownloadSession.SessionListener(handler);
    /**
     * Keyed by getStartTime(), so setProgress can switch currentAd to the ad that was clicked.
     * isFlagSet clears it.
     */
    public Map<Long, PluginConfig> adsById = new ConcurrentHashMap<>();
    /**
     * Holds the most recent record lookup. cancel() cancels an unfinished one before replacing it.
     */
    public DownloadInfoTask infoTask;
    public PluginConfig currentAd = null;
    /**
     * The stored download record this entry is bound to. It stays null until the lookup adopts a
     * record or a what-3 message arrives, and teardown clears it.
     */
    public DownloadInfo downloadInfo;
    public AdConfig adConfig = null;
    public MarkerInterface options = null;
    public DownloadDataCache dataCache;
    public DownloadSession session;
    /**
     * Set true by cancel() and false once the last listener is removed. onMessage ignores messages
     * while it is false.
     */
    public boolean running;
    public long stoppedAt;
    /**
     * Computed in setCallback: true only when the config source is 0.
     */
    public boolean canPause;

    /**
     * With clean true, the cleanup listener is notified, the cleaner task is dropped and the
     * stored record is deleted directly. With clean false, the delete is left to
     * DownloadHandlerService through an intent carrying the record id. Nothing happens without an
     * app context or a bound record.
     */
    @Override
    public void setEnabled(boolean clean) {
        Context context = AppContext.context;
        if (context == null) {
            return;
        }
        if (downloadInfo != null) {
            if (clean) {
                DownloadEventHandler l = DownloadManagerHolder.get().cleanListener;
                if (l != null) l.onDelete(downloadInfo);
                DownloadCleaner.getInstance().removeTask(downloadInfo.getId());
                DownloadManagerProvider.getInstance(context).deleteInfo(downloadInfo.getId());
            } else {
                Intent intent = new Intent(context, DownloadHandlerService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_DELETE");
                intent.putExtra("extra_click_download_ids", downloadInfo.getId());
                context.startService(intent);
            }
        }
    }

    /**
     * Registers the ad under its start time, makes it the current ad and copies the model and its
     * deeplink into the session. A null argument changes nothing but still returns this for
     * chaining.
     */
    @Override
    public Pipeline setFilter(PluginConfig options) {
        if (options != null) {
            adsById.put(options.getStartTime(), options);
            currentAd = options;
            if (StringUtils.isSupportedAd(options)) ((AdInfo) options).b = 3L;
            DownloadSession current = getSession();
            // The model is assigned first, and the deeplink is then read from that same object.
            current.deeplink = (current.model = currentAd).getDeeplink();
        }
        return this;
    }

    /**
     * A null listener is ignored rather than stored.
     */
    @Override
    public Pipeline setOption(int flag, DownloadListener listener) {
        if (listener != null) listeners.put(flag, listener);
        return this;
    }

    /**
     * If callback is null, null is stored, but canPause and the session are both computed from a
     * fresh NullAdInfo returned by getConfig.
     */
    @Override
    public Pipeline setCallback(AdConfig callback) {
        adConfig = callback;
        canPause = getConfig().getSource() == 0;
        getSession().config = getConfig();
        return this;
    }

    /**
     * The session's options come from getOptions, and the cast means any non-null source must be
     * an OptionsHolder or a ClassCastException is thrown here.
     */
    @Override
    public Pipeline setSource(MarkerInterface source) {
        options = source;
        DownloadSession current = getSession();
        current.linkMode = ((OptionsHolder) (current.options = getOptions())).linkMode;
        return this;
    }

    /**
     * handleDownloadInfo, setProgress, onMessage and isFlagSet read the session field directly, so
     * a setter or this getter must have created it first.
     */
    public final DownloadSession getSession() {
        if (session == null) session = new DownloadSession();
        return session;
    }

    /**
     * The fallback instance is new on each call and is never stored, so state set on it is not
     * kept.
     */
    public final AdConfig getConfig() {
        return adConfig == null ? new NullAdInfo() : adConfig;
    }

    public final MarkerInterface getOptions() {
        return options == null ? new OptionsHolder() : options;
    }

    /**
     * There are two paths. An existing record with status -3, or one whose engine matches its id,
     * is acted on according to its status. Otherwise a new download task is built, either right
     * away or after the storage permission is granted.
     */
    public final void handleDownloadInfo() {
        if (downloadInfo != null) {
            DownloadEngine engine;
            if (downloadInfo.getStatus() == -3
                    || ((engine = DownloadDbCache.getInstance().query(downloadInfo.getId())) != null
                    && engine.matches(downloadInfo.getId()))) {
                session.bindInfo(downloadInfo);
                Context context = AppContext.context;
                int id = downloadInfo.getId();
                int status = downloadInfo.getStatus();
                // 按当前状态重新开始、安装、继续或暂停
                try {
                    // Statuses -4 and -1 restart the download, -3 installs it, -2 resumes it
                    // through its engine, and 1 to 5, 7 and 8 pause it. Any other status (for
                    // example 0 or 6) does nothing. Exceptions are printed so that the listener
                    // still gets attached below.
                    switch (status) {
                        case -4:
                        case -1:
                            DownloadManagerProvider.getInstance(context).restart(id);
                            break;
                        case -3:
                            AppDownloadUtils.startInstall(context, id, true);
                            break;
                        case -2:
                            DownloadEngine pausedEngine = DownloadDbCache.getInstance().query(id);
                            if (pausedEngine != null) {
                                pausedEngine.resume(id);
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                            DownloadManagerProvider.getInstance(context).pause(id);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Attaching the event listener lets later engine events for this id reach
                // onMessage through the handler.
                if (downloadInfo.getId() != 0 && eventListener != null) {
                    int infoId = downloadInfo.getId();
                    DownloadEngine listenEngine = DownloadDbCache.getInstance().query(infoId);
                    if (listenEngine != null) {
                        listenEngine.performListen(infoId, eventListener);
                    }
                }
                // For a finished record of a supported, non-direct ad, the package name is mapped
                // to the ad id as a string in the pending map. If the package name is empty, that
                // key is removed instead.
                if (downloadInfo.getStatus() == -3) {
                    DownloadSession current = session;
                    if (StringUtils.isSupportedAd(current.model) && !DownloadUtils.isDirectDownload(current.model)) {
                        PendingRequestCache cache = PendingRequestCache.getInstance();
                        String packageName = current.model.getIconUrl();
                        long adId = current.model.getStartTime();
                        if (!TextUtils.isEmpty(packageName)) {
                            cache.getPendingMap().put(packageName, String.valueOf(adId));
                            return;
                        }
                        cache.getPendingMap().remove(packageName);
                        return;
                    }
                }
                return;
            }
        }
        // When no record is bound, the session status is set to 2 before the new download starts.
        if (downloadInfo == null) session.setStatus(2L);

        DownloadSession current = session;
        // This callback runs either synchronously below, when the permission is already held, or
        // later through PermissionResultCallback.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onReady() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onStart(currentAd, getOptions());
                }
                DownloadSession active = session;
                Context context = AppContext.context;
                EventListener listener = eventListener;
                boolean started = true;
                int taskId;
                // Without a context, no task is built, and taskId 0 sends the flow to the failure
                // branch.
                if (context == null) {
                    taskId = 0;
                } else {
                    // Headers are copied into HttpHeader pairs, and null map entries are skipped.
                    Map<String, String> headers = active.model.getHeaders();
                    ArrayList<HttpHeader> headerList = new ArrayList<>();
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            if (entry != null) {
                                headerList.add(new HttpHeader(entry.getKey(), entry.getValue()));
                            }
                        }
                    }
                    DownloadTask task = new DownloadTask(context, active.model.getTitle());
                    task.name = active.model.getName();
                    String adId = String.valueOf(active.model.getStartTime());
                    long extValue = active.model.getExtValue();
                    String logExtra = active.model.getLogExtra();
                    MarkerInterface sessionOptions = active.options;
                    boolean enableBackDialog = sessionOptions != null && ((OptionsHolder) sessionOptions).enableBackDialog;
                    // The ad id goes into the extra JSON as a string under "extra", and position
                    // is fixed at 0. A JSON error is printed and leaves the fields that were
                    // already added.
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("extra", adId);
                        extra.put("ext_value", extValue);
                        extra.put("position", 0);
                        extra.put("log_extra", logExtra);
                        extra.put("is_enable_backdialog", enableBackDialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    task.extra = extra.toString();
                    task.mimeType = active.model.getMimeType();
                    task.headers = headerList;
                    task.fileName = active.model.getFileName();
                    task.checksum = active.model.getChecksum();
                    task.channelId = active.model.getChannelId();
                    task.listener = listener;
                    task.mimeType = "application/vnd.android.package-archive";
                    task.expectedSize = active.model.getExpectedSize();
                    task.autoInstall = active.model.isAutoInstall();
                    task.subDirectory = active.model.getSubDirectory();
                    task.packageName = active.model.getIconUrl();
                    task.progressInterval = 1000;
                    task.progressCount = 100;
                    task.showNotification = true;
                    task.autoResume = true;
                    // Each setting enables its flag only when its value is exactly 1. A missing
                    // key defaults to 0, which gives false.
                    task.needRetryDelay = AppContext.getSettings().optInt("need_retry_delay", 0) == 1;
                    task.needReuseRunnable = AppContext.getSettings().optInt("need_reuse_runnable", 0) == 1;
                    task.statusCallback = new SessionStatusCallback(active);
                    boolean showToast = active.model.isShowToast();
                    PluginConfig model = active.model;
                    // The longer toast text is used only for an ad with a positive start time, a
                    // non-empty name and title, and options whose showManageHint is set.
                    boolean showManageHint = model != null && model.isAd() && active.model.getStartTime() > 0L
                            && !TextUtils.isEmpty(active.model.getName())
                            && !TextUtils.isEmpty(active.model.getTitle())
                            && active.options != null && ((OptionsHolder) active.options).showManageHint;
                    JSONObject adExtra = active.model.getExtra();
                    // The task is submitted only when it has a URL and a context. Otherwise taskId
                    // stays 0, which is treated as failure.
                    if (!TextUtils.isEmpty(task.url) && task.context != null) {
                        if (adExtra != null) {
                            try {
                                // The label event is sent only when "label" is non-empty. Any
                                // exception here is ignored so that submission still happens.
                                String label = adExtra.optString("label");
                                JSONObject extJson = adExtra.optJSONObject("ext_json");
                                if (!TextUtils.isEmpty(label)) {
                                    StringUtils.sendEvent("wap_stat", "app_download", label, extJson);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        taskId = DownloadManagerHolder.get().addDownloadTask(task);
                        if (showToast) {
                            AppContext.getToaster().showToast(task.context,
                                    showManageHint
                                    ? "\u5df2\u5f00\u59cb\u4e0b\u8f7d\uff0c\u53ef\u5728\"\u6211\u7684\"\u91cc\u67e5\u770b\u7ba1\u7406"
                                    : "\u5df2\u5f00\u59cb\u4e0b\u8f7d", null, 0);
                        }
                    } else {
                        taskId = 0;
                    }
                    AdConfig config = active.config;
                    // The logged event starts with url, ad_id and ext_value. Every key of the
                    // model's extra JSON is then copied in and overwrites any key with the same
                    // name. The label is the click label when the config source is 0, and
                    // "browser" otherwise.
                    if (config != null && config.isLogEnabled()) {
                        PluginConfig eventModel = active.model;
                        AdConfig eventConfig = active.config;
                        try {
                            JSONObject event = new JSONObject();
                            event.putOpt("url", eventModel.getTitle()).putOpt("ad_id", eventModel.getStartTime())
                                    .putOpt("ext_value", eventModel.getExtValue());
                            JSONObject modelExtra = eventModel.getExtra();
                            if (modelExtra != null) {
                                Iterator<String> iterator = modelExtra.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    event.put(key, modelExtra.get(key));
                                }
                            }
                            StringUtils.sendEvent("wap_stat", "app_download",
                                    eventConfig != null && eventConfig.getSource() == 0 ? eventConfig.getClickLabel() : "browser",
                                    event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A non-zero task id means the download was submitted.
                if (taskId != 0) {
                    if (downloadInfo == null) {
                        // With no bound record, a current ad with total count 2 shows the
                        // fallback. Otherwise a PendingInfoCallback is installed once, and
                        // onMessage or isFlagSet fires it later.
                        if (currentAd != null && currentAd.getTotalCount() == 2) {
                            session.showFallback(null);
                        } else {
                            DownloadSession pending = session;
                            if (pending.pendingCallback == null) {
                                pending.pendingCallback = new PendingInfoCallback(pending);
                            }
                        }
                    }
                    session.bindInfo(downloadInfo);
                    // A DownloadEvent for the current ad is posted only when the config is
                    // enabled.
                    if (getConfig().isEnabled()) {
                        DownloadEventStore.getInstance().post(new DownloadEvent(currentAd));
                    }
                } else {
                    // On failure, a record with status -1 is synthesized for the ad URL and posted
                    // as a what-3 message. onMessage then binds it and reports it to listeners,
                    // the same way as an engine update.
                    DownloadInfo failed = new DownloadInfo.Builder(currentAd.getTitle()).build();
                    failed.setStatus(-1);
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = failed;
                    handler.sendMessage(message);
                    DownloadSession failedSession = session;
                    AdConfig config = failedSession.config;
                    if (config != null && config.isLogEnabled()) {
                        String refer = failedSession.config.getRefer();
                        String label = failedSession.config.getFailedLabel();
                        // An empty refer falls back to "embeded_ad", and an empty failed label
                        // falls back to "download_failed".
                        StringUtils.sendFailedEvent(TextUtils.isEmpty(refer) ? "embeded_ad" : refer,
                                TextUtils.isEmpty(label) ? "download_failed" : label,
                                failedSession.config.getExtraJson(), failedSession.model);
                    }
                }
                DownloadSession last = session;
                boolean hasInfo = downloadInfo != null;
                MarkerInterface lastOptions;
                // started stays true only when no record is bound and the session options have
                // downloadMode 1, and only then is getDelegate called.
                if (hasInfo || (lastOptions = last.options) == null || ((OptionsHolder) lastOptions).downloadMode != 1) {
                    started = false;
                }
                if (started) {
                    AppContext.getDelegate();
                }
            }

            @Override
            public void onError(String error) {
            }
        };
        PermissionGrantedAction action = new PermissionGrantedAction(current, callback);
        // When the storage permission is already held, the callback runs now. Otherwise it runs
        // after the request below completes.
        if (AppContext.getPermissionChecker().hasPermission(AppContext.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            action.callback.onReady();
        } else {
            // The shared pending request receives the URL, config and options, and the result
            // callback is registered under a timestamp id that the delegate activity receives as
            // "permission_id_key".
            PendingRequestCache.Request request = PendingRequestCache.getInstance().getPendingRequest();
            String url = current.model.getTitle();
            AdConfig config = current.config;
            MarkerInterface sessionOptions = current.options;
            request.url = url;
            request.config = config;
            request.options = sessionOptions;
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            PermissionResultCallback resultCallback = new PermissionResultCallback(current, action);
            String requestId = String.valueOf(System.currentTimeMillis());
            if (!TextUtils.isEmpty(requestId)) {
                PermissionRequests.callbacks.put(requestId, resultCallback);
            }
            Intent intent = new Intent(AppContext.context, TTDelegateActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 1);
            intent.putExtra("permission_id_key", requestId);
            intent.putExtra("permission_content_key", permissions);
            Context context = AppContext.context;
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Marks the manager as running and starts a fresh record lookup on the fixed pool, passing the
     * current ad's title and icon URL. currentAd must be set first. A Throwable from the executor
     * is swallowed.
     */
    @Override
    public void cancel() {
        running = true;
        if (infoTask != null && infoTask.getStatus() != AsyncTask.Status.FINISHED) {
            infoTask.cancel(true);
        }
        infoTask = new DownloadInfoTask();
        String[] params = new String[]{currentAd.getTitle(), currentAd.getIconUrl()};
        try {
            infoTask.executeOnExecutor(ThreadPoolTask.fixedPool, params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Removes one listener, or all of them when the flag is 0, and tears down only when none
     * remain. For example, with listeners {1, 2}, isFlagSet(1) returns false and a following
     * isFlagSet(2) returns true.
     */
    @Override
    public boolean isFlagSet(int flag) {
        if (flag == 0) {
            listeners.clear();
        } else {
            listeners.remove(flag);
        }

        if (listeners.isEmpty()) {
            running = false;
            stoppedAt = System.currentTimeMillis();
            Context context = AppContext.context;
            if (context != null && downloadInfo != null) {
                // Records the stop time on the stored record before the reference is dropped
                // below.
                DownloadManagerProvider.getInstance(context).updateTime(downloadInfo.getId());
            }
            if (infoTask != null && infoTask.getStatus() != AsyncTask.Status.FINISHED) {
                infoTask.cancel(true);
            }
            DownloadSession current = session;
            DownloadInfo info = downloadInfo;
            current.started = false;
            // A pending callback that has not fired yet is given the current record, which may be
            // null, and is then cleared so it runs at most once.
            DownloadSession.PendingCallback pending = current.pendingCallback;
            if (pending != null) {
                pending.onInfo(info);
                current.pendingCallback = null;
            }
            // Removing everything with a null token means queued progress messages for this entry
            // are not delivered after teardown.
            handler.removeCallbacksAndMessages(null);
            dataCache = null;
            downloadInfo = null;
            adsById.clear();
            return true;
        }
        return false;
    }

    @Override
    public long getDuration() {
        return stoppedAt;
    }

    @Override
    public boolean isReady() {
        return running;
    }

    /**
     * Handles a click on the ad with the given start time in three stages. First a deeplink is
     * tried when the session is in link mode. Next a direct URL open is tried for link mode 2 when
     * pausing is not allowed. If neither is handled, the ad is selected and op 1 or op 2 is
     * applied. The outcome of each open comes back as an OpenAppException code.
     */
    @Override
    public void setProgress(long startTime, int op) {
        DownloadSession current = session;
        Context context = AppContext.context;
        boolean canPause = this.canPause;
        boolean handled = false;
        if (StringUtils.isLinkMode(current.linkMode) && context != null) {
            DeeplinkInfo deeplink = current.deeplink;
            String url = deeplink == null ? "" : deeplink.url;
            try {
                boolean openMarket = false;
                if (!TextUtils.isEmpty(url)) {
                    String scheme = Uri.parse(url).getScheme();
                    MarkerInterface sessionOptions = current.options;
                    // A "market" URL opens through openMarket only when downloadMode is 2 or 3. An
                    // empty URL opens the app from the model, and any other URL opens directly
                    // with the package name.
                    openMarket = (((OptionsHolder) sessionOptions).downloadMode == 2
                            || ((OptionsHolder) sessionOptions).downloadMode == 3)
                            && TextUtils.equals(scheme, "market");
                }
                if (openMarket) {
                    current.openMarket(context, op, url);
                } else if (TextUtils.isEmpty(url)) {
                    DownloadUtils.openApp(context, current.model);
                } else {
                    DownloadUtils.openUrl(context, url, current.model.getIconUrl());
                }
            } catch (OpenAppException e) {
                // Codes 1, 2 and 3 mark the click as handled. Code 4 reports a failed open but
                // leaves handled false, so the download path below still runs.
                switch (e.code) {
                    case 1:
                        current.onOpenSuccess();
                        AppContext.getDelegate();
                        handled = true;
                        break;
                    case 2:
                        current.onOpenFallback();
                        AppContext.getDelegate();
                        handled = true;
                        break;
                    case 3:
                        // Code 3 sets status 2, reports success and remembers the app in
                        // DeeplinkCache.pendingApps under its package name. The map is created on
                        // first use, and an empty package name is not stored.
                        current.setStatus(2L);
                        current.reportOpenResult(true, e.label, current.model.getExtValue(), e.extra);
                        AppContext.getDelegate();
                        DeeplinkCache cache = DeeplinkCache.getInstance();
                        long adId = current.model.getStartTime();
                        long extValue = current.model.getExtValue();
                        String logExtra = current.model.getLogExtra();
                        String name = current.model.getName();
                        String packageName = current.model.getIconUrl();
                        if (!TextUtils.isEmpty(packageName)) {
                            if (cache.pendingApps == null) {
                                cache.pendingApps = new HashMap<>();
                            }
                            cache.pendingApps.put(packageName, new PendingApp(0L, adId, extValue, packageName, name, logExtra, ""));
                        }
                        handled = true;
                        break;
                    case 4:
                        current.reportOpenResult(false, e.label, current.model.getExtValue(), e.extra);
                        break;
                    default:
                        break;
                }
            }
        }
        // Only code 1 counts as handled on this second attempt. Any other code falls through to
        // normal click handling.
        if (!handled && !canPause && current.linkMode == 2 && context != null) {
            DeeplinkInfo deeplink = current.deeplink;
            if (deeplink != null) {
                String url = deeplink.url;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        DownloadUtils.openUrl(context, url, current.model.getIconUrl());
                    } catch (OpenAppException e) {
                        if (e.code == 1) {
                            current.onOpenSuccess();
                            AppContext.getDelegate();
                            handled = true;
                        }
                    }
                }
            }
        }

        if (!handled) {
            // An unknown start time leaves currentAd and the session model unchanged.
            PluginConfig config = adsById.get(startTime);
            if (config != null) {
                currentAd = config;
                DownloadSession selected = getSession();
                selected.deeplink = (selected.model = currentAd).getDeeplink();
            }

            // Op 1 sets status 1. A finished record (status -3) goes through handleDownloadInfo
            // when the model is not a direct download or link mode is active. For example, a
            // finished non-direct record is installed. Every other case only calls getDelegate.
            switch (op) {
                case 1: {
                    session.setStatus(1L);
                    DownloadSession clicked = session;
                    DownloadInfo info = downloadInfo;
                    boolean finished = info != null && info.getStatus() == -3;
                    PluginConfig model;
                    boolean notDirect = finished && (model = clicked.model) != null && !DownloadUtils.isDirectDownload(model);
                    if (notDirect || (finished && StringUtils.isLinkMode(clicked.linkMode))) {
                        handleDownloadInfo();
                    } else {
                        AppContext.getDelegate();
                    }
                    break;
                }

                case 2: {
                    DownloadSession clicked = session;
                    boolean pausable = this.canPause;
                    // Op 2 skips handleDownloadInfo only for a direct-download model outside link
                    // mode when pausing is allowed. In that case it just sets status 1.
                    if (!(DownloadUtils.isDirectDownload(clicked.model) && !StringUtils.isLinkMode(clicked.linkMode) && pausable)) {
                        handleDownloadInfo();
                        DownloadSession linked = session;
                        int mode = linked.linkMode;
                        // For link modes 1 and 2 with a deeplink, a copy is cached under the
                        // package name, or removed when its URL is empty. A "deeplink_url_true"
                        // event is then sent if a config is present.
                        if ((mode == 2 || mode == 1) && linked.deeplink != null) {
                            DeeplinkInfo deeplink = new DeeplinkInfo();
                            deeplink.adId = linked.model.getStartTime();
                            deeplink.extValue = linked.model.getExtValue();
                            deeplink.url = linked.deeplink.url;
                            deeplink.logExtra = linked.model.getLogExtra();
                            DeeplinkCache cache = DeeplinkCache.getInstance();
                            String packageName = linked.model.getIconUrl();
                            if (!TextUtils.isEmpty(deeplink.url)) {
                                cache.deeplinks.put(packageName, deeplink);
                            } else {
                                cache.deeplinks.remove(packageName);
                            }
                            try {
                                if (linked.model != null) {
                                    AdConfig adConfig = linked.config;
                                    if (adConfig != null) {
                                        StringUtils.sendDeeplinkEvent(adConfig.getTag(), "deeplink_url_true", linked.model.isAd(),
                                                linked.model.getStartTime(), linked.model.getLogExtra(), linked.model.getExtValue(),
                                                linked.model.getExtra(), 1);
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        session.setStatus(1L);
                        AppContext.getDelegate();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Drops messages while the manager is stopped or has no listeners. A what-3 message first
     * replaces the bound record and then reports it to every listener according to the status
     * group from toStatusGroup.
     */
    @Override
    public void onMessage(Message message) {
        if (!running || listeners.isEmpty()) {
            return;
        }
        if (message.what == 3) {
            downloadInfo = (DownloadInfo) message.obj;
        }
        DownloadSession current = session;
        Context context = AppContext.context;
        // The shared data cache is created on first use and refreshed from the record before any
        // listener sees it.
        DownloadDataCache cache = getDataCache(this);
        Map<Integer, DownloadListener> listeners = this.listeners;
        if (listeners != null && !listeners.isEmpty()) {
            Object obj = message.obj;
            if (obj != null && message.what == 3) {
                DownloadInfo info = (DownloadInfo) obj;
                int progress = 0;
                cache.update(info);
                int group = AppDownloadUtils.toStatusGroup(info.getStatus());
                if (info.totalBytes > 0L) {
                    // Progress is an integer percentage. For example, 50 of 200 bytes gives 50 *
                    // 100 / 200 = 25. A total of 0 leaves progress at 0 and avoids dividing by
                    // zero.
                    progress = (int) (info.getCurBytes() * 100L / info.totalBytes);
                }
                for (DownloadListener listener : listeners.values()) {
                    if (group == 1) {
                        // The pending callback fires only once, on the first message in group 1
                        // whose total size is known.
                        DownloadSession.PendingCallback pending = current.pendingCallback;
                        if (pending != null && info.totalBytes > 0L) {
                            pending.onInfo(info);
                            current.pendingCallback = null;
                        }
                        listener.onDownloading(cache, progress);
                    } else if (group == 2) {
                        listener.onDownloadPaused(cache, progress);
                    } else if (group == 3) {
                        // Within group 3, status -4 maps to onPause, -1 to onFailed and -3 to
                        // installed or finished. Other statuses in that group notify nothing.
                        if (info.getStatus() == -4) {
                            listener.onPause();
                        } else if (info.getStatus() == -1) {
                            listener.onFailed(cache);
                        } else if (info.getStatus() == -3) {
                            if (DownloadUtils.isInstalled(context, current.model.getIconUrl())) {
                                listener.onInstalled(cache);
                            } else {
                                MarkerInterface sessionOptions = current.options;
                                // Install tracking runs only when the options enable the back
                                // dialog. It records the ad details and the saved file path for
                                // the record id.
                                if (sessionOptions != null && ((OptionsHolder) sessionOptions).enableBackDialog) {
                                    InstallTracker.getInstance().trackInstall(info.getId(), current.model.getStartTime(),
                                            current.model.getExtValue(), current.model.getIconUrl(), current.model.getName(),
                                            current.model.getLogExtra(), info.getSavePath());
                                }
                                listener.onFinished(cache);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A static lazy getter, so that the inner task can reach the same cache instance through
     * DownloadManager.this.
     */
    public static DownloadDataCache getDataCache(DownloadManager manager) {
        if (manager.dataCache == null) {
            manager.dataCache = new DownloadDataCache();
        }
        return manager.dataCache;
    }

    /**
     * Looks up the stored record off the main thread, then on the main thread decides whether to
     * adopt it and starts and finishes the session with the result.
     */
    public class DownloadInfoTask extends AsyncTask<String, Void, DownloadInfo> {
        @Override
        public DownloadInfo doInBackground(String... params) {
            DownloadInfo info = null;
            // A null params array, or an empty first element, returns null without querying.
            if (params == null || (params.length >= 1 && TextUtils.isEmpty(params[0]))) {
                return info;
            }

            String key = params[0];
            // When the current ad has a channel id, the query uses the key and that channel id.
            // Otherwise it uses the key and the app's download path, and any error is logged and
            // yields null.
            if (currentAd != null && !TextUtils.isEmpty(currentAd.getChannelId())) {
                info = DownloadManagerProvider.getInstance(AppContext.context).queryInfo(key, currentAd.getChannelId());
            } else {
                Context context = AppContext.context;
                if (!TextUtils.isEmpty(key) && context != null) {
                    try {
                        String path = AppDownloadUtils.getDownloadPath(context);
                        if (!TextUtils.isEmpty(path)) {
                            info = DownloadManagerProvider.getInstance(context).queryInfo(key, path);
                        }
                    } catch (Throwable e) {
                        Logger.error(DownloadManagerHolder.TAG, String.format("getAppDownloadInfo error:%s", e.getMessage()));
                    }
                }
            }

            return info;
        }

        @Override
        public void onPostExecute(DownloadInfo info) {
            super.onPostExecute(info);

            // A cancelled lookup does nothing, so a lookup replaced by cancel() or stopped by
            // teardown cannot bind stale data.
            if (isCancelled()) {
                return;
            }

            if (currentAd == null) return;

            try {
                // For direct-download models the engine's discard check is skipped, and a missing
                // record or id 0 is treated as discarded.
                boolean noInfo = DownloadUtils.isDirectDownload(currentAd);
                boolean discard = info == null || info.getId() == 0;
                if (!discard && !noInfo) {
                    DownloadEngine engine = DownloadDbCache.getInstance().query(info.getId());
                    discard = engine != null && engine.shouldDiscard(info);
                }
                if (!discard) {
                    DownloadManagerProvider.getInstance(AppContext.context).updateTime(info.getId());
                    // If the bound record has status -4 or -1, it is cleared instead of being
                    // replaced. The session still starts with the record that was found.
                    if (downloadInfo != null && (downloadInfo.getStatus() == -4 || downloadInfo.getStatus() == -1)) {
                        downloadInfo = null;
                    } else {
                        downloadInfo = info;
                        int id = downloadInfo.getId();
                        DownloadEngine engine = DownloadDbCache.getInstance().query(id);
                        if (engine != null) {
                            engine.performListen(id, eventListener);
                        }
                    }
                    session.start(info, getDataCache(DownloadManager.this), listeners);
                } else {
                    if (downloadInfo != null) {
                        DownloadManagerProvider.getInstance(AppContext.context).updateTime(downloadInfo.getId());
                    }
                    // For direct-download models with no usable record, a record with status -3 is
                    // synthesized so the session starts as finished. Other models notify onPause
                    // and clear the record.
                    if (noInfo) {
                        if (downloadInfo == null) {
                            downloadInfo = new DownloadInfo.Builder(currentAd.getTitle()).build();
                            downloadInfo.setStatus(-3);
                        }
                        session.start(downloadInfo, getDataCache(DownloadManager.this), listeners);
                    } else {
                        if (!listeners.isEmpty()) {
                            for (DownloadListener listener : listeners.values()) listener.onPause();
                        }
                        downloadInfo = null;
                    }
                }
                // finish runs after either branch. Any exception is printed rather than passed to
                // the caller.
                session.finish(getDataCache(DownloadManager.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
