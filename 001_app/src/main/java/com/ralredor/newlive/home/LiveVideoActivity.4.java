package com.ralredor.newlive.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.promt.PromtTipView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.newlive.timeshift.StreamDefinitionView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.entity.ProductUrlEvent;
import com.ralredor.tvcore.entity.PromtEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.ui.widget.CountdownView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import core.ActivityCallback;
import core.AdCacheManager;
import core.AdDialog;
import core.AlbumManager;
import core.Analytics;
import core.AppGlobals;
import core.AppLogger;
import core.AppSettings;
import core.BootChooseDialog;
import core.CarouselManager;
import core.ChannelEventListener;
import core.ChannelInfoHolder;
import core.ChannelListener;
import core.ChannelSwitcher;
import core.ChannelTipManager;
import core.ConfigCenter;
import core.ConfigStore;
import core.ConnectionListener;
import core.EventDispatcher;
import core.ExitAdPresenter;
import core.InfoLogger;
import core.IntroSettings;
import core.LifecycleCallback;
import core.LifecycleListener;
import core.LocalBroadcaster;
import core.LogUtils;
import core.LoginManager;
import core.MemberListener;
import core.MemberManager;
import core.NavigationUtils;
import core.OverlayManager;
import core.PageHost;
import core.PageRecord;
import core.PayDialogFragment;
import core.PayState;
import core.PayTracker;
import core.PlayRecordManager;
import core.PlaySession;
import core.PlaySourceManager;
import core.PlaybackController;
import core.PlaybackController2;
import core.PlaybackInterface;
import core.PlayerCallback;
import core.PlayerController;
import core.PlayerEventListener;
import core.PlayerListener;
import core.PlayerState;
import core.PlayerStateListener;
import core.PlayerStats;
import core.PopupFragment;
import core.PowerProduceFragment;
import core.PreferenceUtils;
import core.ProgramGuide;
import core.ProgressBarHelper;
import core.PromptManager;
import core.RedEnvelopeHelper;
import core.ScreenHelper;
import core.StatusManager;
import core.StreamSwitcher;
import core.TaskCallback;
import core.TaskManager;
import core.TimeManager;
import core.ToastUtils;
import core.TrialRecorder;
import core.TrialStateHolder;
import core.TrialSwitch;
import core.UserSession;
import core.ViewListener;
import core.WatermarkHelper;

/**
 * Main live-playback screen. Almost all delayed UI work (trial countdowns, pay popups, prompts,
 * task rewards, intro, song and album tips) goes through the single handler built in initHandler,
 * keyed by Message.what.
 */
public class LiveVideoActivity extends BasePushActivity implements PlayerController.OnChannelChangedListener,
        PlayerController.OnPlayStateListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback,
        PlayerController.OnStreamListener, PlayerController.OnErrorListener, PlaybackInterface, PlayerCallback,
        PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.OnProgressListener,
        MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public Toast toast;
    public boolean firstFrameRendered;
    public TextView channelNumberView;
    public PopupFragment popupFragment;
    public RelativeLayout topBarLayout;
    public ImageView logoView;
    public StatusManager statusManager;
    public PlayBackStateView playBackStateView;
    public TrialStateHolder trialStateHolder;
    public String lastChannelId;
    public TextView timeView;
    public AdDialog adDialog;
    public SvideoTipView svideoTipView;
    public TimeManager timeManager;
    public FrameLayout menuContainer;
    public GlobalSwitchConfig globalSwitchConfig;
    public OverlayManager overlayManager;
    public PlaybackController playbackController;
    public FrameLayout adContainer;
    public ToggleChannelReceiver toggleChannelReceiver;
    public WatermarkHelper watermarkHelper;
    public BackGroundLoginView backGroundLoginView;
    public FrameLayout bufferContainer;
    public StreamDefinitionView streamDefinitionView;
    public FrameLayout introContainer;
    public PayChannelAdView payChannelAdView;
    public FrameLayout floatContainer;
    public BootChooseDialog bootChooseDialog;
    public ScreenHelper screenHelper;
    public StreamSwitcher streamSwitcher;
    public boolean switchingStream;
    public PromtEntity.DataBean promptData;
    public ProgramGuide programGuide;
    public WeakReference<PageHost> hostRef;
    public RefreshMenuReceiver refreshMenuReceiver;
    public boolean promptShowing;
    public AdJump adJump;
    public BuglyUpgradeReceiver buglyUpgradeReceiver;
    public int retryCount;
    public FrameLayout tipContainer;
    public FrameLayout loadingContainer;
    public Animation fadeAnimation;
    public String noticeText;
    public String pendingAction;
    public FrameLayout rootContainer;
    public DownloadApkView downloadApkView;
    public String channelName;
    public FrameLayout videoContainer;
    public long lastKeyTime;
    public View maskView;
    public PluginProductReceiver pluginProductReceiver;
    public TextView tipTextView;
    public FrameLayout playerContainer;
    public CustomCategoryReceiver customCategoryReceiver;
    public ImageView tipImageView;
    public CountdownView countdownView;
    public TextView networkSpeedView;
    public UpdateChannelDataReceiver updateChannelDataReceiver;
    public boolean trialEnded;
    public PlaySession playSession;
    public String currentProgramName;
    public PlayChannelReceiver playChannelReceiver;
    public TextView albumTipView;
    public ChannelSwitcher channelSwitcher;
    public FrameLayout epgContainer;
    public ImageView qrCodeView;
    public RelativeLayout bottomBarLayout;
    public LinearLayout tipLayout;
    public View dividerView;
    public FrameLayout higherLoadingContainer;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public PlayerActionReceiver playerActionReceiver;
    public boolean autoPlayed;
    public GhLoadingView ghLoadingView;
    public FrameLayout channelListContainer;
    public VoiceBindReceiver voiceBindReceiver;
    public HigherGhLoadingView higherGhLoadingView;
    public TextView channelNameView;
    public boolean higherLoadingShown;
    public TextView programNameView;
    public TextView countdownTextView;
    public Handler uiHandler;
    public ChannelInfoHolder channelInfoHolder;
    public StreamInvalidView streamInvalidView;
    public GestureDetector gestureDetector;
    public AppointReceiver appointReceiver;
    public boolean vipTipShown;
    /**
     * Volatile so that a write from one thread is seen by later reads on any other thread without
     * extra locking.
     */
    public volatile boolean released = false;
    public volatile boolean paused = false;
    public long lastBackPressTime = 0L;
    public final Timer timer = new Timer();
    public long startTime = 0L;
    public boolean hdTrialStarted = false;
    public boolean hdTrialFinished = false;
    /**
     * Atomic so that increments from different threads are not lost.
     */
    public final AtomicInteger retryCounter = new AtomicInteger(0);
    public final PlayerState playerState = new PlayerState("", "", "");
    public boolean firstLaunch = true;
    public long lastChannelSwitchTime = -1L;
    public boolean resumed = false;
    public String lastCategoryName = "";
    public String lastProgramId = "";
    public String pendingChannelId = null;
    public int countdownSeconds = 60;
    public int maxCountdownSeconds = 60;
    public boolean upgradePending = false;
    public boolean directPlayback = false;

    /**
     * Reacts only to the upgrade action. The action is compared ignoring case, so a differently
     * cased sender still matches.
     */
    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logged before the action check, so every broadcast delivered here is logged,
            // matching or not.
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    /**
     * Acts only on the exact, case-sensitive action string. Any other action returns without
     * refreshing or reporting.
     */
    public class ReceiveRedEnveReceiver extends BroadcastReceiver {
        public ReceiveRedEnveReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "ReceiveRedEnveReceiver");
            if (!"action_receive_red_enve".equals(intent.getAction())) {
                return;
            }
            // The refresh runs before the result report, so the report goes out after the refresh
            // call has returned.
            RedEnvelopeHelper.refresh(LiveVideoActivity.this.getApplicationContext());
            LiveVideoActivity.reportPayResult(LiveVideoActivity.this, new String[]{"1", "-1"}, "\u652f\u4ed8\u7ed3\u679c");
        }
    }

    public class ChildModeReceiver extends BroadcastReceiver {
        public ChildModeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Needs the player controller to be non-null when the broadcast arrives, because the
            // result is dereferenced without a check.
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).onChildModeChanged();
            }
        }
    }

    public class EventStateReceiver extends BroadcastReceiver {
        public EventStateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.EVENT_STATE".equals(intent.getAction())) {
                LiveVideoActivity.onEventStateChanged(LiveVideoActivity.this);
            }
        }
    }

    /**
     * Creates the main UI handler that dispatches all delayed playback, trial and popup messages.
     */
    @SuppressLint("HandlerLeak")
    public final void initHandler() {
        // The no-argument Handler binds to the Looper of the calling thread and throws if that
        // thread has none. Call this on the main thread so the view work in handleMessage runs
        // there. The handler holds the activity, so any delayed message still queued keeps the
        // activity reachable until it is delivered or removed.
        uiHandler = new Handler() {
            // Dismiss hook for the song dialog from message 37. It turns auto-resume back on once
            // the dialog closes.
            private void resumeAfterSongDialog() {
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setAutoResume(true);
            }

            @Override
            public void handleMessage(Message message) {
                // Nothing runs after this dispatch, so return and break end a message the same
                // way. Codes 3, 4, 5, 6, 7, 817, 818, 838, 839, 1156 and 1157 are picked off by
                // the if-chain below, and their bodies sit in the matching else branches at the
                // end, in reverse order.
                int what = message.what;
                // Popup type passed to showPayPopup whenever the data index is not 1. With index 1
                // the type is 1.
                int defaultPopupType = 0;
                if (what != 3) {
                    if (what != 4) {
                        // Only message 5 fills this in. An empty name means no category event is
                        // recorded.
                        String categoryName = "";
                        if (what != 5) {
                            if (what != 6) {
                                if (what != 7) {
                                    if (what != 817) {
                                        if (what != 818) {
                                            if (what != 838) {
                                                if (what != 839) {
                                                    if (what != 1156) {
                                                        if (what != 1157) {
                                                            // Codes the if-chain does not take fall into these
                                                            // nested switches. Each default hands over to the
                                                            // next switch, and a code that no switch lists is
                                                            // ignored.
                                                            switch (what) {
                                                                case 9:
                                                                    // Fires only when a controller exists and playback
                                                                    // is not permitted. Message 2313 removes a pending 9
                                                                    // under the same guard.
                                                                    if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this) != null
                                                                            && !LiveVideoActivity.isPlayPermitted(LiveVideoActivity.this)) {
                                                                        LiveVideoActivity.onChannelEnd(LiveVideoActivity.this);
                                                                    }
                                                                    break;
                                                                case 33:
                                                                    // If no login popup is shown, 1,800,000 ms (30
                                                                    // minutes) is passed on and the timer and channel
                                                                    // reset are skipped. If a popup is shown, both of
                                                                    // those run instead.
                                                                    if (!LoginManager.getInstance()
                                                                            .tryShowPopup(LiveVideoActivity.getPlayerController(LiveVideoActivity.this),
                                                                                    LiveVideoActivity.this.getSupportFragmentManager())) {
                                                                        LiveVideoActivity.onScreenDelay(LiveVideoActivity.this, 1800000L);
                                                                        break;
                                                                    }
                                                                    LiveVideoActivity.updateTimer(LiveVideoActivity.this);
                                                                    LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
                                                                    break;
                                                                case 34:
                                                                    LoginManager.getInstance().hidePopup();
                                                                    break;
                                                                case 35:
                                                                    // Playback is resumed before the menu is made
                                                                    // visible.
                                                                    LiveVideoActivity.resumeChannelPlayback(LiveVideoActivity.this);
                                                                    LiveVideoActivity.setMenuVisible(LiveVideoActivity.this, true);
                                                                    break;
                                                                case 36:
                                                                    // The player-ready step runs before the volume state
                                                                    // is updated.
                                                                    LiveVideoActivity.onPlayerReady(LiveVideoActivity.this);
                                                                    LiveVideoActivity.updateVolumeState(LiveVideoActivity.this, true);
                                                                    break;
                                                                case 37:
                                                                    // Only song stations open this dialog. For any other
                                                                    // channel the message does nothing.
                                                                    if (ChannelUtils.isSongSation(PlayerController.getCurrentChannel())) {
                                                                        InfoLogger.setSongMode(true);
                                                                        InfoLogger.logSongPlay();
                                                                        LiveVideoActivity.setEpgPresenter(LiveVideoActivity.this, new PlayerStats());
                                                                        // The dismiss listener is attached before show, so
                                                                        // closing the dialog always restores auto-resume.
                                                                        LiveVideoActivity.getEpgPresenter(LiveVideoActivity.this)
                                                                                .setOnDismissListener(() -> resumeAfterSongDialog());
                                                                        LiveVideoActivity.getEpgPresenter(LiveVideoActivity.this)
                                                                                .show(LiveVideoActivity.this.getSupportFragmentManager(),
                                                                                        "CommonDialogFragment");
                                                                    }
                                                                    break;
                                                                case 38:
                                                                    // The first-launch flag is cleared right after the
                                                                    // hot dialog. Every later message 38 shows the
                                                                    // recommend dialog instead.
                                                                    if (LiveVideoActivity.isFirstLaunch(LiveVideoActivity.this)) {
                                                                        LiveVideoActivity.this.showSongHotDialog();
                                                                        LiveVideoActivity.setFirstLaunch(LiveVideoActivity.this, false);
                                                                        break;
                                                                    }
                                                                    LiveVideoActivity.this.showSongRecommendDialog();
                                                                    break;
                                                                case 39:
                                                                    LiveVideoActivity.this.tryShowAlbumTip();
                                                                    break;
                                                                case 40:
                                                                    {
                                                                        AlbumEntity entity = AlbumManager.getCurrentAlbum();
                                                                        // Only video albums get the title. A null album or a
                                                                        // non-video album leaves the title view untouched.
                                                                        if (entity != null && entity.isVideo()) {
                                                                            // 0 is View.VISIBLE and 8 is View.GONE.
                                                                            LiveVideoActivity.getTitleView(LiveVideoActivity.this).setVisibility(0);
                                                                            String tip = String.format(LiveVideoActivity.this.getResources()
                                                                                            .getString(com.belviza.tvlive2.R.string.album_play_tip),
                                                                                    entity.getFname());
                                                                            LiveVideoActivity.getTitleView(LiveVideoActivity.this).setText(tip);
                                                                            // A pending hide is removed before the new one is
                                                                            // posted. A second message 40 therefore restarts the
                                                                            // 3-second window instead of letting the earlier
                                                                            // hide cut it short.
                                                                            removeMessages(41);
                                                                            sendEmptyMessageDelayed(41, 3000L);
                                                                        }
                                                                        break;
                                                                    }
                                                                case 41:
                                                                    LiveVideoActivity.getTitleView(LiveVideoActivity.this).setVisibility(8);
                                                                    break;
                                                                case 64:
                                                                    {
                                                                        LiveVideoActivity activity = LiveVideoActivity.this;
                                                                        activity.showAdIfNeeded("\u65e0\u5e7f\u544a", activity);
                                                                        break;
                                                                    }
                                                                case 72:
                                                                    {
                                                                        LoginManager.getInstance().refreshPopup();
                                                                        // Self-rescheduling loop. Each run posts the next
                                                                        // refresh after the configured interval, and it
                                                                        // continues until message 72 is removed from the
                                                                        // queue.
                                                                        LiveVideoActivity.getUiHandler(LiveVideoActivity.this)
                                                                                .sendEmptyMessageDelayed(72,
                                                                                        ConfigCenter.getInstance().getPopupRefreshInterval());
                                                                        break;
                                                                    }
                                                                case 88:
                                                                    // Without HD trial data there is nothing to end, so
                                                                    // playback is left running.
                                                                    if (LiveVideoActivity.getHdData(LiveVideoActivity.this) == null) {
                                                                        return;
                                                                    }
                                                                    // Both branches stop playback. Type 2 also marks the
                                                                    // screen paused, while every other type clears the
                                                                    // pause flag.
                                                                    if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getType().intValue() == 2) {
                                                                        LiveVideoActivity.setPaused(LiveVideoActivity.this, true);
                                                                        LiveVideoActivity.this.getPlayerHelper().stopPlayback();
                                                                    } else {
                                                                        LiveVideoActivity.setPaused(LiveVideoActivity.this, false);
                                                                        LiveVideoActivity.this.getPlayerHelper().stopPlayback();
                                                                        // A delayed rate switch (message 98) is scheduled
                                                                        // only when the end rate type is not 2 and a switch
                                                                        // time is set. Within that, only types 1 and 3
                                                                        // schedule it, and any other type schedules nothing.
                                                                        if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndRateType() != 2
                                                                                && LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndSwitchTime() != 0) {
                                                                            if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndRateType() == 3
                                                                                    || LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndRateType() == 1) {
                                                                                LiveVideoActivity.setAdDelayed(LiveVideoActivity.this, true);
                                                                                InfoLogger.logRateSwitch();
                                                                                // The switch time is in seconds. For example, 5
                                                                                // posts message 98 after 5,000 ms.
                                                                                sendEmptyMessageDelayed(98,
                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndSwitchTime() * 1000);
                                                                            }
                                                                        } else {
                                                                            // End rate type 2, or a switch time of 0, ends the
                                                                            // trial at once with no switch scheduled.
                                                                            LiveVideoActivity.setAdDelayed(LiveVideoActivity.this, true);
                                                                            InfoLogger.logTrialEnd();
                                                                        }
                                                                    }
                                                                    // The end-jump follow-up runs only when the trial
                                                                    // view is not shown, nothing is playing and the
                                                                    // app-ready check is false. Otherwise the message
                                                                    // ends here.
                                                                    if (!LiveVideoActivity.this.isHdTrialShown()
                                                                            && !LiveVideoActivity.checkIsPlaying(LiveVideoActivity.this)
                                                                            && !LiveVideoActivity.isAppReady(LiveVideoActivity.this)) {
                                                                        // End jump 18 opens the pay page, 17 opens the
                                                                        // package menu and 27 posts the rights URL. Any
                                                                        // other value does nothing more.
                                                                        if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndJump() == 18) {
                                                                            LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                            PlayRecordManager.getInstance().openPayPage(
                                                                                    LiveVideoActivity.getHdData(LiveVideoActivity.this).getUrl(),
                                                                                    LiveVideoActivity.getHdData(LiveVideoActivity.this).getType(),
                                                                                    LiveVideoActivity.getHdData(LiveVideoActivity.this).getJumpTime(),
                                                                                    LiveVideoActivity.getHdData(LiveVideoActivity.this).getPopupJump(),
                                                                                    LiveVideoActivity.getHdData(LiveVideoActivity.this).getRightsUrl());
                                                                            break;
                                                                        }
                                                                        if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndJump() == 17) {
                                                                            PayTracker.getInstance().setEntrance("\u8bd5\u770b\u540e\u76f4\u63a5\u8df3\u5957\u9910\u9875");
                                                                            Analytics.trackPayEntrance(PayTracker.Entrance.get(),
                                                                                    "\u8bd5\u770b\u540e\u76f4\u63a5\u8df3\u5957\u9910\u9875");
                                                                            // The retrying flag is set before the menu broadcast
                                                                            // goes out.
                                                                            LiveVideoActivity.setRetrying(LiveVideoActivity.this, true);
                                                                            NavigationUtils.recordEvent("watch_end");
                                                                            LogUtils.log(0, "LiveVideoActivity", "MSG_STOP_HIGH_STREAM");
                                                                            Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
                                                                            // The menu id "7-100" and this ad position are the
                                                                            // same pair that message 1864 sends when the end
                                                                            // action is 1.
                                                                            intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
                                                                            intent.putExtra("com.ralredor.base.param.AD_POSITION",
                                                                                    "\u8bd5\u770b\u540e\u76f4\u63a5\u8df3\u5957\u9910\u9875");
                                                                            LocalBroadcaster.of(LiveVideoActivity.this).send(intent);
                                                                            break;
                                                                        }
                                                                        if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndJump() == 27) {
                                                                            EventDispatcher.getInstance().post(new ProductUrlEvent(
                                                                                    LiveVideoActivity.getHdData(LiveVideoActivity.this).getRightsUrl()));
                                                                        }
                                                                        break;
                                                                    }
                                                                    return;
                                                                case 105:
                                                                    {
                                                                        // Posted by message 84 after the trial-show time.
                                                                        // The same four conditions as in 84 must still hold
                                                                        // for the timeout to act.
                                                                        if (LiveVideoActivity.getHdData(LiveVideoActivity.this) != null
                                                                                && PlayerController.getCurrentChannel() != null
                                                                                && !LiveVideoActivity.checkIsPlaying(LiveVideoActivity.this)
                                                                                && !LiveVideoActivity.this.isHdTrialShown()) {
                                                                            LiveVideoActivity.this.onTrialShowTimeout();
                                                                            break;
                                                                        }
                                                                        // When the trial popup no longer applies, the
                                                                        // buffered and playing flags are cleared instead.
                                                                        LiveVideoActivity.setBuffered(LiveVideoActivity.this, false);
                                                                        LiveVideoActivity.setPlaying(LiveVideoActivity.this, false);
                                                                        return;
                                                                    }
                                                                case 786:
                                                                    {
                                                                        AppLogger.info("LiveVideoActivity", "MSG_REFRESH_AND_REPLAY");
                                                                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this).refreshAndReplay();
                                                                        break;
                                                                    }
                                                                case 820:
                                                                    LiveVideoActivity.resetSwitchState(LiveVideoActivity.this);
                                                                    break;
                                                                case 871:
                                                                    {
                                                                        // The intro layer is prepared even when intros are
                                                                        // disabled. Only the showing step is skipped.
                                                                        LiveVideoActivity.prepareIntroLayer(LiveVideoActivity.this);
                                                                        if (!IntroSettings.get(AppGlobals.context).isIntroEnabled()) {
                                                                            return;
                                                                        }
                                                                        // The intro is posted to the layer itself with a 400
                                                                        // ms delay, so it runs on the layer's thread after
                                                                        // pending layout work.
                                                                        LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                LiveVideoActivity.this.showIntro();
                                                                            }
                                                                        }, 400L);
                                                                        break;
                                                                    }
                                                                case 1161:
                                                                    {
                                                                        LiveVideoActivity activity = LiveVideoActivity.this;
                                                                        activity.performPendingAction(LiveVideoActivity.getPendingAction(activity));
                                                                        break;
                                                                    }
                                                                case 1639:
                                                                    LiveVideoActivity.this.showSwitchRateTip(1);
                                                                    break;
                                                                case 1641:
                                                                    ExitAdPresenter.getInstance().show(LiveVideoActivity.this);
                                                                    break;
                                                                case 1817:
                                                                    // Prompts are skipped when there is no prompt data
                                                                    // or the ad-channel filter is on.
                                                                    if (LiveVideoActivity.getPromptData(LiveVideoActivity.this) != null
                                                                            && !LiveHost.filterAdChannel()) {
                                                                        // The prompt type is unboxed, so it must not be null
                                                                        // here. Type 1 is a tip view, 2 a dialog and 3 full
                                                                        // screen, and any other value shows nothing.
                                                                        if (LiveVideoActivity.getPromptData(LiveVideoActivity.this).getPType().intValue() == 1) {
                                                                            // The tip view is created lazily once and reused for
                                                                            // later prompts, with only its data replaced.
                                                                            if (LiveVideoActivity.getPromptTipView(LiveVideoActivity.this) == null) {
                                                                                LiveVideoActivity.setPromptTipView(LiveVideoActivity.this,
                                                                                        new PromtTipView(LiveVideoActivity.this));
                                                                            }
                                                                            LiveVideoActivity.getPromptTipView(LiveVideoActivity.this)
                                                                                    .setData(LiveVideoActivity.getPromptData(LiveVideoActivity.this));
                                                                            PromptManager.getInstance().showTipView(
                                                                                    LiveVideoActivity.getPromptTipView(LiveVideoActivity.this),
                                                                                    LiveVideoActivity.getBufferContainer(LiveVideoActivity.this),
                                                                                    LiveVideoActivity.getPromptData(LiveVideoActivity.this),
                                                                                    LiveVideoActivity.getCurrentStreamState(LiveVideoActivity.this),
                                                                                    new PromptManager.Listener() {
                                                                                        @Override
                                                                                        public void onClosed() {
                                                                                            // Closing the tip passes null to showTitle.
                                                                                            // Confirming it triggers the login-state change.
                                                                                            LiveVideoActivity.showTitle(LiveVideoActivity.this, null);
                                                                                        }

                                                                                        @Override
                                                                                        public void onConfirmed() {
                                                                                            LiveVideoActivity.onLoginStateChange(LiveVideoActivity.this);
                                                                                        }
                                                                                    });
                                                                            break;
                                                                        }
                                                                        if (LiveVideoActivity.getPromptData(LiveVideoActivity.this).getPType().intValue() == 2) {
                                                                            PromptManager promptManager = PromptManager.getInstance();
                                                                            LiveVideoActivity activity = LiveVideoActivity.this;
                                                                            promptManager.showDialog(activity, LiveVideoActivity.getPromptData(activity),
                                                                                    LiveVideoActivity.getCurrentStreamState(LiveVideoActivity.this));
                                                                            break;
                                                                        }
                                                                        if (LiveVideoActivity.getPromptData(LiveVideoActivity.this).getPType().intValue() == 3) {
                                                                            PromptManager promptManager = PromptManager.getInstance();
                                                                            LiveVideoActivity activity = LiveVideoActivity.this;
                                                                            promptManager.showFullScreen(activity, LiveVideoActivity.getPromptData(activity),
                                                                                    LiveVideoActivity.getCurrentStreamState(LiveVideoActivity.this));
                                                                        }
                                                                        break;
                                                                    }
                                                                    return;
                                                                case 1864:
                                                                    {
                                                                        // Does nothing without a playing channel, or while a
                                                                        // pay dialog is already visible, so a second
                                                                        // trial-end cannot stack on top of the first.
                                                                        if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayingChannel() == null) {
                                                                            return;
                                                                        }
                                                                        if (LiveVideoActivity.getPayDialog(LiveVideoActivity.this) != null
                                                                                && LiveVideoActivity.getPayDialog(LiveVideoActivity.this).isShowing()) {
                                                                            return;
                                                                        }
                                                                        ConfigStore.recordTrialJump(LiveVideoActivity.getPlayerController(LiveVideoActivity.this),
                                                                                "\u8bd5\u770b\u540e\u76f4\u63a5\u8df3\u8f6c\u5957\u9910\u9875");
                                                                        // Time and channel are read before playback is
                                                                        // stopped. The trial state below uses this captured
                                                                        // time.
                                                                        long playTime = LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlaybackTime();
                                                                        ChannelGroupOuterClass.Channel channel =
                                                                                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayingChannel();
                                                                        // The trial is marked over and playback blocked
                                                                        // before the player stops and the trial views are
                                                                        // hidden.
                                                                        LiveVideoActivity.setTrialPlaying(LiveVideoActivity.this, false);
                                                                        LiveVideoActivity.setPlaybackBlocked(LiveVideoActivity.this, true);
                                                                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this).stopPlayback();
                                                                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setPauseState(true);
                                                                        LiveVideoActivity.hideTrialViews(LiveVideoActivity.this);
                                                                        LiveVideoActivity activity = LiveVideoActivity.this;
                                                                        // Outside direct playback, progress is saved and the
                                                                        // end action decides what follows. In direct
                                                                        // playback, the app-ready check is made first and
                                                                        // playback restarts at the captured time.
                                                                        if (!activity.directPlayback) {
                                                                            int trialState;
                                                                            // 2 when the watched position is already past the current time, else 1
                                                                            if (playTime > TimeManager.getInstance().now()) {
                                                                                trialState = 2;
                                                                            } else {
                                                                                trialState = 1;
                                                                            }
                                                                            // The saved position is read again here, after the
                                                                            // stop, rather than taken from the captured
                                                                            // playTime.
                                                                            VideoPlayerManager.of(LiveVideoActivity.this)
                                                                                    .saveProgress(channel.getId(), channel.getName(),
                                                                                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlaybackTime());
                                                                            int endAction = ConfigStore.getInstance().getEndAction();
                                                                            String productUrl = ConfigStore.getInstance().getProductUrl();
                                                                            String productCode = ConfigStore.getInstance().getProductCode();
                                                                            AppLogger.info("LiveVideoActivity", "MSG_SHOW_PLAYBACKGROUND:" + endAction);
                                                                            // Any other queued 1864 is dropped and the callback
                                                                            // cleared, so one trial end acts only once.
                                                                            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1864);
                                                                            PlaybackController2.getInstance().setCallback(null);
                                                                            // End action 1 opens the package menu, 2 opens the
                                                                            // product dialog, and any other value only saves
                                                                            // progress.
                                                                            if (endAction == 1) {
                                                                                String adPosition = VideoPlayerManager.of(LiveVideoActivity.this).getAdPosition(trialState);
                                                                                Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
                                                                                intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
                                                                                intent.putExtra("com.ralredor.base.param.AD_POSITION", adPosition);
                                                                                intent.putExtra("com.ralredor.base.param.MENU_PRODUCT_CODE", productCode);
                                                                                LocalBroadcaster.of(LiveVideoActivity.this).send(intent);
                                                                                break;
                                                                            }
                                                                            if (endAction == 2) {
                                                                                LiveVideoActivity.this.showProductDialog(productUrl, trialState, productCode);
                                                                            }
                                                                            break;
                                                                        }
                                                                        // If the app-ready check is true, nothing is saved
                                                                        // or restarted.
                                                                        if (LiveVideoActivity.isAppReady(activity)) {
                                                                            return;
                                                                        }
                                                                        VideoPlayerManager.of(LiveVideoActivity.this)
                                                                                .saveProgress(channel.getId(), channel.getName(),
                                                                                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlaybackTime());
                                                                        LiveVideoActivity activity1 = LiveVideoActivity.this;
                                                                        // Restarts the same channel at the captured time,
                                                                        // not at the position read after stopping.
                                                                        LiveVideoActivity.startPlayback(activity1,
                                                                                LiveVideoActivity.getPlayerController(activity1).getPlayingChannel().getId(), playTime,
                                                                                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayingChannel().getName());
                                                                        break;
                                                                    }
                                                                case 1865:
                                                                    {
                                                                        // Undoes the flags set by 1864 and starts the
                                                                        // countdown from the trial end time and the current
                                                                        // playback time.
                                                                        LiveVideoActivity.setTrialPlaying(LiveVideoActivity.this, true);
                                                                        LiveVideoActivity.setPlaybackBlocked(LiveVideoActivity.this, false);
                                                                        LiveVideoActivity activity = LiveVideoActivity.this;
                                                                        activity.startTrialCountdown(LiveVideoActivity.getTrialEndTime(activity),
                                                                                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlaybackTime());
                                                                        break;
                                                                    }
                                                                case 2313:
                                                                    if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this) != null
                                                                            && !LiveVideoActivity.isPlayPermitted(LiveVideoActivity.this)) {
                                                                        // A pending message 9 is removed so the full-screen
                                                                        // loading is not followed by a channel-end call.
                                                                        LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(9);
                                                                        LiveVideoActivity.this.showFullScreenLoading();
                                                                    }
                                                                    break;
                                                                case 2402:
                                                                    // Type 2 is the interval popup scheduled by message
                                                                    // 100.
                                                                    PlayRecordManager.getInstance().showPayPopup(2,
                                                                            LiveVideoActivity.getHdData(LiveVideoActivity.this),
                                                                            LiveVideoActivity.isPlayerPrepared(LiveVideoActivity.this));
                                                                    break;
                                                                default:
                                                                    switch (what) {
                                                                        case 16:
                                                                            // Mode 2 and mode 1 each set their own label. Any
                                                                            // other mode leaves the label as it is.
                                                                            if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayMode() == 2) {
                                                                                LiveVideoActivity.getPlayBackStateView(LiveVideoActivity.this)
                                                                                        .setText("", "\u56de\u770b\u4e2d");
                                                                                break;
                                                                            }
                                                                            if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayMode() == 1) {
                                                                                LiveVideoActivity.getPlayBackStateView(LiveVideoActivity.this)
                                                                                        .setText("", "\u4f1a\u5458\u62a2\u5148\u770b\u4e2d");
                                                                            }
                                                                            break;
                                                                        case 17:
                                                                            {
                                                                                NavigationUtils.recordEvent("buffer");
                                                                                break;
                                                                            }
                                                                        case 18:
                                                                            LiveVideoActivity.this.hideAdContainer();
                                                                            break;
                                                                        default:
                                                                            {
                                                                                // Fallback delay for the interval pay popup when its
                                                                                // configured time is 4 seconds or less.
                                                                                long minPopupDelay = 1000L;
                                                                                switch (what) {
                                                                                    case 20:
                                                                                        // Runs only when the current channel is VIP-locked
                                                                                        // and the live lock holds. The order is tear down
                                                                                        // the source, records, ad cache and trial state,
                                                                                        // reset the player, then restart, so the restart
                                                                                        // sees cleared state.
                                                                                        if (AppSettings.getInstance().isVipLocked(PlayerController.getCurrentChannel())
                                                                                                && LiveVideoActivity.isLiveLocked(LiveVideoActivity.this)) {
                                                                                            LiveVideoActivity.setCurrentMatch(LiveVideoActivity.this, "");
                                                                                            ProgressBarHelper.of(LiveVideoActivity.this.getApplicationContext())
                                                                                                    .hide(LiveVideoActivity.getRootLayout(LiveVideoActivity.this));
                                                                                            PlaySourceManager.getInstance().stop();
                                                                                            PlayRecordManager.getInstance().reset();
                                                                                            AdCacheManager.getInstance().clear();
                                                                                            PlaySourceManager.getInstance().setActive(false);
                                                                                            AppSettings.getInstance().clearTrial(PlayerController.getCurrentChannel());
                                                                                            AppSettings.getInstance().clearTrialRecord(PlayerController.getCurrentChannel());
                                                                                            AppSettings.getInstance().unlockChannel(PlayerController.getCurrentChannel());
                                                                                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).resetPlayer();
                                                                                            LiveVideoActivity.this.updateVipViews();
                                                                                            LiveVideoActivity.onUnlock(LiveVideoActivity.this);
                                                                                            ToastUtils.cancel();
                                                                                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).restartPlay();
                                                                                            LiveVideoActivity.getPlayBackStateView(LiveVideoActivity.this).setVisibility(8);
                                                                                        }
                                                                                        break;
                                                                                    case 21:
                                                                                        LiveVideoActivity.this.showFloatingView();
                                                                                        break;
                                                                                    case 22:
                                                                                        // Dismissed only when a holder exists. A null holder
                                                                                        // makes this a no-op.
                                                                                        if (LiveVideoActivity.getChannelInfoHolder(LiveVideoActivity.this) != null) {
                                                                                            LiveVideoActivity.getChannelInfoHolder(LiveVideoActivity.this).dismiss();
                                                                                        }
                                                                                        break;
                                                                                    case 23:
                                                                                        // Toasts are disabled first, before the VIP check
                                                                                        // can return.
                                                                                        ToastUtils.setEnabled(false);
                                                                                        if (PlayerController.getCurrentChannel() != null) {
                                                                                            // The analytics event is sent only when a current
                                                                                            // channel exists.
                                                                                            Analytics.trackVipTrialEnd(PlayerController.getCurrentChannel().getName(),
                                                                                                    String.valueOf(UserSession.getInstance().getUserId()), "\u662f",
                                                                                                    ToastUtils.getEntrance());
                                                                                        }
                                                                                        // Logged-in VIP members keep playing and nothing is
                                                                                        // unlocked.
                                                                                        if (MemberManager.getInstance().isLoggedIn() && MemberManager.getInstance().isVip()) {
                                                                                            return;
                                                                                        }
                                                                                        // The current channel is dereferenced here without a
                                                                                        // null check, so it must be set when this message
                                                                                        // runs.
                                                                                        if (PlayerController.getCurrentChannel().getIsVip()
                                                                                                && LiveVideoActivity.isChannelLocked(LiveVideoActivity.this)) {
                                                                                            LiveVideoActivity.setCurrentMatch(LiveVideoActivity.this, "");
                                                                                            ProgressBarHelper.of(LiveVideoActivity.this.getApplicationContext())
                                                                                                    .hide(LiveVideoActivity.getRootLayout(LiveVideoActivity.this));
                                                                                            PlaySourceManager.getInstance().stop();
                                                                                            PlayRecordManager.getInstance().reset();
                                                                                            AdCacheManager.getInstance().clear();
                                                                                            PlaySourceManager.getInstance().setActive(false);
                                                                                            AppSettings.getInstance().unlockVipChannel(PlayerController.getCurrentChannel());
                                                                                            // Unlike message 20, this also resets the stream,
                                                                                            // pauses and pushes the new stream info before
                                                                                            // restarting.
                                                                                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).resetStream();
                                                                                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).resetPlayer();
                                                                                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setPauseState(true);
                                                                                            ToastUtils.cancel();
                                                                                            LiveVideoActivity activity = LiveVideoActivity.this;
                                                                                            activity.onStreamInfoChanged(LiveVideoActivity.getPlayerController(activity).getStreamInfo());
                                                                                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).restartPlay();
                                                                                            LiveVideoActivity.getPlayBackStateView(LiveVideoActivity.this).setVisibility(8);
                                                                                        }
                                                                                        break;
                                                                                    case 24:
                                                                                        {
                                                                                            // The countdown stops for logged-in VIP members and
                                                                                            // during time shift, and no further tick is posted
                                                                                            // in either case.
                                                                                            if (MemberManager.getInstance().isLoggedIn() && MemberManager.getInstance().isVip()) {
                                                                                                return;
                                                                                            }
                                                                                            if (LiveVideoActivity.this.getPlayerHelper().isTimeShifting()) {
                                                                                                return;
                                                                                            }
                                                                                            // The count is decremented before the check, so the
                                                                                            // label never shows 0. The tick that brings it to 0
                                                                                            // or below hides the container and stops re-posting.
                                                                                            LiveVideoActivity.decrementCountdown(LiveVideoActivity.this);
                                                                                            if (LiveVideoActivity.getCountdownSeconds(LiveVideoActivity.this) <= 0) {
                                                                                                LiveVideoActivity.getVideoContainer(LiveVideoActivity.this).setVisibility(8);
                                                                                                return;
                                                                                            }
                                                                                            LiveVideoActivity.getCountdownView(LiveVideoActivity.this)
                                                                                                    .setText(LiveVideoActivity.getCountdownSeconds(LiveVideoActivity.this) + "\u79d2");
                                                                                            // One tick per second while the count stays above
                                                                                            // zero.
                                                                                            sendEmptyMessageDelayed(24, 1000L);
                                                                                            break;
                                                                                        }
                                                                                    case 25:
                                                                                        // Status 1 is set only for a carousel channel that
                                                                                        // is in the carousel list, with carousel enabled and
                                                                                        // the trial view shown. All four must hold.
                                                                                        if (ChannelUtils.isLunboChannel(PlayerController.getCurrentChannel())
                                                                                                && CarouselManager.getInstance().contains(PlayerController.getCurrentChannel())
                                                                                                && AppSettings.getInstance().isCarouselEnabled()
                                                                                                && LiveVideoActivity.this.isHdTrialShown()) {
                                                                                            LiveVideoActivity.getStatusManager(LiveVideoActivity.this).updateStatus(1);
                                                                                        }
                                                                                        break;
                                                                                    default:
                                                                                        switch (what) {
                                                                                            case 83:
                                                                                                // Without a current channel no source is requested.
                                                                                                if (PlayerController.getCurrentChannel() != null) {
                                                                                                    PlaySourceManager.getInstance().requestSource(
                                                                                                            PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                                                                                                }
                                                                                                break;
                                                                                            case 84:
                                                                                                if (LiveVideoActivity.getHdData(LiveVideoActivity.this) != null
                                                                                                        && PlayerController.getCurrentChannel() != null
                                                                                                        && !LiveVideoActivity.checkIsPlaying(LiveVideoActivity.this)
                                                                                                        && !LiveVideoActivity.this.isHdTrialShown()) {
                                                                                                    LiveVideoActivity.this.dismissPopups();
                                                                                                    // For data index other than 1 the popup shows once
                                                                                                    // per HD data, guarded by the hasPopNormalWatch
                                                                                                    // flag. For index 1 it shows on every message, and
                                                                                                    // the channel is only marked shown while the flag is
                                                                                                    // still false.
                                                                                                    if (LiveVideoActivity.getDataIndex(LiveVideoActivity.this) != 1) {
                                                                                                        if (LiveVideoActivity.getHdData(LiveVideoActivity.this).isHasPopNormalWatch()) {
                                                                                                            return;
                                                                                                        }
                                                                                                        TrialRecorder.getInstance().markShown(PlayerController.getCurrentChannel().getId());
                                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this).setHasPopNormalWatch(true);
                                                                                                        // Trigger 2 also schedules the timeout (message 105)
                                                                                                        // after the trial-show time. For example, 15 seconds
                                                                                                        // posts it after 15,000 ms.
                                                                                                        if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getTrigger() == 2) {
                                                                                                            LiveVideoActivity.getUiHandler(LiveVideoActivity.this)
                                                                                                                    .sendEmptyMessageDelayed(105,
                                                                                                                            LiveVideoActivity.getHdData(LiveVideoActivity.this).getTrialShowTime() * 1000);
                                                                                                        }
                                                                                                    } else if (!LiveVideoActivity.getHdData(LiveVideoActivity.this).isHasPopNormalWatch()) {
                                                                                                        TrialRecorder.getInstance().markShown(PlayerController.getCurrentChannel().getId());
                                                                                                    }
                                                                                                    LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                                                    PlayRecordManager.getInstance().showPayPopup(
                                                                                                            LiveVideoActivity.getDataIndex(LiveVideoActivity.this) == 1 ? 1 : defaultPopupType,
                                                                                                            LiveVideoActivity.getHdData(LiveVideoActivity.this),
                                                                                                            LiveVideoActivity.isPlayerPrepared(LiveVideoActivity.this));
                                                                                                    break;
                                                                                                }
                                                                                                // When the guard fails, the flags are cleared only
                                                                                                // for data index other than 1.
                                                                                                if (LiveVideoActivity.getDataIndex(LiveVideoActivity.this) != 1) {
                                                                                                    LiveVideoActivity.setBuffered(LiveVideoActivity.this, false);
                                                                                                    LiveVideoActivity.setPlaying(LiveVideoActivity.this, false);
                                                                                                }
                                                                                                return;
                                                                                            case 85:
                                                                                                ChannelTipManager.getInstance().showTip(PlayerController.getCurrentChannel(), LiveVideoActivity.this);
                                                                                                break;
                                                                                            default:
                                                                                                switch (what) {
                                                                                                    case 98:
                                                                                                        // Scheduled by message 88. Data index 2 skips the
                                                                                                        // stop and the tip.
                                                                                                        if (LiveVideoActivity.getDataIndex(LiveVideoActivity.this) != 2) {
                                                                                                            LiveVideoActivity.this.getPlayerHelper().stopPlayback();
                                                                                                            InfoLogger.logTrialEnd();
                                                                                                            LiveVideoActivity.this.showSwitchRateTip(2);
                                                                                                        }
                                                                                                        break;
                                                                                                    case 99:
                                                                                                        // Posted 3,000 ms after the switch tip in message
                                                                                                        // 100.
                                                                                                        LiveVideoActivity.getSwitchTipView(LiveVideoActivity.this).setVisibility(8);
                                                                                                        break;
                                                                                                    case 100:
                                                                                                        // Branches are tried in order and the first match
                                                                                                        // returns. The order runs trial countdown, VIP video
                                                                                                        // reset, buffered-trial popup, pay page, then switch
                                                                                                        // tip.
                                                                                                        if (LiveVideoActivity.isLoading(LiveVideoActivity.this)
                                                                                                                && !MemberManager.getInstance().hasRights()
                                                                                                                && !LiveVideoActivity.this.isOverlayShowing()) {
                                                                                                            long playTime = LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlaybackTime();
                                                                                                            // remaining trial seconds after what has already been watched
                                                                                                            int max = Math.max(0,
                                                                                                                    ConfigStore.getInstance().getTrialSeconds()
                                                                                                                            - (int) (LiveVideoActivity.getPlayerController(LiveVideoActivity.this)
                                                                                                                            .getWatchedDuration() / 1000L));
                                                                                                            long endTime = ConfigStore.getInstance()
                                                                                                                    .getTrialEndTime(LiveVideoActivity.getPlayerController(LiveVideoActivity.this)
                                                                                                                            .getPlayingChannel().getId(), max);
                                                                                                            LiveVideoActivity.this.startTrialCountdown(endTime, playTime);
                                                                                                            return;
                                                                                                        }
                                                                                                        // Logged-in VIP-video viewers without rights, with
                                                                                                        // the trial view hidden and the controller enabled,
                                                                                                        // get a reset instead of a popup.
                                                                                                        if (ChannelUtils.isVipVideo(LiveVideoActivity.this.getPlayerHelper().getPlayingChannel())
                                                                                                                && !LiveVideoActivity.this.isHdTrialShown()
                                                                                                                && PlaybackController2.getInstance().enabled
                                                                                                                && MemberManager.getInstance().isLoggedIn()
                                                                                                                && !MemberManager.getInstance().hasRights()) {
                                                                                                            LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                                                            PlaybackController2.getInstance().reset();
                                                                                                            return;
                                                                                                        }
                                                                                                        // The remaining branches need the trial switch on
                                                                                                        // and HD data present. Otherwise the message ends
                                                                                                        // here.
                                                                                                        if (TrialSwitch.getInstance().isEnabled()
                                                                                                                && LiveVideoActivity.getHdData(LiveVideoActivity.this) != null) {
                                                                                                            // The buffered popup fires only while the current
                                                                                                            // time is still before the last tick time.
                                                                                                            if (LiveVideoActivity.isBuffered(LiveVideoActivity.this)
                                                                                                                    && TimeManager.getInstance().now()
                                                                                                                    < LiveVideoActivity.getLastTickTime(LiveVideoActivity.this)
                                                                                                                    && !LiveVideoActivity.this.isHdTrialShown()) {
                                                                                                                LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                                                                PlayRecordManager.getInstance().showPayPopup(
                                                                                                                        LiveVideoActivity.getDataIndex(LiveVideoActivity.this) == 1 ? 1 : defaultPopupType,
                                                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this),
                                                                                                                        LiveVideoActivity.isPlayerPrepared(LiveVideoActivity.this));
                                                                                                                return;
                                                                                                            }
                                                                                                            if (LiveVideoActivity.isPlaying(LiveVideoActivity.this)
                                                                                                                    && !PayState.getInstance().isPaying()) {
                                                                                                                PlayRecordManager.getInstance().openPayPage(
                                                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this).getUrl(),
                                                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this).getType(),
                                                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this).getJumpTime(),
                                                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this).getEndJump(),
                                                                                                                        LiveVideoActivity.getHdData(LiveVideoActivity.this).getRightsUrl());
                                                                                                                return;
                                                                                                            }
                                                                                                            // getAdContainer is used as a condition here, and
                                                                                                            // the switch tip shows only while it is true and
                                                                                                            // nothing is playing.
                                                                                                            if (LiveVideoActivity.getAdContainer(LiveVideoActivity.this)
                                                                                                                    && !LiveVideoActivity.this.isHdTrialShown()
                                                                                                                    && !LiveVideoActivity.checkIsPlaying(LiveVideoActivity.this)
                                                                                                                    && !LiveVideoActivity.isAppReady(LiveVideoActivity.this)) {
                                                                                                                LiveVideoActivity activity = LiveVideoActivity.this;
                                                                                                                activity.showSwitchRateTip(LiveVideoActivity.getDataIndex(activity));
                                                                                                                LiveVideoActivity.setRetrying(LiveVideoActivity.this, false);
                                                                                                                LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                                                                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(99, 3000L);
                                                                                                                // Schedules the interval popup (message 2402) 4
                                                                                                                // seconds early. For example, 10 s gives (10 - 4) *
                                                                                                                // 1000 = 6,000 ms, while 3 s or 4 s falls back to
                                                                                                                // 1,000 ms. A value of 0 or less schedules nothing.
                                                                                                                if (LiveVideoActivity.getHdData(LiveVideoActivity.this).getPayIntervalShowTime() > 0) {
                                                                                                                    LiveVideoActivity.getUiHandler(LiveVideoActivity.this)
                                                                                                                            .sendEmptyMessageDelayed(2402,
                                                                                                                                    LiveVideoActivity.getHdData(LiveVideoActivity.this).getPayIntervalShowTime() > 4
                                                                                                                                            ? (LiveVideoActivity.getHdData(LiveVideoActivity.this).getPayIntervalShowTime() - 4) * 1000
                                                                                                                                            : minPopupDelay);
                                                                                                                }
                                                                                                                LiveVideoActivity.setAdDelayed(LiveVideoActivity.this, false);
                                                                                                            }
                                                                                                            break;
                                                                                                        }
                                                                                                        return;
                                                                                                    default:
                                                                                                        switch (what) {
                                                                                                            case 1281:
                                                                                                                // The current source is stopped and cleared before
                                                                                                                // the controller starts full play, so the two never
                                                                                                                // play at once.
                                                                                                                LiveVideoActivity.this.getPlayerHelper().stopPlayback();
                                                                                                                LiveVideoActivity.this.getPlayerHelper().clearSource();
                                                                                                                PlaybackController2.getInstance().setListener(null);
                                                                                                                PlaybackController2.getInstance().setFullPlay(true);
                                                                                                                PlaybackController2.getInstance().start();
                                                                                                                break;
                                                                                                            case 1282:
                                                                                                                PlaybackController2.getInstance().refresh();
                                                                                                                break;
                                                                                                            case 1283:
                                                                                                                {
                                                                                                                    PlaybackController2 controller = PlaybackController2.getInstance();
                                                                                                                    long position = controller.getResumePosition();
                                                                                                                    // A positive resume position seeks there. 0 or a
                                                                                                                    // negative value resets the controller instead.
                                                                                                                    if (position > 0L) {
                                                                                                                        LiveVideoActivity.this.getPlayerHelper().seekTo(position);
                                                                                                                        break;
                                                                                                                    }
                                                                                                                    controller.reset();
                                                                                                                    break;
                                                                                                                }
                                                                                                            default:
                                                                                                                break;
                                                                                                        }
                                                                                                        break;
                                                                                                }
                                                                                                break;
                                                                                        }
                                                                                        break;
                                                                                }
                                                                                break;
                                                                            }
                                                                    }
                                                                    break;
                                                            }
                                                        } else {
                                                            // Message 1157 shows the channel name as a subtitle.
                                                            LiveVideoActivity activity = LiveVideoActivity.this;
                                                            activity.showSubtitle(activity.channelName);
                                                        }
                                                    } else {
                                                        LiveVideoActivity activity = LiveVideoActivity.this;
                                                        // Message 1156 shows the stored notice with its
                                                        // duration and type.
                                                        activity.showNoticeTip(activity.noticeText, LiveVideoActivity.getNoticeDuration(activity),
                                                                LiveVideoActivity.getNoticeType(LiveVideoActivity.this));
                                                    }
                                                } else {
                                                    // Message 839 opens the pay dialog with argument 1.
                                                    PayDialogFragment.newInstance(1)
                                                            .show(LiveVideoActivity.this.getSupportFragmentManager(), PayDialogFragment.TAG);
                                                }
                                            } else {
                                                PowerProduceFragment.newInstance()
                                                        .show(LiveVideoActivity.this.getSupportFragmentManager(), "PowerProduceFragment");
                                            }
                                        } else {
                                            // Message 818 hides the progress tip. It is posted by
                                            // 817 after the same delay that 817 used.
                                            LiveVideoActivity.getProgressTipView(LiveVideoActivity.this).hideProgress();
                                        }
                                    } else {
                                        // Message 817 caps the progress display at 5,000 ms. For
                                        // example, 3,200 ms remaining gives a 3,200 ms delay and
                                        // 12,000 ms gives 5,000 ms. A value of 0 or less is
                                        // delivered at once, because Handler treats a negative
                                        // delay as 0.
                                        long remaining = LiveVideoActivity.getRemainingTime(LiveVideoActivity.this);
                                        long delay = 5000L;
                                        if (remaining < 5000L) {
                                            delay = LiveVideoActivity.getRemainingTime(LiveVideoActivity.this);
                                        }
                                        LiveVideoActivity.getProgressTipView(LiveVideoActivity.this)
                                                .showProgress(LiveVideoActivity.getProgressTarget(LiveVideoActivity.this), delay);
                                        sendEmptyMessageDelayed(818, delay);
                                    }
                                } else {
                                    // Message 7 clears the time text only when the view exists.
                                    // The menu-close step runs only when a fragment can be shown.
                                    if (LiveVideoActivity.getTimeView(LiveVideoActivity.this) != null) {
                                        LiveVideoActivity.getTimeView(LiveVideoActivity.this).setText("");
                                    }
                                    if (LiveVideoActivity.this.canShowFragment()) {
                                        LiveVideoActivity.onMenuClosed(LiveVideoActivity.this);
                                    }
                                }
                            } else {
                                // Message 6 clears the time text first.
                                if (LiveVideoActivity.getTimeView(LiveVideoActivity.this) != null) {
                                    LiveVideoActivity.getTimeView(LiveVideoActivity.this).setText("");
                                }
                                PageRecord record = NavigationUtils.getTopRecord();
                                if (record != null) {
                                    // The page reference may already be cleared. get() then
                                    // returns null and the instanceof check is false, so no event
                                    // is recorded.
                                    WeakReference pageRef = record.pageRef;
                                    if (pageRef != null && pageRef.get() instanceof BootChooseDialog) {
                                        NavigationUtils.recordEvent("login_menudialog");
                                    }
                                }
                                // The toast and the stream reload need a showable fragment.
                                // message.obj is cast to String, so the sender must put a String,
                                // or null, there.
                                if (LiveVideoActivity.this.canShowFragment()) {
                                    ToastUtils.show((String) message.obj);
                                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).reloadStream(1);
                                }
                            }
                        } else {
                            // Message 5 does nothing without a current channel.
                            ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                            if (channel != null) {
                                AppLogger.info("LiveVideoActivity", "track live :" + channel.getName());
                                PreferenceUtils.trackChannelPlay(LiveVideoActivity.this.getApplicationContext(),
                                        PlayerController.getCurrentCategoryIndex(), channel);
                                // Favorites mode uses a fixed category name. Otherwise the
                                // channel's group name is used, and a missing group leaves the
                                // name empty.
                                if (PlayerController.isFavoriteMode()) {
                                    categoryName = "\u6536\u85cf\u9891\u9053";
                                } else {
                                    ChannelGroupOuterClass.ChannelGroup group = LiveVideoActivity.getChannelManager(LiveVideoActivity.this)
                                            .findGroup(channel);
                                    if (group != null) {
                                        categoryName = group.getName();
                                    }
                                }
                                AppLogger.info("LiveVideoActivity", "categoryname:" + categoryName);
                                if (!TextUtils.isEmpty(categoryName)) {
                                    PreferenceUtils.trackEvent(LiveVideoActivity.this.getApplicationContext(),
                                            "category_play_times", categoryName);
                                }
                            }
                        }
                    } else {
                        // Message 4 hides the higher loading view.
                        LiveVideoActivity.getHigherGhLoadingView(LiveVideoActivity.this).hideLoading();
                    }
                } else {
                    // Message 3 is a 30-minute task loop. With no current task, it checks again in
                    // 1,800,000 ms.
                    TaskInfo info = TaskManager.getInstance().getCurrentTask();
                    if (info == null) {
                        LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(3, 1800000L);
                    } else if (!info.isCompleted()) {
                        TaskManager.getInstance().completeTask(info.getCode(), new TaskCallback() {
                            private void showReward(TaskInfo info) {
                                LiveVideoActivity.this.showTaskReward(info);
                            }

                            @Override
                            public void onFailure() {
                                // Failure keeps the loop alive with the same 30-minute retry.
                                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(3, 1800000L);
                            }

                            @Override
                            public void onSuccess(TaskInfo result) {
                                // The reward is posted onto the content layout's queue rather than
                                // shown inside the callback. The next check is then scheduled 30
                                // minutes out.
                                LiveVideoActivity.getContentLayout(LiveVideoActivity.this).post(() -> showReward(result));
                                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(3, 1800000L);
                            }
                        }, 0);
                    }
                }
            }
        };
    }
}
