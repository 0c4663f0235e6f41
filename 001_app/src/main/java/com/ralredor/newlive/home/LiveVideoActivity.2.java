package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.promt.PromtTipView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.entity.CrackEntity;
import com.ralredor.tvcore.entity.PromtEntity;
import com.ralredor.tvcore.hot.entity.FragmentDismiss;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.PlayBillView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import common.ActivityCallback;
import common.ActivityHelper;
import common.AdPresenter;
import common.AppForeground;
import common.AppLogger;
import common.AppSettings;
import common.AppStateManager;
import common.ChannelCallback;
import common.ChannelDataManager;
import common.ChannelEventListener;
import common.ChannelInfoHolder;
import common.ChannelListener;
import common.ChannelPresenter;
import common.ConnectionListener;
import common.DialogManager;
import common.ExitDialog;
import common.ExitRecommendDialog;
import common.FloatingAd;
import common.HomeController;
import common.ImageLoader;
import common.InfoLogger;
import common.KeyHandler;
import common.LayerController;
import common.LifecycleCallback;
import common.LifecycleListener;
import common.LoginManager;
import common.MemberListener;
import common.MemberManager;
import common.MenuController;
import common.NavigationUtils;
import common.PlaybackController;
import common.PlaybackInterface;
import common.PlayerCallback;
import common.PlayerController;
import common.PlayerEventListener;
import common.PlayerListener;
import common.PlayerState;
import common.PlayerStateListener;
import common.PlayerView;
import common.PopupTask;
import common.PreferenceUtils;
import common.ProgramLoader;
import common.ProgressBarHelper;
import common.ReminderManager;
import common.ShiftTimeTracker;
import common.StatsReporter;
import common.StreamSelector;
import common.TimeManager;
import common.ToastUtils;
import common.ViewListener;
import common.ViewPopupTask;
import common.ViewTracker;

/**
 * Central playback screen. It registers as listener for player state, errors, info, buffering,
 * completion, lifecycle, connection, membership and channel events, so most callbacks arrive on
 * this one instance.
 */
public class LiveVideoActivity extends BasePushActivity implements PlayerController.StateListener,
        PlayerController.ErrorListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback,
        PlayerController.InfoListener, PlayerController.BufferingListener, PlaybackInterface, PlayerCallback,
        PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.CompletionListener,
        MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public boolean popupPending;
    public boolean channelSwitchPending;
    public long switchStartTime;
    public PromtTipView promptTipView;
    public TextView timeText;
    public ChannelBackgroundView channelBackgroundView;
    public AdPresenter adPresenter;
    public PayChannelQrView payChannelQrView;
    public PayChannelQrNewView payChannelQrNewView;
    public PlaybackController playbackController;
    public MenuController menuController;
    public DialogManager dialogManager;
    public FrameLayout overlayContainer;
    public BackGroundLoginView backgroundLoginView;
    public boolean loginShown;
    public MenuTask menuTask;
    public FrameLayout popupContainer;
    public ChannelTask channelTask;
    public PayChannelAdView payChannelAdView;
    public FrameLayout bottomContainer;
    public KeyHandler keyHandler;
    public ProgramLoader programLoader;
    public int selectedMenuIndex;
    public AdTask adTask;
    public StreamSelector streamSelector;
    public String currentGroupId;
    public StateReceiver stateReceiver;
    public boolean exitRequested;
    public PromtEntity.DataBean promptData;
    public LoginTask loginTask;
    public FrameLayout loginContainer;
    public WeakReference<ChannelCallback> channelCallbackRef;
    public int menuPage;
    public FrameLayout adContainer;
    public PlayTask playTask;
    public HomeController homeController;
    public FrameLayout playBillContainer;
    public ChannelPresenter channelPresenter;
    public boolean guideShown;
    public ImageView adImageView;
    public FrameLayout adOverlayContainer;
    public ImageView bufferImageView;
    public LayerController layerController;
    public ImageView cornerImageView;
    public ConnectionListener connectionListener;
    public MenuAdapter menuAdapter;
    public AdJump bootAdJump;
    public String bootAdId;
    public BuglyUpgradeReceiver buglyUpgradeReceiver;
    public FrameLayout floatContainer;
    public long bootAdTime;
    public ScreenDelayReceiver screenDelayReceiver;
    public FrameLayout exitContainer;
    public long lastAdTime;
    public Animation bufferAnimation;
    public PlayerView playerView;
    public FloatingAd floatingAd;
    public String exitTitle;
    public FrameLayout hintContainer;
    public String channelName;
    public String channelCode;
    public DownloadApkView downloadApkView;
    public String pageSource;
    public FrameLayout rootContainer;
    public long resumeTime;
    public String pendingChannelId;
    public TextView versionText;
    public int retryCount;
    public ImageView logoImage;
    public int playCount;
    public ImageView qrImage;
    public ChannelInfoHolder channelInfoHolder;
    public int adIndex;
    public boolean adPlaying;
    public ChannelDataManager channelDataManager;
    public boolean payViewShown;
    public ReminderManager reminderManager;
    public RelativeLayout rootLayout;
    public SongManger songManager;
    public View loadingView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public long lastSwitchTime;
    public FrameLayout menuContainer;
    public TextView tipTextView;
    public TextView channelNumberText;
    public TextView titleText;
    public TextView channelNameText;
    public Handler handler;
    public boolean playStarted;
    public PlayBillView playBillView;
    public boolean delayedResume;
    /**
     * Counter shared across threads; the atomic type lets it be updated without holding a lock.
     */
    public final AtomicInteger pendingCounter = new AtomicInteger(0);
    /**
     * Starts with three empty strings rather than null, so readers can use it before the first
     * channel is set.
     */
    public final PlayerState playerState = new PlayerState("", "", "");
    public boolean firstResume = true;
    public long lastPlayTime = -1L;
    public boolean loadFinished = false;
    public boolean bannerShown = false;
    public String lastChannelId = "";
    public String lastGroupId = "";
    public int switchCount = 0;
    public List<String> channelIds = new ArrayList<>();
    public boolean menuLocked = false;
    public String pendingUrl = null;
    public int bufferTipCount = 0;
    public boolean previewEnded = false;
    public int previewSeconds = 60;
    public ChannelGroupOuterClass.Channel pendingChannel = null;
    public boolean previewShown = false;
    public int countdownSeconds = 60;
    public boolean vipDialogShown = false;
    public boolean exitDialogShown = false;

    /**
     * Forwards screen-delay broadcasts to the activity. Only a positive delay is passed on.
     */
    public class ScreenDelayReceiver extends BroadcastReceiver {
        public ScreenDelayReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // equalsIgnoreCase returns false for a null action, so a broadcast without an action
            // is ignored without a null check.
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // The extra is read as an int, defaulting to -1 when absent, and widened to long.
                // Missing, zero or negative values all fail the check below.
                long delay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (delay > 0L) {
                    LiveVideoActivity.onScreenDelay(LiveVideoActivity.this, delay);
                }
            }
        }
    }

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs every broadcast it receives, including ones whose action does not match.
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public class EventStateReceiver extends BroadcastReceiver {
        public EventStateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action match is case-sensitive here, unlike the two receivers above.
            if ("com.ralredor.base.action.EVENT_STATE".equals(intent.getAction())) {
                LiveVideoActivity.callShowPendingDialogs(LiveVideoActivity.this);
            }
        }
    }

    public class RefreshMenuReceiver extends BroadcastReceiver {
        public RefreshMenuReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is null-checked, and the refresh is skipped unless the menu is showing,
            // so a hidden menu is not rebuilt.
            if (intent != null && "com.ralredor.base.action.REFRESH_MENU".equals(intent.getAction())
                    && LiveVideoActivity.this.isMenuShowing()) {
                // Refreshes menu part 1 before part 2, each through its own call.
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshMenu(1);
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshMenu(2);
            }
        }
    }

    /**
     * Static bridges let the nested receivers and outside callers reach private members and
     * fields. Each setter below returns the value it stored, so a call can sit inside an
     * expression.
     */
    public static void callShowMenuWithOptionsAndTitle(LiveVideoActivity activity, String[] options, String title,
                                                       String tag) {
        activity.showMenuWithOptionsAndTitle(options, title, tag);
    }

    public static boolean setLoadFinished(LiveVideoActivity activity, boolean loadFinished) {
        activity.loadFinished = loadFinished;
        return loadFinished;
    }

    public static FrameLayout getAdOverlayContainer(LiveVideoActivity activity) {
        return activity.adOverlayContainer;
    }

    public static boolean setExitRequested(LiveVideoActivity activity, boolean exitRequested) {
        activity.exitRequested = exitRequested;
        return exitRequested;
    }

    public static boolean isVipDialogShown(LiveVideoActivity activity) {
        return activity.vipDialogShown;
    }

    public static boolean setBannerShown(LiveVideoActivity activity, boolean bannerShown) {
        activity.bannerShown = bannerShown;
        return bannerShown;
    }

    public static TextView getChannelNameText(LiveVideoActivity activity) {
        return activity.channelNameText;
    }

    public static boolean isDelayedResume(LiveVideoActivity activity) {
        return activity.delayedResume;
    }

    public static boolean setVipDialogShown(LiveVideoActivity activity, boolean vipDialogShown) {
        activity.vipDialogShown = vipDialogShown;
        return vipDialogShown;
    }

    public static ChannelPresenter getChannelPresenter(LiveVideoActivity activity) {
        return activity.channelPresenter;
    }

    public static void callJumpToOfflineChannel(LiveVideoActivity activity) {
        activity.jumpToOfflineChannel();
    }

    /**
     * Every focus change is tracked, whether gained or lost. The progress bar is shown only on
     * gain.
     */
    private void onViewFocusChanged(View view, boolean hasFocus) {
        ViewTracker.trackFocusChange(view, hasFocus);
        if (hasFocus) {
            ProgressBarHelper.with(this).show();
        }
    }

    public static boolean setDelayedResume(LiveVideoActivity activity, boolean delayedResume) {
        activity.delayedResume = delayedResume;
        return delayedResume;
    }

    public static void callOnUpKey(LiveVideoActivity activity) {
        activity.onUpKey();
    }

    public static HomeController getHomeController(LiveVideoActivity activity) {
        return activity.homeController;
    }

    public static PlayBillView getPlayBillView(LiveVideoActivity activity) {
        return activity.playBillView;
    }

    public static boolean isPlayerSupported() {
        return AppStateManager.isSupported();
    }

    public static boolean setPlayStarted(LiveVideoActivity activity, boolean playStarted) {
        activity.playStarted = playStarted;
        return playStarted;
    }

    public static void callApplyChannelSelection(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.applyChannelSelection(channel);
    }

    public static void callHandleStreamInvalid(LiveVideoActivity activity) {
        activity.handleStreamInvalid();
    }

    public static boolean callCanShowPanel(LiveVideoActivity activity) {
        return activity.canShowPanel();
    }

    private void exitApp() {
        // Kills the app's processes through the application context, not just this activity.
        killAppProcesses(getApplicationContext());
    }

    public static TextView getTipTextView(LiveVideoActivity activity) {
        return activity.tipTextView;
    }

    public static void callStartTimeShift(LiveVideoActivity activity) {
        activity.startTimeShift();
    }

    public static void callReleaseAdWork(LiveVideoActivity activity) {
        activity.releaseAdWork();
    }

    public static ChannelInfoHolder getChannelInfoHolder(LiveVideoActivity activity) {
        return activity.channelInfoHolder;
    }

    public static boolean isPopupPending(LiveVideoActivity activity) {
        return activity.popupPending;
    }

    public static void callTryRefreshIfIdle(LiveVideoActivity activity) {
        activity.tryRefreshIfIdle();
    }

    public static PayChannelQrNewView getPayChannelQrNewView(LiveVideoActivity activity) {
        return activity.payChannelQrNewView;
    }

    public static void callCheckUpgrade(LiveVideoActivity activity) {
        activity.checkUpgrade();
    }

    private void showPlayBill(ChannelGroupOuterClass.Channel channel) {
        // The container is made visible for every channel. Only pay channels get the play bill.
        // Other channels get an empty channel tip instead.
        playBillContainer.setVisibility(View.VISIBLE);
        if (!isPayChannel(channel)) {
            showChannelTip("");
        } else {
            playBillView.show();
        }
    }

    public static boolean setPopupPending(LiveVideoActivity activity, boolean popupPending) {
        activity.popupPending = popupPending;
        return popupPending;
    }

    public static AdPresenter getAdPresenter(LiveVideoActivity activity) {
        return activity.adPresenter;
    }

    public static ChannelBackgroundView getChannelBackgroundView(LiveVideoActivity activity) {
        return activity.channelBackgroundView;
    }

    public static void callScheduleNightRefresh2(LiveVideoActivity activity, boolean enable) {
        activity.scheduleNightRefresh2(enable);
    }

    public static long getSwitchStartTime(LiveVideoActivity activity) {
        return activity.switchStartTime;
    }

    public static AdPresenter setAdPresenter(LiveVideoActivity activity, AdPresenter adPresenter) {
        activity.adPresenter = adPresenter;
        return adPresenter;
    }

    public static PayChannelQrView getPayChannelQrView(LiveVideoActivity activity) {
        return activity.payChannelQrView;
    }

    public static void callReportPlayTime(LiveVideoActivity activity) {
        activity.reportPlayTime();
    }

    private void openBootAd() {
        // Uses whatever boot-ad jump and id are stored on the activity at the time of the call.
        LoginManager.openAdJump(this, bootAdJump, "\u5f00\u673a\u5e7f\u544a", bootAdId, "");
    }

    public static int getRetryCount(LiveVideoActivity activity) {
        return activity.retryCount;
    }

    public static void callExitIfNeeded(LiveVideoActivity activity) {
        activity.exitIfNeeded();
    }

    public static void callDismissPopups(LiveVideoActivity activity) {
        activity.dismissPopups();
    }

    public static void callScheduleNightRefresh(LiveVideoActivity activity, boolean enable) {
        activity.scheduleNightRefresh(enable);
    }

    public static int setRetryCount(LiveVideoActivity activity, int retryCount) {
        activity.retryCount = retryCount;
        return retryCount;
    }

    public static void callShowChannelNumber(LiveVideoActivity activity, int number, String tag) {
        activity.showChannelNumber(number, tag);
    }

    public static PlaybackController getPlaybackController(LiveVideoActivity activity) {
        return activity.playbackController;
    }

    public static boolean isFirstResume(LiveVideoActivity activity) {
        return activity.firstResume;
    }

    private void leaveActivity() {
        getHostActivity();
        ActivityHelper.onLeave(this);
    }

    public static String getPendingChannelId(LiveVideoActivity activity) {
        return activity.pendingChannelId;
    }

    public static void callSwitchChannelById(LiveVideoActivity activity, String id, String tag) {
        activity.switchChannelById(id, tag);
    }

    public static ChannelDataManager getChannelDataManager(LiveVideoActivity activity) {
        return activity.channelDataManager;
    }

    public static boolean setFirstResume(LiveVideoActivity activity, boolean firstResume) {
        activity.firstResume = firstResume;
        return firstResume;
    }

    public static String setPendingChannelId(LiveVideoActivity activity, String pendingChannelId) {
        activity.pendingChannelId = pendingChannelId;
        return pendingChannelId;
    }

    public static void callSwitchChannelByVoice(LiveVideoActivity activity, String text) {
        activity.switchChannelByVoice(text);
    }

    public static ChannelDataManager setChannelDataManager(LiveVideoActivity activity,
                                                           ChannelDataManager channelDataManager) {
        activity.channelDataManager = channelDataManager;
        return channelDataManager;
    }

    public static TextView getTimeText(LiveVideoActivity activity) {
        return activity.timeText;
    }

    private void onCrackEntity(CrackEntity entity) {
        applyCrackEntity(entity);
    }

    public static FrameLayout getHintContainer(LiveVideoActivity activity) {
        return activity.hintContainer;
    }

    public static void callShowPendingDialogs(LiveVideoActivity activity) {
        activity.showPendingDialogs();
    }

    public static Handler getUiHandler(LiveVideoActivity activity) {
        return activity.handler;
    }

    public static long getLastSwitchTime(LiveVideoActivity activity) {
        return activity.lastSwitchTime;
    }

    public static String getCurrentGroupId(LiveVideoActivity activity) {
        return activity.currentGroupId;
    }

    public static void callInitPayQrView(LiveVideoActivity activity) {
        activity.initPayQrView();
    }

    public static void callHideChannelBackground(LiveVideoActivity activity) {
        activity.hideChannelBackground();
    }

    public static FrameLayout getBottomContainer(LiveVideoActivity activity) {
        return activity.bottomContainer;
    }

    private void playBanner(ChannelGroupOuterClass.Channel channel, BannerEntity entity) {
        getPlayerHelper().showBanner(channel, entity);
    }

    public static PromtEntity.DataBean getPromptData(LiveVideoActivity activity) {
        return activity.promptData;
    }

    public static DialogManager getDialogManager(LiveVideoActivity activity) {
        return activity.dialogManager;
    }

    public static boolean setLoginShown(LiveVideoActivity activity, boolean loginShown) {
        activity.loginShown = loginShown;
        return loginShown;
    }

    public static void callCheckLoopHistory(LiveVideoActivity activity) {
        activity.checkLoopHistory();
    }

    private void stopReminder() {
        // Copied to a local so the null check and the stop() call act on the same reference. The
        // manager may not be created yet.
        ReminderManager manager = this.reminderManager;
        if (manager != null) {
            manager.stop();
        }
    }

    public static PromtTipView getPromptTipView(LiveVideoActivity activity) {
        return activity.promptTipView;
    }

    public static void callOnDownKey(LiveVideoActivity activity) {
        activity.onDownKey();
    }

    public static PayChannelAdView getPayChannelAdView(LiveVideoActivity activity) {
        return activity.payChannelAdView;
    }

    private void onCloseClick(View view) {
        ViewTracker.trackClick(view);
        finish();
    }

    public static PromtTipView setPromptTipView(LiveVideoActivity activity, PromtTipView view) {
        activity.promptTipView = view;
        return view;
    }

    public static void callHidePayChannelPreview(LiveVideoActivity activity) {
        activity.hidePayChannelPreview();
    }

    public static void callResetPlayerView(LiveVideoActivity activity) {
        activity.resetPlayerView();
    }

    private void setTitleText(String text) {
        TextView view = titleText;
        // The title view may not be inflated yet. Without a view the text is dropped, not kept for
        // later.
        if (view != null) {
            view.setText(text);
        }
    }

    public static FrameLayout getLoginContainer(LiveVideoActivity activity) {
        return activity.loginContainer;
    }

    public static MenuController getMenuController(LiveVideoActivity activity) {
        return activity.menuController;
    }

    public static boolean isPayViewShown(LiveVideoActivity activity) {
        return activity.payViewShown;
    }

    private void onExitRecommendClick(ExitRecommendDialog dialog, View view) {
        ViewTracker.trackClick(view);
        // An empty or null selection returns before anything is saved, so the stored preference
        // keeps its previous value.
        String groupId = dialog.getSelectedGroupId();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The selected group id is saved before navigating. It is saved even when the group lookup
        // below finds nothing.
        PreferenceUtils.save(getApplication(), "new_exit_dialog_button_cancel", groupId);
        // The user-defined group id is matched case-insensitively and handled by its own branch.
        if (!"tvlive_userdefined_identifier".equalsIgnoreCase(groupId)) {
            ChannelGroupOuterClass.ChannelGroup group = AppSettings.getInstance().findGroup(groupId);
            // An id with no matching group opens no menu. The id is still saved.
            if (group != null) {
                // Stats entry type 7 and the group are set before the menu opens, so the menu
                // opened with type 7 sees them.
                StatsReporter.setEntryType(7);
                StatsReporter.setChannelGroup(group);
                showMenuWithType(7, "\u5176\u4ed6");
            }
        } else if (GlobalSwitchConfig.getInstance(getApplicationContext()).isUserDefinedGroupEnabled()
                && AppSettings.getInstance().findGroup("tvlive_userdefined_identifier") != null) {
            showMenuWithType(1, "\u5176\u4ed6");
        }
    }

    public static int getMenuPage(LiveVideoActivity activity) {
        return activity.menuPage;
    }

    public static void callCheckPayChannelPreview(LiveVideoActivity activity) {
        activity.checkPayChannelPreview();
    }

    public static boolean callIsAdFragmentAdded(LiveVideoActivity activity) {
        return activity.isAdFragmentAdded();
    }

    // Shows the stream-switch hint on the buffer image, at most three times and only while no overlay is shown.
    private void showBufferTip() {
        // The "buffer" task is reused only if it still points at the current buffer image. If the
        // task is missing, its reference was cleared, or the image view was replaced, a new task
        // with a limit of 3 is registered.
        PopupTask task = NavigationUtils.findTask("buffer");
        WeakReference ref;
        if (task == null || (ref = task.targetRef) == null || ref.get() != bufferImageView) {
            task = new ViewPopupTask(bufferImageView, "buffer", 3);
            NavigationUtils.addTask(task);
        }
        // Showing also requires the activity's own counter to be below 3, on top of the task's
        // limit. An overlay blocks the tip only when it is visible and has children; a visible but
        // empty container does not block it.
        if (!task.isFinished() && bufferTipCount < 3
                && (overlayContainer.getVisibility() != View.VISIBLE || overlayContainer.getChildCount() <= 0)
                && (adOverlayContainer.getVisibility() != View.VISIBLE || adOverlayContainer.getChildCount() <= 0)) {
            // Counted before the image loads, so a failed load still uses up one of the three
            // shows.
            bufferTipCount++;
            ImageLoader.loadDrawable(this, com.belviza.tvlive2.R.drawable.bg_change_stream, bufferImageView);
            // The animation is loaded once and reused for every later show.
            if (bufferAnimation == null) {
                bufferAnimation = AnimationUtils.loadAnimation(this, com.belviza.tvlive2.R.anim.right_in);
            }
            bufferImageView.startAnimation(bufferAnimation);
            NavigationUtils.showTask(task);
            // Each show queues another message 17 without removing earlier ones, unlike message
            // 100 in onFragmentDismiss.
            handler.sendEmptyMessageDelayed(17, 7000L);
        }
    }

    public static void callHidePlaybackState(LiveVideoActivity activity) {
        activity.hidePlaybackState();
    }

    public static void callCheckPayChannel(LiveVideoActivity activity) {
        activity.checkPayChannel();
    }

    public static View getLoadingView(LiveVideoActivity activity) {
        return activity.loadingView;
    }

    private void onFloatingAdClose(View view) {
        ViewTracker.trackClick(view);
        // Turns the ad off in the shared TimeManager, not just on this screen, and drops the
        // reference so the same ad is not reused.
        TimeManager.getInstance().setAdEnabled(false);
        floatingAd = null;
        showReplayHint(null);
    }

    public static void callShowExitDialog(LiveVideoActivity activity, String tag) {
        activity.showExitDialog(tag);
    }

    public static void callShowPayChannelPreview(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel,
                                                 int index) {
        activity.showPayChannelPreview(channel, index);
    }

    public static View setLoadingView(LiveVideoActivity activity, View loadingView) {
        activity.loadingView = loadingView;
        return loadingView;
    }

    private void updateSong(Map map, long time) {
        SongManger manager = this.songManager;
        if (manager != null) {
            manager.update(map, time);
        }
    }

    public static BackGroundLoginView getBackgroundLoginView(LiveVideoActivity activity) {
        return activity.backgroundLoginView;
    }

    public static void callUpdatePreviewCountdown(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.updatePreviewCountdown(channel);
    }

    public static RelativeLayout getRootLayout(LiveVideoActivity activity) {
        return activity.rootLayout;
    }

    private void onExitVipClick(View view) {
        ViewTracker.trackClick(view);
        // Splitting "7-100" on "-" yields the two options "7" and "100".
        showMenuWithOptions("7-100".split("-"), "\u9000\u51fa\u754c\u9762VIP\u6309\u94ae\u70b9\u51fb");
    }

    public static boolean isChannelSwitchPending(LiveVideoActivity activity) {
        return activity.channelSwitchPending;
    }

    public static void callRefreshFocus(LiveVideoActivity activity) {
        activity.refreshFocus();
    }

    public static PlayerState getPlayerState(LiveVideoActivity activity) {
        return activity.playerState;
    }

    private void onShiftTimeFailed() {
        // The menu is dismissed whenever time shift is enabled, before the rank checks, so this
        // happens for rank 4 and 5 channels too.
        if (isTimeShiftEnabled()) {
            menuController.dismiss();
        }
        PlayerController controller = playerView;
        // On rank 4 and rank 5 channels, both the failure toast and the tracker reset are skipped.
        // Every other rank, and a missing player or channel, falls through to them.
        if (controller != null && controller.getCurrentChannel() != null
                && playerView.getCurrentChannel().getRank() == 4) {
            return;
        }
        PlayerController current = playerView;
        if (current != null && current.getCurrentChannel() != null
                && playerView.getCurrentChannel().getRank() == 5) {
            return;
        }
        // The toast is shown before the tracker is reset, and the reset runs only on this path.
        ToastUtils.show(getApplication(), com.belviza.tvlive2.R.string.shift_time_fail);
        ShiftTimeTracker.reset();
    }

    public static boolean setChannelSwitchPending(LiveVideoActivity activity, boolean channelSwitchPending) {
        activity.channelSwitchPending = channelSwitchPending;
        return channelSwitchPending;
    }

    public static List getChannelIds(LiveVideoActivity activity) {
        return activity.channelIds;
    }

    public static PlayBackStateView getPlayBackStateView(LiveVideoActivity activity) {
        return activity.playBackStateView;
    }

    private void onExitClick(View view) {
        ViewTracker.trackClick(view);
        finish();
    }

    public static void callShowBackgroundLogin(LiveVideoActivity activity) {
        activity.showBackgroundLogin();
    }

    public static List setChannelIds(LiveVideoActivity activity, List channelIds) {
        activity.channelIds = channelIds;
        return channelIds;
    }

    public static void callShowBuffering(LiveVideoActivity activity) {
        activity.showBuffering();
    }

    private void onFragmentDismiss(FragmentDismiss dismiss) {
        InfoLogger.log("\u64ad\u653e\u9875");
        // The new-style pay QR view is refreshed only when no navigation task is showing and the
        // view is visible.
        if (!NavigationUtils.isTaskShowing()) {
            RelativeLayout layout = payChannelQrNewView;
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                payChannelQrNewView.refresh();
            }
        }
        // Members who are VIP get the exit-dialog check even while a popup is pending. A null
        // dismiss event passes a null tag.
        if (!popupPending || MemberManager.getInstance().isVip()) {
            showExitDialog(dismiss != null ? dismiss.getTag() : null);
        }
        // Resume scheduling is skipped when either this activity's flag or the app-wide check
        // reports background.
        if (!inBackground && !AppForeground.isInBackground(this)) {
            // Clearing pending message 100 first means repeated dismissals leave only one message
            // queued, timed from the latest dismissal.
            handler.removeMessages(100);
            if (delayedResume) {
                // With delayed resume the message waits 4000 ms instead of 500 ms.
                handler.sendEmptyMessageDelayed(100, 4000L);
            } else {
                handler.sendEmptyMessageDelayed(100, 500L);
            }
        }
    }

    public static void callShowLoginMenu(LiveVideoActivity activity, String name, long time, String tag) {
        activity.showLoginMenu(name, time, tag);
    }

    public static int setSelectedMenuIndex(LiveVideoActivity activity, int index) {
        activity.selectedMenuIndex = index;
        return index;
    }

    public static void callRefreshPlaybackState(LiveVideoActivity activity) {
        activity.refreshPlaybackState();
    }

    private void onExitDialogClick(ExitDialog dialog, View view) {
        ViewTracker.trackClick(view);
        // Same flow as the exit-recommend click: an empty selection saves nothing, and the id is
        // saved before any menu opens.
        String groupId = dialog.getSelectedGroupId();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        PreferenceUtils.save(getApplication(), "new_exit_dialog_button_cancel", groupId);
        // The user-defined group is matched case-insensitively and needs both the global switch
        // and an existing group before the type-1 menu opens.
        if (!"tvlive_userdefined_identifier".equalsIgnoreCase(groupId)) {
            ChannelGroupOuterClass.ChannelGroup group = AppSettings.getInstance().findGroup(groupId);
            if (group != null) {
                StatsReporter.setEntryType(7);
                // Type 7 and the group are recorded before the menu opens, matching the order in
                // the recommend-dialog handler.
                StatsReporter.setChannelGroup(group);
                showMenuWithType(7, "\u5176\u4ed6");
            }
        } else if (GlobalSwitchConfig.getInstance(getApplicationContext()).isUserDefinedGroupEnabled()
                && AppSettings.getInstance().findGroup("tvlive_userdefined_identifier") != null) {
            showMenuWithType(1, "\u5176\u4ed6");
        }
    }

    public static long getLastAdTime(LiveVideoActivity activity) {
        return activity.lastAdTime;
    }

    public static boolean setInBackground(LiveVideoActivity activity, boolean inBackground) {
        activity.inBackground = inBackground;
        return inBackground;
    }

    public static void callRegisterNetworkListener(LiveVideoActivity activity) {
        activity.registerNetworkListener();
    }
}
