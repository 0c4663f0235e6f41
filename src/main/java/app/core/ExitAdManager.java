/*
 * Manages the exit-screen ads of a live TV app. New config arrives through adListener, which
 * filters the quit list into recommends and adStore's rotation lists, starts picture preloading
 * with showFrom, and starts a chain of automatic APK downloads. showExitAd picks the next ad from
 * adStore and shows it through the Dalsaria SDK, a single-picture view or a collection grid. It
 * also tracks show counts and reports statistics. Button clicks go through handleButtonClick.
 * Installs that finish are caught by PackageInstallReceiver and passed to openRecommend, which
 * counts daily opens and marks the ad's business as finished once it has been opened enough times.
 * All of these share recommends, currentIndex and adStore's preference-backed counters.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.ExitRecommend;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAdManager implements AdLifecycleCallback {

    public Context context;
    /**
     * Holds the rotation lists, the collection store and the preference counters that the picking,
     * showing and opening code all read and update.
     */
    public ExitAdManager2 adStore;

    /**
     * The ad that showExitAd most recently passed the empty check with; statistics take it for
     * single and collection ads.
     */
    public ExitRecommend currentAd;

    /**
     * handleButtonClick casts this to ExitDialogFragment, so any listener assigned here must be
     * that class.
     */
    public ExitChannelListener channelListener;

    public static ExitAdManager instance;

    /**
     * The view showing the current ad. It is detached and cleared at the start of every showExitAd
     * that has an ad, and set again only when a single or collection view is shown.
     */
    public BaseAdView currentAdManager;

    /**
     * Both views are created on first use and then reused; each show rewires their listener and
     * controller.
     */
    public CollectionAdView collectionAdManager;
    public ExitAdView singleAdManager;

    public AdReport statistics;

    /**
     * Ads whose APK was handed to the installer. Entries are added in onApkDownloaded and are not
     * removed anywhere in this class.
     */
    public List<ExitRecommend> pendingInstalls;
    /**
     * Registered on the first downloaded APK and kept for the life of this manager; it is not
     * unregistered in this class.
     */
    public PackageInstallReceiver installReceiver;

    public ExitAdManager(Context context) {
        this.context = context;
        adStore = new ExitAdManager2(context);
        statistics = new AdReport("ad_exit");
    }


    /**
     * Only the context passed on the first call is kept; the context argument of later calls is
     * ignored.
     */
    public static ExitAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExitAdManager.class) {
                if (instance == null) {
                    instance = new ExitAdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Quit ads that passed the filter, in server order; showFrom and currentIndex use indexes into
     * this list.
     */
    public List<ExitRecommend> recommends;

    public AdListenerRegistry.AdListener adListener = new AdListenerRegistry.AdListener() {
        @Override
        public void onAd(int id, Ad ad) {
            // Only id 1 carries exit ads; for other ids a null ad is ignored and nothing is
            // cleared.
            if (ad == null) {
                if (id == 1) {
                    ExitAdManager.this.recommends = null;
                    ExitAdManager.this.adStore.recommends = null;
                }
                return;
            }
            if (id == 1) {
                List<ExitRecommend> list = ad.getQuit();
                if (list != null && list.size() > 0) {

                    //筛选出当前可用的广告
                    ArrayList<ExitRecommend> available = new ArrayList<>();
                    // Keeps entries that match the device mask, are valid, get false from
                    // adStore.isShowable, and are not SDK ads unless they are Dalsaria ads.
                    for (ExitRecommend recommend : list) {
                        if (recommend != null
                                && AdUtils.isDeviceMatched(ExitAdManager.this.context, recommend.getDeviceMask(), true)
                                && recommend.isValid()
                                && !ExitAdManager.this.adStore.isShowable(recommend)
                                && (!recommend.isSdk() || recommend.isDalsaria())) {
                            available.add(recommend);
                        }
                    }
                    ExitAdManager.this.recommends = available;

                    //九宫格广告只保留第一个有图片的作为入口
                    ExitAdManager2 store = ExitAdManager.this.adStore;
                    // Rebuilds the rotation list. Single ads without a background picture are
                    // dropped. Every collection ad goes to collectionStore, but only the first one
                    // with a non-empty picture list becomes a rotation entry. Example: [single A
                    // with picture, collection B without pictures, collection C with pictures,
                    // collection D with pictures] gives rotation [A, C] and collections [B, C, D].
                    store.recommends = new ArrayList<>();
                    ArrayList<ExitRecommend> collections = new ArrayList<>();
                    boolean hasCollectionEntry = false;
                    for (ExitRecommend recommend : available) {
                        if (recommend == null || recommend.isSingle() && TextUtils.isEmpty(recommend.getBgPicUrl())) {
                            continue;
                        }
                        if (recommend.isCollection()) {
                            collections.add(recommend);
                            if (recommend.getBgPicUrlList() != null && !recommend.getBgPicUrlList().isEmpty()
                                    && !hasCollectionEntry) {
                                store.recommends.add(recommend);
                                hasCollectionEntry = true;
                            }
                            continue;
                        }
                        store.recommends.add(recommend);
                    }
                    store.collectionStore.setRecommends(collections);

                    // Preloading starts again from the first entry, and the download scan is reset
                    // to -1 before the chain restarts, so every auto-download ad in the new list
                    // is considered again.
                    ExitAdManager.this.showFrom(0);
                    ExitAdManager.this.currentIndex = -1;

                    ExitAdManager.this.downloadApk(ExitAdManager.this.findNextAutoDownloadAd(), ExitAdManager.this.downloadCallback);
                } else {
                    ExitAdManager.this.recommends = null;
                    ExitAdManager.this.adStore.recommends = null;
                }
            }
        }
    };

    /**
     * Only read here: once it exceeds 2, showFrom stops starting preload tasks.
     */
    public int failCount = 0;

    /**
     * Starts one preload task, for the first entry at or after from that passes every check, and
     * passes it that entry's index. Example: from 0, entry 0 lacks a background picture and entry
     * 1 is an SDK ad, so the task gets entry 2 and the loop stops. The fail-count check happens
     * only once an eligible entry is found. An out-of-range from does nothing.
     */
    public final void showFrom(int from) {
        if (recommends != null && recommends.size() > 0 && from < recommends.size()) {
            for (int i = from; i < recommends.size(); i++) {
                ExitRecommend recommend = recommends.get(i);
                if (recommend == null || !recommend.isValid()) {
                    continue;
                }
                if (this.adStore.isJumpUnavailable(recommend)) {
                    continue;
                }

                // Entries for which adStore.isShowable returns true are skipped, the same test
                // adListener applies when filtering.
                if (this.adStore.isShowable(recommend)) {
                    continue;
                }

                if (TextUtils.isEmpty(recommend.getBgPicUrl())) {
                    continue;
                }

                //SDK广告不预加载
                if (recommend.isSdk()) {
                    continue;
                }

                //在使用的机型中屏蔽一些产品
                if (!AdUtils.isDeviceMatched(context, recommend.getDeviceMask(), true)) {
                    continue;
                }

                //如果当前失败次数达到3次，则直接退出
                if (failCount > 2) {
                    return;
                }

                new ExitAdPreloadTask(this, recommend, i).execute();
                break;
            }
        }
    }

    /**
     * Index of the last ad returned by findNextAutoDownloadAd; -1 makes the next scan start at
     * entry 0.
     */
    public int currentIndex = -1;

    /**
     * Returns null while recommends is null. Each call resumes after the last returned index and
     * moves currentIndex forward, so an ad is returned at most once per list. Null means the list
     * is used up.
     */
    public final ExitRecommend findNextAutoDownloadAd() {
        if (this.recommends == null) {
            return null;
        }
        Logger2.debug("ExitAdManager", "current index :" + this.currentIndex);
        Logger2.debug("ExitAdManager", "new ad size :" + this.recommends.size());

        // Example: currentIndex -1, entry 0 already installed, entry 1 passes every check. The
        // call returns entry 1 and sets currentIndex to 1, so the next call starts at entry 2.
        for (int i = this.currentIndex + 1; i < this.recommends.size(); i++) {
            ExitRecommend recommend = this.recommends.get(i);

            if (recommend == null || !recommend.isShowBtn()) {
                continue;
            }

            if (AppUtils.isInstalled(this.context, recommend.getJumpApkName())) {
                continue;
            }

            if (TextUtils.isEmpty(recommend.getJumpApkName())) {
                continue;
            }

            if (!recommend.isAutoDownload()) {
                continue;
            }

            if (!AdUtils.isDeviceMatched(this.context, recommend.getDeviceMask(), true)) {
                continue;
            }
            Logger2.debug("ExitAdManager", "return index :" + i);
            this.currentIndex = i;
            return recommend;
        }
        return null;
    }

    /**
     * Drives the download chain. onStart, onSuccess and onFailure each queue the next
     * auto-download ad, so a new task is added both when a task starts and when it ends. Because
     * findNextAutoDownloadAd advances currentIndex, each ad is queued at most once per list, and
     * the chain stops once that call returns null.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onStart() {
            ExitAdManager.this.downloadApk(ExitAdManager.this.findNextAutoDownloadAd(), ExitAdManager.this.downloadCallback);
        }

        @Override
        public void onProgress(long current, long total) {

        }

        @Override
        public void onSuccess(File file) {
            Logger2.debug("ExitAdManager", "finish file :" + file.getAbsolutePath());
            ExitAdManager.this.downloadApk(ExitAdManager.this.findNextAutoDownloadAd(), ExitAdManager.this.downloadCallback);
        }

        @Override
        public void onFailure(Throwable throwable) {
            ExitAdManager.this.downloadApk(ExitAdManager.this.findNextAutoDownloadAd(), ExitAdManager.this.downloadCallback);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * A null ad ends the chain quietly. A missing save location also returns without calling back,
     * which likewise stops further queued downloads.
     */
    public void downloadApk(ExitRecommend recommend, final DownloadCallback callback) {
        if (recommend == null) {
            Logger2.debug("ExitAdManager", "no need download");
            return;
        }

        DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);

        File file = DrainageDownloader.getInstance().getSaveFile(recommend);
        if (file == null) {
            Logger2.warn("ExitAdManager", "can't get save location");
            return;
        }

        taskManager.addTask(
                recommend.getJumpApkUrl(),
                recommend.getJumpApkMd5(),
                recommend.getJumpApkMd5(),
                recommend.getJumpApkSize(),
                file.getAbsolutePath(),
                true,
                callback);
    }

    // 处理点击事件 返回值 -1:无效 0:类型0 1:切频道 2:已打开应用 3:应用未安装
    public int handleButtonClick(ExitRecommend exitRecommend) {
        // The click is recorded before the null check, so a null ad still counts as a click.
        statistics.markDsjClicked();
        if (exitRecommend == null) {
            return -1;
        }
        int btnType = -1;
        UserDefinedUtils.trackEventWithValue(context, "exit_dialog_button_ad", exitRecommend.getName());
        // Jump types other than none, channel and apk leave btnType at -1.
        switch (exitRecommend.getJumpType()) {
            case AdJump.NO_JUMP:
                btnType = 0;
                break;
            case AdJump.CHANNEL_JUMP:
                // Without a channel listener nothing is switched, but the method still returns 1.
                if (channelListener != null) {
                    UserDefinedUtils.trackEventWithValue(context, "exit_dialog_ad_change_channel", exitRecommend.getName());
                    ExitChannelListener listener = channelListener;
                    String jumpChannelId = exitRecommend.getJumpChannelId();
                    String name = exitRecommend.getName();
                    ExitDialogFragment dialog = (ExitDialogFragment) listener;
                    ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getChannelById(jumpChannelId);
                    // The switch happens only when the channel exists, the dialog's activity is a
                    // LiveVideoActivity and it has a player controller. Otherwise a toast is
                    // shown, and in both cases the dialog is dismissed.
                    if (channel != null && dialog.getActivity() != null && dialog.getActivity() instanceof LiveVideoActivity
                            && ((LiveVideoActivity) dialog.getActivity()).getPlayerController() != null) {
                        UserDefinedUtils.trackEventWithValue(dialog.getContext(), "ok_close_specificchannel", name);
                        BaseLiveController controller = ((LiveVideoActivity) dialog.getActivity()).getPlayerController();
                        // A channel outside the controller's current list first changes the shared
                        // current group and replaces the controller's channel list with that
                        // group's channels.
                        if (!controller.isInCurrentList(channel)) {
                            ChannelGroupOuterClass.ChannelGroup group = BaseLiveController.currentGroup =
                                    LiveChannelManager.instance.getGroupOfChannel(channel);
                            controller.channelList = LiveChannelManager.instance.getChannelsOf(group);
                        }
                        ChannelPlayStats.startPlay("退出推荐");
                        controller.switchChannel(channel);
                        dialog.dismissDialog();
                    } else {
                        ToastUtils.showToast(dialog.context, "该节目失联了，过会再看看", R.drawable.ic_negative);
                        dialog.dismissDialog();
                    }
                }
                btnType = 1;
                break;
            case AdJump.APK_JUMP:
                // An installed app is launched through openRecommend and counts as an open. A
                // missing app returns 3 without starting any download here.
                if (AppUtils.isInstalled(context, exitRecommend.getJumpApkName())) {
                    Logger2.info("ExitAdManager", "launch " + exitRecommend.getJumpApkName());
                    UserDefinedUtils.trackEventWithValue(context, "exit_dialog_ad_open_second", exitRecommend.getName());
                    openRecommend(exitRecommend);
                    btnType = 2;
                } else {
                    btnType = 3;
                }
                break;
        }

        return btnType;
    }

    public void onApkDownloaded(File file, ExitRecommend recommend) {
        // The ad is recorded before installing, so the receiver can match the package once it is
        // added.
        if (pendingInstalls == null) {
            pendingInstalls = new ArrayList<>();
        }
        pendingInstalls.add(recommend);

        //设置权限
        file.setReadable(true, false);
        file.setWritable(false, false);
        file.setWritable(true, true);
        file.setExecutable(true, false);

        // The receiver is registered before the installer starts, so the package-added broadcast
        // for this install can reach it.
        if (installReceiver == null) {
            installReceiver = new PackageInstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            this.context.registerReceiver(installReceiver, filter);
        }

        //尝试安装apk文件

        AppUtils.installApk(this.context, file);
    }

    /**
     * Matches package-added broadcasts against pendingInstalls, reports the install and opens the
     * ad.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
                return;
            }
            if (pendingInstalls == null || pendingInstalls.isEmpty()) {
                return;
            }

            String pkgName = intent.getDataString();
            // The data string has the form "package:x.y", so the package name is the text after
            // the first colon.
            if (pkgName.contains(":")) {
                pkgName = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);
            }
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // Every pending entry with the same package name is reported and opened, so the
                // same ad recorded twice is opened twice; matched entries stay in the list.
                for (ExitRecommend recommend : pendingInstalls) {
                    if (recommend == null) {
                        continue;
                    }
                    if (pkgName.equals(recommend.getJumpApkName())) {
                        //上传安装统计
                        String packageName = recommend.getJumpApkName();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("apkName", packageName);
                            params.put("from", "退出广告");
                        } catch (JSONException ignored) {
                        }
                        TeaTracker.track("apk_install", params);

                        UserDefinedUtils.trackEventWithValue(ExitAdManager.this.context, "exit_dialog_ad_open_first", recommend.getName());
                        openRecommend(recommend);
                        com.umeng.analytics.MobclickAgent.onEvent(ExitAdManager.this.context, "exit_dialog_ad_install_success", recommend.getName());
                    }
                }
            }

        }
    }

    /**
     * Launches the ad's jump target, then counts at most one open per day. Example with
     * needOpenTimes 3: the first open on day 1 stores 1, a second open that day changes nothing,
     * and opens on days 2 and 3 store 2 and then 3. At 3 the jump id joins finishedBusiness, which
     * is saved under "finish_business".
     */
    public final void openRecommend(ExitRecommend recommend) {
        if (recommend == null) {
            return;
        }
        UserDefinedUtils.launchAdJump(this.context,
                recommend.getJump(), "", "退出广告");
        //每天首次打开时累加打开次数，达到要求次数后记为已完成
        ExitAdManager2 store = adStore;
        PrefStore prefs = store.prefs;
        if (prefs != null) {
            long lastOpenTime = prefs.getLong(store.bootDateKey(recommend), 0L);
            // A stored time of 0 means the ad has never been opened, so it counts like an open on
            // a new day.
            if (lastOpenTime == 0L ? true : !StringUtils2.isToday(lastOpenTime)) {
                int openTimes = store.prefs.getInt(store.bootTimesKey(recommend), 0) + 1;
                store.prefs.putInt(store.bootTimesKey(recommend), openTimes);
                store.prefs.putLong(store.bootDateKey(recommend),
                        AppConfig.useLocalTime ? System.currentTimeMillis() : AppConfigManager.instance.getServerTimeMillis());
                if (openTimes >= recommend.getNeedOpenTimes()) {
                    if (store.finishedBusiness == null) {
                        store.finishedBusiness = new HashSet<>();
                    }
                    if (!store.finishedBusiness.contains(recommend.getJumpId())) {
                        store.finishedBusiness.add(recommend.getJumpId());
                        store.prefs.put("finish_business", store.finishedBusiness);
                    }
                    // If finishing this business leaves nothing to pick, all show counts are
                    // cleared so the rotation starts over. The collection store is then refreshed.
                    if (store.pickRecommend() == null) {
                        store.clearShowTimes();
                    }
                    store.collectionStore.refresh();
                }
            }
        }
    }


    /**
     * Empty marker type; handleButtonClick casts it to ExitDialogFragment.
     */
    public interface ExitChannelListener {

    }

    // Nesting depth of selection reruns started by third-party failures.
    private int thirdPartyRetryDepth = 0;

    /**
     * Picks the next ad from the rotation, starting it over once if it is used up. Shows it by
     * type: Dalsaria SDK, single picture or collection grid.
     */
    public final void showExitAd(Activity activity, Context context, String appId, String appKey, RelativeLayout parent, ExitChannelListener listener) {
        //先找出可显示的广告
        ExitAdManager2 store = this.adStore;
        // If nothing is pickable, show counts are cleared and the pick is tried once more, which
        // restarts the rotation a single time.
        if ((store.currentRecommend = store.pickRecommend()) == null) {
            store.clearShowTimes();
            store.currentRecommend = store.pickRecommend();
        }
        ExitRecommend exitRecommend = store.currentRecommend;
        if (exitRecommend == null) {
            statistics.showFailReason = "没有可展示广告";
            // Reported as a failed show; no view is touched in this case.
            statistics.report(this.context, false);
            return;
        }

        currentAd = exitRecommend;
        // The previous view is detached before the new ad is dispatched, even if the new ad later
        // fails to display.
        if (currentAdManager != null) currentAdManager.detach();
        currentAdManager = null;

        //累加展示次数，达到轮换天数后重新选取
        PrefStore prefs = this.adStore.prefs;
        // Counts shows per ad. Example with changeDay 2: the first show stores 1; the second
        // stores 2, and because 2 ≥ 2, the counts are cleared if pickRecommend then finds nothing.
        if (prefs != null) {
            int showTimes = prefs.getInt(this.adStore.showTimesKey(exitRecommend), 0) + 1;
            this.adStore.prefs.putInt(this.adStore.showTimesKey(exitRecommend), showTimes);
            if (showTimes >= exitRecommend.getChangeDay() && this.adStore.pickRecommend() == null) {
                this.adStore.clearShowTimes();
            }
        }

        // Collection ads send this event later, only after their pictures turn out to be
        // non-empty.
        if (!exitRecommend.isCollection()) {
            com.umeng.analytics.MobclickAgent.onEvent(this.context, "exit_show_time", exitRecommend.getName());
        }

        //处理当贝广告
        if (exitRecommend.isDalsaria()) {
            // Third-party statistics are reset for each attempt, and the request time is taken on
            // the uptime clock, the same clock used by onFetch and onError.
            statistics.resetThirdPartyState();
            statistics.thirdPartyAd = exitRecommend;
            statistics.thirdPartyRequestTime = SystemClock.uptimeMillis();

            AdCallback pAdCallback = new AdCallback() {
                @Override
                public void onError(String errorMessage) {
                    // Records why and when the SDK failed before any rerun, so a nested showExitAd
                    // resets these fields for its own attempt.
                    statistics.thirdPartyFailReason = errorMessage;
                    statistics.thirdPartyShowTime = SystemClock.uptimeMillis();
                    // A failure reruns the whole selection for the same parent, nested at most
                    // once per candidate.
                    List<ExitRecommend> candidates = adStore.recommends;
                    if (candidates != null && thirdPartyRetryDepth < candidates.size()) {
                        // The depth is restored in finally, so it returns to zero after the
                        // outermost failure even if the rerun throws. Example: with 3 rotation
                        // candidates, at most 3 reruns can be nested.
                        thirdPartyRetryDepth++;
                        try {
                            showExitAd(activity, context, appId, appKey, parent, listener);
                        } finally {
                            thirdPartyRetryDepth--;
                        }
                    }
                }

                @Override
                public void onDisplaying() {
                    Logger2.info("ExitAdManager", "dalsaria exit ad onDisplaying");
                }

                @Override
                public void onAdSkip() {
                    Logger2.info("ExitAdManager", "dalsaria exit ad onSkipped");
                }

                @Override
                public void onAdTerminate() {
                    Logger2.info("ExitAdManager", "dalsaria exit ad onTerminated");
                }

                @Override
                public void onAdTrigger() {
                    Logger2.info("ExitAdManager", "dalsaria exit ad onTriggered");
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onFetch() {
                    // Receive time, compared against thirdPartyRequestTime in the statistics.
                    statistics.thirdPartyReceiveTime = SystemClock.uptimeMillis();
                }

                @Override
                public void onFinish() {
                    Logger2.info("ExitAdManager", "dalsaria exit ad onFinished");
                }

                @Override
                public void onClosed() {
                    Logger2.info("ExitAdManager", "dalsaria exit ad onClosed");
                }
            };

            // Init is requested on every show; the display is tried only if the SDK reports itself
            // initialized and an instance exists.
            ThirdAdSdk.init(context, appId, appKey);
            if (ThirdAdSdk.initialized) {
                ThirdAdSdkController sdk = ThirdAdSdk.sdk;
                if (sdk != null) {
                    DbController controller = (DbController) sdk;
                    Logger2.info("DbController", "showExitAd");
                    try {
                        IAdContainer container = DalsariaAdManager.getInstance()
                                .createExitAdFullContainer(activity, Color.parseColor("#FF2e76e4"));
                        // A container that was not created is reported through onError, which may
                        // rerun selection for the same parent.
                        if (container != null) {
                            container.setParentView(parent);
                            container.setOnAdDisplayListener(new DbAdDisplayListener(controller, pAdCallback));
                            container.open();
                            return;
                        }
                        pAdCallback.onError("创建失败");
                        return;
                    } catch (Throwable e) {
                        pAdCallback.onError(e.getMessage());
                        return;
                    }
                }
            }
            // Reached only when no display was attempted; the reason given depends on whether an
            // SDK instance exists.
            if (ThirdAdSdk.sdk == null) {
                pAdCallback.onError("没有sdk");
            } else {
                pAdCallback.onError("sdk初始化失败");
            }
        } else if (exitRecommend.isSingle()) {
            //单图广告展示
            statistics.setDsjAd(currentAd);

            if (singleAdManager == null) {
                singleAdManager = new ExitAdView(this.context, listener);
            }
            ExitAdView dsjAdView = singleAdManager;
            // The reused view gets this call's listener and this manager before showing, since an
            // earlier show may have wired a different listener.
            dsjAdView.listener = listener;
            dsjAdView.adController = this;

            dsjAdView.show(exitRecommend, parent);
            currentAdManager = dsjAdView;
            // Marked as received right after show returns; the view becomes current only on this
            // path.
            statistics.markDsjReceived();
        } else if (exitRecommend.isCollection()) {
            //九宫格广告展示
            statistics.setDsjAd(currentAd);

            List<CollectionAdView.Item> pics = null;
            ExitAdManager2 collectionSource = this.adStore;
            CollectionStore collectionStore = collectionSource.collectionStore;
            if (collectionStore != null) {
                // Pictures come from the collection store, filled by adListener with every
                // collection ad, and not from the chosen entry itself.
                pics = collectionStore.getPics(collectionSource.context);
            }
            // An empty grid records its reason and time but returns without showing anything, so
            // currentAdManager stays null.
            if (pics == null || pics.isEmpty()) {
                statistics.dsjFailReason = "九宫格为空";
                statistics.dsjShowTime = SystemClock.uptimeMillis();
                return;
            }

            com.umeng.analytics.MobclickAgent.onEvent(this.context, "exit_show_time", exitRecommend.getName());
            if (collectionAdManager == null) {
                collectionAdManager = new CollectionAdView(this.context, listener);
            }
            CollectionAdView collectionAdView = collectionAdManager;
            collectionAdView.listener = listener;
            collectionAdView.adController = this;

            // Ads that are neither Dalsaria, single nor collection are not shown at all, and
            // currentAdManager stays null.
            collectionAdView.show(pics, parent);
            currentAdManager = collectionAdView;
            statistics.markDsjReceived();
        }
    }
}
