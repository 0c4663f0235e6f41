/*
 * Chooses, preloads and shows exit-time ads, and follows up on their clicks and installs. When the
 * ad loader returns a result, adLoadListener filters its quit entries into recommendList, rebuilds
 * the show list in adStore, starts background-picture loading and starts a chain of automatic APK
 * downloads. In that chain, every finished, failed or cancelled download starts the next candidate
 * through downloadCallback and the shared currentIndex. showExitAd takes the store's current
 * entry, counts one show and displays it through the Dalsaria SDK, a single-ad view or a
 * collection view; an SDK failure reruns showExitAd. Clicks and detected installs end in
 * handleAdClick, which counts at most one open per day and can mark an ad finished and advance the
 * store.
 */
package com.ralredor.tvcore.ad.exit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.ExitRecommend;
import com.ralredor.tvcore.tea.TeaTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AdController;
import app.core.EventTracker;
import app.core.DbAdDisplayListener;
import common.UrlUtils;
import app.core.DbController;
import app.core.AdLoader;
import app.core.ExitAdView;
import common.ExitAdSdkListener;
import common.CollectionAdCache;
import app.core.PrefsStore;
import common.AdReportItem;
import common.CollectionExitAdView;
import common.UpdateProgressListener;
import common.BgPicLoadTask;
import app.core.ApkDownloader;
import common.ExitAdHost;
import app.core.AppConfig;
import app.core.AppUtils;
import common.ExitAdStore;
import common.PayAdStatistics;
import app.core.Logger2;
import common.SingleExitAdView;
import app.core.TimeUtils;
import app.core.DeviceUtils;
import common.ExitAdReporter;
import app.core.TimeManager;
import common.ApkFileStore;
import common.AdSdkHelper;

/**
 * One shared instance is handed out by getInstance. Its fields are public because the views
 * (through host), the listeners and the store read and write them directly.
 */
public class ExitAdManager implements ExitAdHost {
    /**
     * Each method first calls PatchProxy.proxy with this field. When the result reports
     * isSupported, that result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ExitAdManager instance;
    /**
     * Created and registered on the first installApk only; later installs reuse the same receiver.
     */
    public AppInstallReceiver installReceiver;
    /**
     * installApk appends one entry per call, duplicates included. AppInstallReceiver matches these
     * entries against the package name of an added app.
     */
    public List<ExitRecommend> pendingInstallList;
    public CollectionExitAdView collectionAdView;
    public ExitListener exitListener;
    public ExitAdView currentAdView;
    /**
     * Filtered quit entries from the last load with code 1. clearRecommends sets it to null.
     */
    public List<ExitRecommend> recommendList;
    public ExitRecommend currentRecommend;
    public Context context;
    public ExitAdStore adStore;
    public SingleExitAdView singleAdView;
    /**
     * Position in recommendList of the last entry picked for auto download. The search starts one
     * past it, so -1 makes it start at 0.
     */
    public int currentIndex = -1;
    /**
     * downloadFrom starts no picture task while this is above 2.
     */
    public int retryCount = 0;
    // Nesting depth of showExitAd reruns started by SDK failures.
    public int sdkRetryDepth = 0;
    /**
     * Success, error and cancel all ask for the next auto-download candidate and pass this same
     * callback along, so downloads run one after another. The chain ends when
     * findNextAutoDownloadAd returns null or downloadApk finds no save file. Start and progress
     * events are ignored.
     */
    public UpdateProgressListener downloadCallback = new UpdateProgressListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(File file) {
            if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 360, new Class[]{File.class}, Void.TYPE).isSupported) {
                return;
            }
            Logger2.debug("ExitAdManager", "finish file :" + file.getAbsolutePath());
            ExitAdManager exitAdManager = ExitAdManager.this;
            exitAdManager.downloadApk(exitAdManager.findNextAutoDownloadAd(), ExitAdManager.this.downloadCallback);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onError(Throwable th) {
            if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 359, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            ExitAdManager exitAdManager = ExitAdManager.this;
            exitAdManager.downloadApk(exitAdManager.findNextAutoDownloadAd(), ExitAdManager.this.downloadCallback);
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 361, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ExitAdManager exitAdManager = ExitAdManager.this;
            exitAdManager.downloadApk(exitAdManager.findNextAutoDownloadAd(), ExitAdManager.this.downloadCallback);
        }
    };
    /**
     * Only result code 1 changes state. With code 1, a null ad or an empty quit list clears both
     * lists; with any other code the last lists stay as they were.
     */
    public AdLoader.Listener adLoadListener = new AdLoader.Listener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResult(int i, Ad ad) {
            if (PatchProxy.proxy(new Object[]{new Integer(i), ad}, this, changeQuickRedirect, false, 362, new Class[]{Integer.TYPE, Ad.class}, Void.TYPE).isSupported) {
                return;
            }
            if (ad == null) {
                if (i == 1) {
                    ExitAdManager.clearRecommends(ExitAdManager.this);
                }
                return;
            }
            if (i != 1) {
                return;
            }
            List<ExitRecommend> quit = ad.getQuit();
            if (quit == null || quit.size() <= 0) {
                ExitAdManager.clearRecommends(ExitAdManager.this);
                return;
            }
            ExitAdManager manager = ExitAdManager.this;
            // This inlines the list-replacing step under its own redirect. A supported redirect
            // returns here, so the store rebuild, picture loading and downloads are all skipped.
            if (PatchProxy.proxy(new Object[]{quit}, manager, ExitAdManager.changeQuickRedirect, false, 341, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            ArrayList<ExitRecommend> arrayList = new ArrayList<>();
            // For example, an SDK entry that is not a Dalsaria one is dropped even when it is
            // valid and matches the device.
            for (ExitRecommend exitRecommend : quit) {
                // Kept entries are non-null, match the device mask, are valid and not finished.
                // SDK entries are kept only when they are Dalsaria ones.
                if (exitRecommend != null && DeviceUtils.matchDeviceMask(manager.context, exitRecommend.getDeviceMask(), true) && exitRecommend.isValid() && !manager.adStore.isFinished(exitRecommend) && (!exitRecommend.isSdk() || exitRecommend.isDalsaria())) {
                    arrayList.add(exitRecommend);
                }
            }
            // The list is replaced, not merged, so entries from earlier loads no longer take part.
            manager.recommendList = arrayList;
            ExitAdStore store = manager.adStore;
            // showList is rebuilt from scratch on every load. Single ads without a background
            // picture are dropped. Every collection goes to the collection cache. Entries that are
            // neither single nor collection, such as Dalsaria SDK ads, are added without a picture
            // check.
            if (!PatchProxy.proxy(new Object[]{arrayList}, store, ExitAdStore.changeQuickRedirect, false, 396, new Class[]{List.class}, Void.TYPE).isSupported) {
                store.showList = new ArrayList<>();
                ArrayList<ExitRecommend> collections = new ArrayList<>();
                // only the first collection with background pictures takes a place in the show list
                boolean hasCollectionEntry = false;
                for (ExitRecommend exitRecommend : arrayList) {
                    // For example, a single ad whose background URL is empty is skipped here; a
                    // collection is never skipped by this test.
                    if (exitRecommend == null || exitRecommend.isSingle() && TextUtils.isEmpty(exitRecommend.getBgPicUrl())) {
                        continue;
                    }
                    if (exitRecommend.isCollection()) {
                        collections.add(exitRecommend);
                        // For example, with collections A (with pictures) and then B (with
                        // pictures), both go to the cache but only A enters showList.
                        if (exitRecommend.getBgPicUrlList() != null && !exitRecommend.getBgPicUrlList().isEmpty() && !hasCollectionEntry) {
                            store.showList.add(exitRecommend);
                            hasCollectionEntry = true;
                        }
                        continue;
                    }
                    store.showList.add(exitRecommend);
                }
                // The cache receives every collection that passed the filter, including ones
                // without background pictures.
                store.collectionCache.setCollections(collections);
            }
            if (!PatchProxy.proxy(new Object[0], manager, ExitAdManager.changeQuickRedirect, false, 343, new Class[0], Void.TYPE).isSupported) {
                // Picture preloading starts its scan at index 0 of recommendList.
                manager.downloadFrom(0);
            }
            // Starts the download chain; later steps come from downloadCallback.
            manager.downloadApk(manager.findNextAutoDownloadAd(), manager.downloadCallback);
        }
    };
    public ExitAdReporter reporter = new ExitAdReporter("ad_exit");

    public interface ExitListener {
        boolean isChannelAvailable();

        void onChangeChannel(String channelId, String name);

        void onExitConfirm();
    }

    /**
     * Double-checked creation under the class lock. Only the context of the first call is kept;
     * contexts passed later are ignored.
     */
    public static ExitAdManager getInstance(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 339, new Class[]{Context.class}, ExitAdManager.class);
        if (proxy.isSupported) {
            return (ExitAdManager) proxy.result;
        }
        if (instance == null) {
            synchronized (ExitAdManager.class) {
                if (instance == null) {
                    instance = new ExitAdManager(context);
                }
            }
        }
        return instance;
    }

    public ExitAdManager(Context context) {
        this.context = context;
        // The store is built with the same context the manager keeps.
        this.adStore = new ExitAdStore(context);
    }

    /**
     * Sets both lists to null. findNextAutoDownloadAd returns null until a new load has set
     * recommendList again.
     */
    public static void clearRecommends(ExitAdManager manager) {
        if (PatchProxy.proxy(new Object[0], manager, changeQuickRedirect, false, 342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        manager.recommendList = null;
        manager.adStore.showList = null;
    }

    /**
     * Scans recommendList from index i for the first entry that can be preloaded and starts one
     * BgPicLoadTask for it, passing this manager and the entry's index, then returns. At most one
     * task is started per call. A null or empty list, or an i at or past the end, does nothing.
     */
    public final void downloadFrom(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 344, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<ExitRecommend> list = this.recommendList;
        if (list != null && list.size() > 0 && i < this.recommendList.size()) {
            for (; i < this.recommendList.size(); i++) {
                ExitRecommend exitRecommend = this.recommendList.get(i);
                if (exitRecommend != null && exitRecommend.isValid()) {
                    ExitAdStore store = this.adStore;
                    PatchProxyResult canShowResult = PatchProxy.proxy(new Object[]{exitRecommend}, store, ExitAdStore.changeQuickRedirect, false, 401, new Class[]{ExitRecommend.class}, Boolean.TYPE);
                    // Without a redirect, an entry can show when the store finds it neither
                    // expired nor finished.
                    boolean canShow = canShowResult.isSupported ? ((Boolean) canShowResult.result).booleanValue() : !store.isExpired(exitRecommend) && !store.isFinished(exitRecommend);
                    // For example, with entries [SDK ad, valid ad with picture] and i = 0, index 0
                    // fails the isSdk test and the task starts for index 1.
                    if (canShow && !TextUtils.isEmpty(exitRecommend.getBgPicUrl()) && !exitRecommend.isSdk() && DeviceUtils.matchDeviceMask(this.context, exitRecommend.getDeviceMask(), true)) {
                        // The return happens after a candidate is found, so a retry count above 2
                        // ends the scan with nothing started.
                        if (this.retryCount > 2) {
                            return;
                        }
                        if (!PatchProxy.proxy(new Object[]{exitRecommend, new Integer(i)}, this, changeQuickRedirect, false, 345, new Class[]{ExitRecommend.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            new BgPicLoadTask(this, exitRecommend, i).execute(new Void[0]);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Records the entry for install tracking, opens the file's permissions, makes sure the install
     * receiver is listening and then hands the file to AppUtils.installApk. The receiver is
     * registered before the install starts, so the PACKAGE_ADDED broadcast can reach it.
     */
    public void installApk(File file, ExitRecommend exitRecommend) {
        if (PatchProxy.proxy(new Object[]{file, exitRecommend}, this, changeQuickRedirect, false, 349, new Class[]{File.class, ExitRecommend.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.pendingInstallList == null) {
            this.pendingInstallList = new ArrayList<>();
        }
        this.pendingInstallList.add(exitRecommend);
        // The false owner-only flag makes the file readable and executable for every user; writing
        // stays limited to the owner.
        file.setReadable(true, false);
        file.setWritable(true, true);
        file.setExecutable(true, false);
        // Step 350 is redirected on its own. When that redirect is supported, no receiver is
        // created here, but the install still proceeds.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 350, new Class[0], Void.TYPE).isSupported && this.installReceiver == null) {
            this.installReceiver = new AppInstallReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            this.context.registerReceiver(this.installReceiver, intentFilter);
        }
        AppUtils.installApk(this.context, file);
    }

    /**
     * A candidate shows a button, has a non-empty APK name for an app that is not installed, is
     * marked for auto download and matches the device mask. A null recommendList gives null.
     */
    public final ExitRecommend findNextAutoDownloadAd() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], ExitRecommend.class);
        if (proxy.isSupported) {
            return (ExitRecommend) proxy.result;
        }
        Logger2.debug("ExitAdManager", "current index :" + this.currentIndex);
        if (this.recommendList == null) {
            return null;
        }
        Logger2.debug("ExitAdManager", "new ad size :" + this.recommendList.size());
        // For example, with currentIndex 1 and four entries, only indexes 2 and 3 are checked. If
        // 3 qualifies, currentIndex becomes 3 and the next call checks nothing and returns null.
        for (int i = this.currentIndex + 1; i < this.recommendList.size(); i++) {
            ExitRecommend exitRecommend = this.recommendList.get(i);
            if (exitRecommend != null && exitRecommend.isShowBtn() && !AppUtils.isInstalled(this.context, exitRecommend.getJumpApkName()) && !TextUtils.isEmpty(exitRecommend.getJumpApkName()) && exitRecommend.isAutoDownload() && DeviceUtils.matchDeviceMask(this.context, exitRecommend.getDeviceMask(), true)) {
                Logger2.debug("ExitAdManager", "return index :" + i);
                // Storing the index before returning lets the next download callback continue
                // after this entry.
                this.currentIndex = i;
                return exitRecommend;
            }
        }
        return null;
    }

    /**
     * A null entry ends the download chain. When no save file is available, the error is logged
     * and the listener is never called, so the chain stops there too.
     */
    public void downloadApk(ExitRecommend exitRecommend, UpdateProgressListener updateProgressListener) {
        if (PatchProxy.proxy(new Object[]{exitRecommend, updateProgressListener}, this, changeQuickRedirect, false, 347, new Class[]{ExitRecommend.class, UpdateProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (exitRecommend == null) {
            Logger2.debug("ExitAdManager", "no need download");
            return;
        }
        ApkDownloader downloader = ApkDownloader.getInstance(this.context);
        File saveFile = ApkFileStore.getInstance().getApkFile(exitRecommend);
        if (saveFile == null) {
            Logger2.error("ExitAdManager", "can't get save location");
        } else {
            downloader.download(exitRecommend.getJumpApkUrl(), exitRecommend.getJumpApkMd5(), exitRecommend.getJumpApkMd5(), exitRecommend.getJumpApkSize(), saveFile.getAbsolutePath(), true, updateProgressListener);
        }
    }

    /**
     * Reports the click, then returns a code: -1 for a null entry or an unknown jump type, 0 for
     * jump type 0, 1 for a channel change (also when no listener is set), 2 when an installed app
     * was opened, and 3 when the app is not installed.
     */
    public int handleButtonClick(ExitRecommend exitRecommend) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{exitRecommend}, this, changeQuickRedirect, false, 348, new Class[]{ExitRecommend.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // This runs before the null check, so a click on a null entry is still reported.
        this.reporter.reportClick();
        if (exitRecommend == null) {
            return -1;
        }
        EventTracker.onEvent(this.context, "exit_dialog_button_ad", exitRecommend.getName());
        int jumpType = exitRecommend.getJumpType();
        if (jumpType != 0) {
            if (jumpType == 1) {
                ExitListener exitListener = this.exitListener;
                if (exitListener != null) {
                    EventTracker.onEvent(this.context, "exit_dialog_ad_change_channel", exitRecommend.getName());
                    this.exitListener.onChangeChannel(exitRecommend.getJumpChannelId(), exitRecommend.getName());
                    return 1;
                }
                return 1;
            } else if (jumpType == 2) {
                // For example, with jump type 2 and the APK package present, the app is opened
                // through handleAdClick and 2 is returned; if the package is absent, nothing is
                // opened and 3 is returned.
                if (AppUtils.isInstalled(this.context, exitRecommend.getJumpApkName())) {
                    Logger2.info("ExitAdManager", "launch " + exitRecommend.getJumpApkName());
                    EventTracker.onEvent(this.context, "exit_dialog_ad_open_second", exitRecommend.getName());
                    handleAdClick(exitRecommend);
                    return 2;
                }
                return 3;
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Opens the entry's jump target, then updates its open count in the store's prefs. When the
     * count reaches needOpenTimes, the entry's jump id is persisted as finished, the store
     * advances to its next ad and the collection cache is cleared.
     */
    public final void handleAdClick(ExitRecommend exitRecommend) {
        if (PatchProxy.proxy(new Object[]{exitRecommend}, this, changeQuickRedirect, false, 352, new Class[]{ExitRecommend.class}, Void.TYPE).isSupported || exitRecommend == null) {
            return;
        }
        UrlUtils.open(this.context, exitRecommend.getJump(), "退出广告");
        ExitAdStore store = this.adStore;
        // With null prefs only the jump is opened; no count is kept.
        if (!PatchProxy.proxy(new Object[]{exitRecommend}, store, ExitAdStore.changeQuickRedirect, false, 404, new Class[]{ExitRecommend.class}, Void.TYPE).isSupported && store.prefs != null) {
            PatchProxyResult openedResult = PatchProxy.proxy(new Object[]{exitRecommend}, store, ExitAdStore.changeQuickRedirect, false, 411, new Class[]{ExitRecommend.class}, Boolean.TYPE);
            boolean openedToday;
            if (openedResult.isSupported) {
                openedToday = (Boolean) openedResult.result;
            } else {
                PatchProxyResult timeResult = PatchProxy.proxy(new Object[]{exitRecommend}, store, ExitAdStore.changeQuickRedirect, false, 412, new Class[]{ExitRecommend.class}, Long.TYPE);
                long lastOpenTime;
                if (timeResult.isSupported) {
                    lastOpenTime = (Long) timeResult.result;
                } else {
                    PrefsStore prefs = store.prefs;
                    if (prefs == null) {
                        lastOpenTime = 0L;
                    } else {
                        lastOpenTime = prefs.getLong(store.lastOpenTimeKey(exitRecommend), 0L);
                    }
                }
                // A stored time of 0 means no open was recorded, so the ad is not counted as
                // opened today.
                openedToday = lastOpenTime == 0L ? false : TimeUtils.isToday(lastOpenTime);
            }
            // an ad counts at most one open per day
            if (!openedToday) {
                // For example, with needOpenTimes 2: a first open on one day stores count 1, a
                // second click the same day is ignored, and an open on a later day stores 2 and
                // finishes the ad.
                int openCount = store.prefs.getInt(store.openCountKey(exitRecommend), 0) + 1;
                store.prefs.putInt(store.openCountKey(exitRecommend), openCount);
                // The stored time comes from the device clock when AppConfig.useLocalTime is set,
                // and from TimeManager's server time otherwise.
                store.prefs.putLong(store.lastOpenTimeKey(exitRecommend), AppConfig.useLocalTime ? System.currentTimeMillis() : TimeManager.instance.getServerTime());
                // A needOpenTimes of 0 or 1 finishes the ad on its first counted open.
                if (openCount >= exitRecommend.getNeedOpenTimes()) {
                    if (!PatchProxy.proxy(new Object[]{exitRecommend}, store, ExitAdStore.changeQuickRedirect, false, 405, new Class[]{ExitRecommend.class}, Void.TYPE).isSupported) {
                        if (store.finishedIds == null) {
                            store.finishedIds = new HashSet<>();
                        }
                        // The set check avoids storing the same id twice, but moveToNext and the
                        // cache clear below still run when the id was already present.
                        if (!store.finishedIds.contains(exitRecommend.getJumpId())) {
                            store.finishedIds.add(exitRecommend.getJumpId());
                            store.prefs.putStringSet("finish_business", store.finishedIds);
                        }
                    }
                    store.moveToNext();
                    store.collectionCache.clear();
                }
            }
        }
    }

    /**
     * Shows the store's current ad in relativeLayout. Dalsaria ads go through the SDK container,
     * single ads through singleAdView and collections through collectionAdView. The failure paths
     * report through reporter instead of throwing.
     */
    public final void showExitAd(Activity activity, Context context, String appId, String appKey, RelativeLayout relativeLayout, ExitListener exitListener) {
        if (PatchProxy.proxy(new Object[]{activity, context, appId, appKey, relativeLayout, exitListener}, this, changeQuickRedirect, false, 357, new Class[]{Activity.class, Context.class, String.class, String.class, RelativeLayout.class, ExitListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ExitAdStore store = this.adStore;
        PatchProxyResult currentResult = PatchProxy.proxy(new Object[0], store, ExitAdStore.changeQuickRedirect, false, 397, new Class[0], ExitRecommend.class);
        ExitRecommend recommend;
        if (currentResult.isSupported) {
            recommend = (ExitRecommend) currentResult.result;
        } else {
            // When the store has no current entry, its index is reset and the lookup is tried once
            // more; a second null reports a failure and nothing is shown.
            if ((store.currentAd = store.getCurrent()) == null) {
                store.resetIndex();
                store.currentAd = store.getCurrent();
            }
            recommend = store.currentAd;
        }
        if (recommend == null) {
            ExitAdReporter adReporter = this.reporter;
            adReporter.failReason = "没有可展示广告";
            adReporter.reportFail(this.context);
            return;
        }
        this.currentRecommend = recommend;
        ExitAdView adView = this.currentAdView;
        // The previous view is dismissed and the field is cleared, so a path that shows nothing
        // leaves currentAdView null.
        if (adView != null) {
            adView.dismiss();
        }
        this.currentAdView = null;
        if (!PatchProxy.proxy(new Object[]{recommend}, store, ExitAdStore.changeQuickRedirect, false, 406, new Class[]{ExitRecommend.class}, Void.TYPE).isSupported) {
            PrefsStore prefs = store.prefs;
            if (prefs != null) {
                // Shows are counted per entry before display. For example, with changeDay 3 the
                // third show advances the store, yet this call still displays the current entry
                // and the next call gets the following one.
                int showCount = prefs.getInt(store.showCountKey(recommend), 0) + 1;
                store.prefs.putInt(store.showCountKey(recommend), showCount);
                if (showCount >= recommend.getChangeDay()) {
                    store.moveToNext();
                }
            }
        }
        // For a collection, the show event is sent further down and only when its cached list is
        // not empty.
        if (!recommend.isCollection()) {
            EventTracker.onExitAdShow(this.context, recommend.getName());
        }
        if (recommend.isDalsaria()) {
            ExitAdReporter adReporter = this.reporter;
            // The reporter is reset and given this ad and its start time before the SDK is asked,
            // so fetch and failure times are measured from here.
            if (!PatchProxy.proxy(new Object[]{recommend}, adReporter, ExitAdReporter.changeQuickRedirect, false, 91, new Class[]{AdReportItem.class}, Void.TYPE).isSupported) {
                adReporter.reset();
                adReporter.ad = recommend;
                adReporter.startTime = SystemClock.uptimeMillis();
            }
            // onFailed records the error and time, then calls showExitAd again with the same
            // arguments, nested at most once per ad of the show list.
            ExitAdSdkListener sdkListener = new ExitAdSdkListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailed(String message) {
                    if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 365, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ExitAdReporter sdkReporter = ExitAdManager.this.reporter;
                    if (!PatchProxy.proxy(new Object[]{message}, sdkReporter, ExitAdReporter.changeQuickRedirect, false, 92, new Class[]{String.class}, Void.TYPE).isSupported) {
                        sdkReporter.errorMessage = message;
                        sdkReporter.failTime = SystemClock.uptimeMillis();
                    }
                    List<ExitRecommend> candidates = ExitAdManager.this.adStore.showList;
                    // For example, with three entries in showList, at most three reruns can be
                    // nested. A null show list stops reruns at once.
                    if (candidates != null && ExitAdManager.this.sdkRetryDepth < candidates.size()) {
                        ExitAdManager.this.sdkRetryDepth++;
                        try {
                            ExitAdManager.this.showExitAd(activity, context, appId, appKey, relativeLayout, exitListener);
                        } finally {
                            ExitAdManager.this.sdkRetryDepth--;
                        }
                    }
                }

                @Override
                public void onDisplaying() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Logger2.info("ExitAdManager", "dalsaria exit ad onDisplaying");
                }

                @Override
                public void onAdSkip() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 370, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Logger2.info("ExitAdManager", "dalsaria exit ad onSkipped");
                }

                @Override
                public void onAdTerminate() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Logger2.info("ExitAdManager", "dalsaria exit ad onTerminated");
                }

                @Override
                public void onAdTrigger() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Logger2.info("ExitAdManager", "dalsaria exit ad onTriggered");
                }

                @Override
                public void onFetch() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 372, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ExitAdReporter sdkReporter = ExitAdManager.this.reporter;
                    if (!PatchProxy.proxy(new Object[0], sdkReporter, ExitAdReporter.changeQuickRedirect, false, 93, new Class[0], Void.TYPE).isSupported) {
                        sdkReporter.fetchTime = SystemClock.uptimeMillis();
                    }
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Logger2.info("ExitAdManager", "dalsaria exit ad onFinished");
                }

                @Override
                public void onClosed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 368, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Logger2.info("ExitAdManager", "dalsaria exit ad onClosed");
                }

                @Override
                public void onClick() {
                }
            };
            // When this redirect is supported its boolean result is ignored, and no SDK call or
            // failure callback happens here.
            PatchProxyResult sdkResult = PatchProxy.proxy(new Object[]{context, appId, appKey, activity, relativeLayout, sdkListener}, null, AdSdkHelper.changeQuickRedirect, true, 1551, new Class[]{Context.class, String.class, String.class, Activity.class, ViewGroup.class, ExitAdSdkListener.class}, Boolean.TYPE);
            if (sdkResult.isSupported) {
                ((Boolean) sdkResult.result).booleanValue();
            } else {
                // Each failure path below calls onFailed directly, so any rerun of showExitAd
                // happens inside this call before it returns.
                AdSdkHelper.init(context, appId, appKey);
                if (AdSdkHelper.initialized) {
                    AdController controller = AdSdkHelper.controller;
                    if (controller != null) {
                        DbController dbController = (DbController) controller;
                        Logger2.info("DbController", "showExitAd");
                        try {
                            IAdContainer container = DalsariaAdManager.getInstance().createExitAdFullContainer(activity, Color.parseColor("#FF2e76e4"));
                            if (container != null) {
                                container.setParentView(relativeLayout);
                                // The display listener gets both the controller and sdkListener,
                                // so SDK display events reach the callbacks above.
                                container.setOnAdDisplayListener(new DbAdDisplayListener(dbController, sdkListener));
                                container.open();
                                return;
                            }
                            sdkListener.onFailed("创建失败");
                            return;
                        } catch (Throwable th) {
                            // An exception while creating or opening the container is turned into
                            // a failure with its message instead of being thrown.
                            sdkListener.onFailed(th.getMessage());
                            return;
                        }
                    }
                }
                // A missing controller and an initialization failure are reported with different
                // messages.
                if (AdSdkHelper.controller == null) {
                    sdkListener.onFailed("没有sdk");
                } else {
                    sdkListener.onFailed("sdk初始化失败");
                }
            }
            return;
        }
        if (recommend.isSingle()) {
            this.reporter.start(this.currentRecommend);
            if (this.singleAdView == null) {
                this.singleAdView = new SingleExitAdView(this.context, exitListener);
            }
            SingleExitAdView singleView = this.singleAdView;
            // The view keeps the listener given when it was built, so listener and host are set
            // again on each show to use the current caller's values.
            singleView.listener = exitListener;
            singleView.host = this;
            singleView.show(recommend, relativeLayout);
            this.currentAdView = this.singleAdView;
            this.reporter.reportShow();
            return;
        } else if (recommend.isCollection()) {
            this.reporter.start(this.currentRecommend);
            List<ExitRecommend> collections = null;
            PatchProxyResult listResult = PatchProxy.proxy(new Object[0], store, ExitAdStore.changeQuickRedirect, false, 399, new Class[0], List.class);
            if (listResult.isSupported) {
                collections = (List<ExitRecommend>) listResult.result;
            } else {
                CollectionAdCache cache = store.collectionCache;
                if (cache != null) {
                    collections = cache.getCollections(store.context);
                }
            }
            // An empty or missing collection list gives an error report; no view is shown and
            // currentAdView stays null.
            if (collections != null && !collections.isEmpty()) {
                EventTracker.onExitAdShow(this.context, recommend.getName());
                if (this.collectionAdView == null) {
                    this.collectionAdView = new CollectionExitAdView(this.context, exitListener);
                }
                CollectionExitAdView collectionView = this.collectionAdView;
                collectionView.listener = exitListener;
                collectionView.host = this;
                collectionView.show(collections, relativeLayout);
                this.currentAdView = this.collectionAdView;
                this.reporter.reportShow();
                return;
            }
            this.reporter.reportError("九宫格为空");
            return;
        } else {
            return;
        }
    }

    /**
     * Turns PACKAGE_ADDED broadcasts for packages in pendingInstallList into install events and
     * counted opens.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AppInstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 373, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
                List<ExitRecommend> list = ExitAdManager.this.pendingInstallList;
                if (list != null && !list.isEmpty()) {
                    String dataString = intent.getDataString();
                    // For example, a data string "package:com.example.app" becomes
                    // "com.example.app"; only the text after the first colon is kept.
                    if (intent.getDataString().contains(":")) {
                        dataString = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
                    }
                    if (TextUtils.isEmpty(dataString)) {
                        return;
                    }
                    if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                        // Every pending entry with the matching package name is handled, so an
                        // entry added twice is tracked and opened twice.
                        for (ExitRecommend exitRecommend : ExitAdManager.this.pendingInstallList) {
                            if (exitRecommend == null || !dataString.equals(exitRecommend.getJumpApkName())) {
                                continue;
                            }
                            String jumpApkName = exitRecommend.getJumpApkName();
                            // Without a redirect, the install is tracked with the package name and
                            // source; an exception while building the JSON is swallowed and the
                            // event is still sent.
                            if (!PatchProxy.proxy(new Object[]{jumpApkName, "退出广告"}, null, PayAdStatistics.changeQuickRedirect, true, 4360, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("apkName", jumpApkName);
                                    object.put("from", "退出广告");
                                } catch (JSONException e) {
                                }
                                TeaTracker.track("apk_install", object);
                            }
                            EventTracker.onEvent(ExitAdManager.this.context, "exit_dialog_ad_open_first", exitRecommend.getName());
                            // An install counts as an open: the entry's jump target is opened and
                            // its open count may finish the ad.
                            ExitAdManager.this.handleAdClick(exitRecommend);
                            Context appContext = ExitAdManager.this.context;
                            // When this redirect is supported, the install-success event is
                            // skipped for this entry and the loop moves on.
                            if (PatchProxy.proxy(new Object[]{appContext, exitRecommend}, null, EventTracker.changeQuickRedirect, true, 4839, new Class[]{Context.class, ExitRecommend.class}, Void.TYPE).isSupported) {
                                continue;
                            }
                            MobclickAgent.onEvent(appContext, "exit_dialog_ad_install_success", exitRecommend.getName());
                        }
                    }
                }
            }
        }
    }
}
