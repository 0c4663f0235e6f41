package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.core.ui.widget.TvLiveProgressBar;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.load.FullScreenLoadingView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.promt.PromtTipView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.timeshift.StreamDefinitionView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.entity.AdHideEvent;
import com.ralredor.tvcore.entity.ParentRequest;
import com.ralredor.tvcore.entity.PromtEntity;
import com.ralredor.tvcore.entity.PromtMatchSuccess;
import com.ralredor.tvcore.entity.VipStateSync;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ugc.UsbReceiver;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.ralredor.tvcore.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import shared.PlaybackController;
import shared.StatusManager;
import shared.ActivityCallback;
import shared.PlayerListener;
import shared.LocalBroadcastHelper;
import shared.PlaybackInterface;
import shared.ChannelPresenter;
import shared.LoadingController;
import shared.ChannelEventListener;
import shared.CoverImageProvider;
import shared.ChannelListView;
import shared.AdFragment;
import shared.ChannelMessageHandler;
import shared.PayChannelChangeEvent;
import shared.AppLogger;
import shared.VipManager;
import shared.AppStateManager;
import shared.PlayStateHelper;
import shared.AdPresenter;
import shared.ChannelListener;
import shared.PopupFragment;
import shared.BannerController;
import shared.PlaySourceManager;
import shared.StreamHelper;
import shared.MenuController;
import shared.LifecycleListener;
import shared.EpgManager;
import shared.PlayerEventListener;
import shared.PlayerHelper;
import shared.TimerHelper;
import shared.TvAdManager;
import shared.DialogManager;
import shared.ViewTracker;
import shared.PlayInfoHelper;
import shared.ChannelManager;
import shared.InfoLogger;
import shared.ChannelSwitcher;
import shared.PlayerStateListener;
import shared.PlayerController;
import shared.AppContext;
import shared.PlayerCallback;
import shared.RedEnvelopeHelper;
import shared.PlayerStats;
import shared.PlayerState;
import shared.MemberListener;
import shared.ChannelDataStore;
import shared.PlayerConfig;
import shared.BufferHelper;
import shared.AdTracker;
import shared.AppSettings;
import shared.ChannelDataManager;
import shared.ExitHelper;
import shared.ProgressBarHelper;
import shared.TimeManager;
import shared.PlayerView;
import shared.ChannelCallback;
import shared.LoginHelper;
import shared.BackLiveIntercept;
import shared.ChannelHelper;
import shared.ConnectionListener;
import shared.PlayerHost;
import shared.ViewListener;
import shared.LifecycleCallback;
import shared.ImageLoader;

/**
 * The live TV playback screen. It holds the player view and its overlays (loading, pay QR, ads,
 * cover, menus), and it registers the broadcast receivers below to react to app-wide events.
 */
public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlaybackCallback, PlayerController.ChannelStateCallback, LifecycleListener, ConnectionListener.ConnectionCallback, LifecycleCallback, PlayerController.StreamCallback, PlayerController.HomeCallback, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.PayCallback, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {

    /**
     * Forwards a positive screen delay from a broadcast to applyScreenDelay.
     */
    public class ScreenDelayReceiver extends BroadcastReceiver {
        public ScreenDelayReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // equalsIgnoreCase returns false for a null action, so an intent without an action is
            // dropped.
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // A missing extra yields -1, which is widened to long. Only a strictly positive
                // delay gets forwarded, so a missing, zero or negative value is ignored.
                long delay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (delay > 0L) {
                    LiveVideoActivity.onScreenDelay(LiveVideoActivity.this, delay);
                }
            }
        }
    }

    /**
     * Triggers the upgrade handling when the upgrade action arrives.
     */
    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            // The log line above runs for every intent delivered, even when the action does not
            // match.
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    /**
     * On the red envelope action, records the receipt and then shows menu options.
     */
    public class RedEnvelopeReceiver extends BroadcastReceiver {
        public RedEnvelopeReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "ReceiveRedEnveReceiver");
            if (!"action_receive_red_enve".equals(intent.getAction())) {
                return;
            }

            RedEnvelopeHelper.receive(LiveVideoActivity.this.getApplicationContext());
            // Runs only after the red envelope receipt has been handed to RedEnvelopeHelper.
            LiveVideoActivity.showMenuOptions(LiveVideoActivity.this, new String[]{"1", "-1"}, "\u652f\u4ed8\u7ed3\u679c");
        }
    }

    /**
     * Tells the player view that child mode changed. The player view is not null-checked here.
     */
    public class ChildModelReceiver extends BroadcastReceiver {
        public ChildModelReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).onChildModelChanged();
            }
        }
    }

    /**
     * Answers recommendation requests only for the channel currently set on PlayerController.
     */
    public class ChannelRecommendReceiver extends BroadcastReceiver {
        public ChannelRecommendReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // This is the only receiver here that guards against a null intent.
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND")
                    && intent.hasExtra("channelId")) {
                String stringExtra = intent.getStringExtra("channelId");
                // A recommendation is requested only when the extra is non-empty and equals the id
                // of the current channel. An id for any other channel is ignored.
                if (!TextUtils.isEmpty(stringExtra) && TextUtils.equals(stringExtra, PlayerController.getCurrentChannel().getId())) {
                    PlaySourceManager.getInstance().requestRecommend(PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                }
            }
        }
    }

    /**
     * Shows a short toast for bind and unbind results. Any other action is ignored.
     */
    public class VoiceBindReceiver extends BroadcastReceiver {
        public VoiceBindReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "LinkReceiver");
            if (!"ACTION_VOICE_BIND".equals(intent.getAction())) {
                return;
            }

            String actionName = intent.getStringExtra("ACTION_NAME");
            // Any other action name, including a missing one, shows no toast.
            if ("ACTION_NAME_VOICE_BIND".equals(actionName)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "\u7ed1\u5b9a\u6210\u529f", Toast.LENGTH_SHORT).show();
            } else if ("ACTION_NAME_VOICE_REMOVE".equals(actionName)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "\u89e3\u7ed1\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Routes the event state action to the network change handling.
     */
    public class EventStateReceiver extends BroadcastReceiver {
        public EventStateReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.EVENT_STATE".equals(intent.getAction())) {
                LiveVideoActivity.handleNetworkChange(LiveVideoActivity.this);
            }
        }
    }

    public Toast toast;
    public AdInfoBridge adInfoBridge;
    public boolean adBannerShown;
    public TvLiveProgressBar progressBar;
    public LinearLayout channelInfoLayout;
    public boolean adPlaying;
    public boolean installing;
    public TextView channelNumberText;
    public PlayerHelper playerHelper;
    public long lastSwitchTime;
    public PlayerStats playerStats;
    public TextView channelNameText;
    public PlayInfoHelper playInfoHelper;
    public FullScreenLoadingView fullScreenLoadingView;
    public PromtTipView promtTipView;
    public TextView infoText;
    public AdTracker adTracker;
    public LinearLayout contentLayout;
    public PopupFragment popupFragment;
    public RelativeLayout rootLayout;
    public StreamHelper streamHelper;
    public View coverView;
    public AlbumEntity albumEntity;
    public ImageView logoImage;
    public AdFragment adFragment;
    public View bottomView;
    public long playStartTime;
    public PlayBackStateView playBackStateView;
    public ChannelManager channelManager;
    public boolean streamLoaded;
    public String sourceUrl;
    public TextView tipText;
    public ChannelBackgroundView channelBackgroundView;
    public AdPresenter adPresenter;
    public SvideoTipView svideoTipView;
    public PayChannelQrView payChannelQrView;
    public ChannelListView channelListView;
    public TextView percentText;
    public TimeManager timeManager;
    public PayChannelQrNewView payChannelQrNewView;
    public ViewGroup contentContainer;
    public FrameLayout playerContainer;
    public GlobalSwitchConfig globalSwitchConfig;
    public SvideoPlayerView svideoPlayerView;
    public RelativeLayout mainLayout;
    public PlaybackController playbackController;
    public PlayerConfig playerConfig;
    public TextView bufferText;
    public DialogManager dialogManager;
    public BannerController bannerController;
    public FrameLayout adContainer;
    public ImageView closeImage;
    public VoiceBindReceiver voiceBindReceiver;
    public BackLiveIntercept backLiveIntercept;
    public long lastPayTime;
    public BackGroundLoginView backGroundLoginView;
    public FrameLayout payContainer;
    // When set, the next pay channel change does not replay the current channel
    public boolean skipPayChannelReload;
    public PlayerActionReceiver playerActionReceiver;
    public StreamDefinitionView streamDefinitionView;
    public FrameLayout loginContainer;
    public ChannelActionReceiver channelActionReceiver;
    public PayChannelAdView payChannelAdView;
    public FrameLayout songContainer;
    public TimerHelper timerHelper;
    public ChannelMessageHandler channelMessageHandler;
    public int selectedIndex;
    public VoiceTipReceiver voiceTipReceiver;
    public ViewGroup rootContainer;
    public ChannelHelper channelHelper;
    public String currentGroupId;
    public ChannelRecommendReceiver channelRecommendReceiver;
    public MenuController menuController;
    public boolean created;
    public PromtEntity.DataBean promtData;
    public ChildModelReceiver childModelReceiver;
    public EpgManager epgManager;
    public FrameLayout albumContainer;
    /**
     * Held weakly, so this field does not keep the callback reachable.
     */
    public WeakReference<ChannelCallback> channelCallbackRef;
    public int promtCount;
    public FrameLayout missingPageContainer;
    public PluginProductReceiver pluginProductReceiver;
    public ChannelDataStore channelDataStore;
    public FrameLayout adBannerLayout;
    public ChannelPresenter channelPresenter;
    public boolean appointing;
    public ImageView coverImage;
    public ChannelGroupOuterClass.Channel currentChannel;
    public FrameLayout adViewContainer;
    public ImageView leftArrowView;
    public LoginHelper loginHelper;
    public ImageView bufferImage;
    public ConnectionListener connectionListener;
    public RedEnvelopeReceiver redEnvelopeReceiver;
    public ChannelSwitchTask channelSwitchTask;
    public AdJump adJump;
    public String lastChannelId;
    public BuglyUpgradeReceiver buglyUpgradeReceiver;
    public int channelNumber;
    public FrameLayout coverContainer;
    public long lastRecordTime;
    public ScreenDelayReceiver screenDelayReceiver;
    public boolean switching;
    public FrameLayout dslMsgContainer;
    public long lastAdTime;
    public Animation limitTextAnimation;
    public PlayerView playerController;
    public LoadingController loadingController;
    public String channelName;
    public FrameLayout dslInfoBannerContainer;
    public AppSettings appSettings;
    public String pendingChannelId;
    public String lastChannelName;
    public FrameLayout topContainer;
    public UsbReceiver usbReceiver;
    public DownloadApkView downloadApkView;
    public String lastChannelTag;
    public FrameLayout bottomContainer;
    public EventStateReceiver eventStateReceiver;
    public long lastCheckTime;
    public String adPositionId;
    public View maskView;
    public ActionDialogReceiver actionDialogReceiver;
    public TextView installPercentText;
    public int channelChangeCount;
    public FrameLayout floatContainer;
    public CountdownView countdownView;
    public PlaybackActionReceiver playbackActionReceiver;
    public ImageView errorImage;
    public int retryCount;
    public StreamInvalidReceiver streamInvalidReceiver;
    public ImageView qrImage;
    public TvAdManager tvAdManager;
    public int pageIndex;
    public TextView countdownText;
    public PayResultReceiver payResultReceiver;
    public boolean firstLoad;
    public ChannelDataManager channelDataManager;
    public String currentChannelId;
    public FrameLayout menuContainer;
    public RefreshFrequentChannelReceiver refreshFrequentChannelReceiver;
    public TextView noticeText;
    public ChannelSwitcher channelSwitcher;
    public FrameLayout dialogContainer;
    public UpdateChannelDataReceiver updateChannelDataReceiver;
    public ImageView arrowImage;
    public boolean backEnabled;
    public PlayerHost playerHost;
    public RelativeLayout bottomLayout;
    public NetworkChangeReceiver networkChangeReceiver;
    public LinearLayout tipsLayout;
    public HighDefineData.DataBean highDefineData;
    public SongManger songManager;
    public View dividerView;
    public CustomRefreshReceiver customRefreshReceiver;
    public ImageView iconImage;
    public int definitionIndex;
    public FrameLayout ghLoadingContainer;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public CustomCategoryReceiver customCategoryReceiver;
    public long startTime;
    public boolean playing;
    public GhLoadingView ghLoadingView;
    public FrameLayout promtContainer;
    public RefreshMenuReceiver refreshMenuReceiver;
    public TextView speedText;
    public boolean resumed;
    public HigherGhLoadingView higherGhLoadingView;
    public TextView titleText;
    public PayRuleReceiver payRuleReceiver;
    public FrameLayout adOverlayContainer;
    public boolean inBackground;
    public TextView subtitleText;
    public LockChannelReceiver lockChannelReceiver;
    public boolean adCountingDown;
    public long lastStartTime;
    public TextView timeText;
    public Handler handler;
    public boolean autoPlay;
    public PlayBillView playBillView;
    public FrameLayout playViewParent;
    public boolean interactive;
    public ImageView backgroundImage;
    public PlayStateHelper playStateHelper;
    public StatusManager statusManager;
    public StreamInvalidView streamInvalidView;
    public boolean channelChanging;
    public BufferHelper bufferHelper;
    public GestureDetector gestureDetector;
    public AppointReceiver appointReceiver;
    public boolean focusLocked;
    public PagLoadingView pagLoadingView;
    public boolean firstResume = true;
    /**
     * Volatile so that a write made on one thread is seen by reads on any other thread.
     */
    public volatile boolean restarting = false;
    public volatile boolean destroyed = false;
    public long lastKeyTime = 0L;
    /**
     * One Timer per activity instance, created along with the field.
     */
    public final Timer timer = new Timer();
    public boolean loaded = false;
    public boolean played = false;
    public long lastChannelSwitchTime = 0L;
    public boolean firstPlay = true;
    public boolean adShowing = false;
    public boolean customLoading = false;
    /**
     * Atomic so that increments from different threads are not lost.
     */
    public final AtomicInteger errorCount = new AtomicInteger(0);
    public final PlayerState playerState = new PlayerState("", "", "");
    public boolean initEpgData = true;
    /**
     * Starts at -1. The screen delay receiver only ever forwards positive values.
     */
    public long pendingDelay = -1L;
    public boolean dataLoaded = false;
    public boolean pendingAd = false;
    public String adName = "";
    public String channelTag = "";
    public int adRetryCount = 0;
    /**
     * Starts as an empty list, not null.
     */
    public List<String> channelIds = new ArrayList<>();
    public boolean restoring = false;
    public String currentGroupName = null;
    public int channelNumberLimit = 0;
    public boolean countingDown = false;
    /**
     * Starts at 60. Only decrementCountdownSeconds, which returns the old value, and direct
     * assignment change it.
     */
    public int countdownSeconds = 60;
    public ChannelGroupOuterClass.Channel pendingChannel = null;
    public boolean appointShown = false;
    public int timeoutSeconds = 60;
    public long lastPlayTime = 0L;
    public boolean upgradeShown = false;
    public Runnable pendingTask = null;
    public boolean childMode = false;
    public HomeKeyReceiver homeKeyReceiver = null;
    public boolean exiting = false;
    public long lastExitTime = 0L;
    public int lastKeyCode = -1;
    public boolean adInterrupted = false;

    /**
     * These static bridges give the nested receivers and listeners access to the activity's
     * members. Each setter returns the value it assigned so a call can be used inside an
     * expression.
     */
    public static void invokeHideLoadingViews(LiveVideoActivity activity) {
        activity.hideLoadingViews();
    }

    public static int setRetryCount(LiveVideoActivity activity, int retryCount) {
        activity.retryCount = retryCount;
        return retryCount;
    }

    public static PlayerStats getPlayerStats(LiveVideoActivity activity) {
        return activity.playerStats;
    }

    private void onVipStateSync(VipStateSync syncEvent) {
        showLoginSuccessDialog(getSupportFragmentManager());
    }

    public static void invokeShowExitDialog(LiveVideoActivity activity) {
        activity.showExitDialog();
    }

    public static int setPageIndex(LiveVideoActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    public static PlayerStats setPlayerStats(LiveVideoActivity activity, PlayerStats playerStats) {
        activity.playerStats = playerStats;
        return playerStats;
    }

    private void initHttpConfig(int delayMs) {
        InfoLogger.setAppState(AppStateManager.getInstance());
        InfoLogger.setHeaders(HttpUtils.getNecessaryHeader(getApplicationContext()));
        // post defers the init checks until the current message has finished. By then the app
        // state and headers set above are already in place.
        handler.post(this::runInitChecks);
    }

    public static boolean isAdShowing(LiveVideoActivity activity) {
        return activity.adShowing;
    }

    public static String setCurrentChannelId(LiveVideoActivity activity, String channelId) {
        activity.currentChannelId = channelId;
        return channelId;
    }

    public static void onScreenDelay(LiveVideoActivity activity, long delay) {
        activity.applyScreenDelay(delay);
    }

    /**
     * Both the player view and its focus view are checked for null before focus is requested. When
     * either is missing, the request is ignored.
     */
    private void requestFocusOnPlayer(ParentRequest request) {
        PlayerController player = playerController;
        if (player != null && player.getFocusView() != null) {
            playerController.getFocusView().requestFocus();
        }
    }

    public static boolean setAdShowing(LiveVideoActivity activity, boolean adShowing) {
        activity.adShowing = adShowing;
        return adShowing;
    }

    public static boolean isAdPlaying(LiveVideoActivity activity) {
        return activity.adPlaying;
    }

    public static void invokeResetPlayState(LiveVideoActivity activity) {
        activity.resetPlayState();
    }

    /**
     * Shows a full-screen cover for the channel in place of the player overlay. The definition
     * view and progress bar are hidden first so they do not show above the cover.
     */
    private void showChannelCover(ChannelGroupOuterClass.Channel channel) {
        hideDefinition();
        ProgressBarHelper.with(this).hide();
        coverContainer.setVisibility(View.VISIBLE);
        // The container has to be focusable and clickable so the requestFocus below succeeds. Its
        // click and key listeners then receive remote input.
        coverContainer.setFocusable(true);
        coverContainer.setClickable(true);
        // A new ImageView is created on every call, and coverImage always points to the newest
        // one.
        ImageView imageView = coverImage = new ImageView(this);
        // -1 is MATCH_PARENT, so the image fills the container in both dimensions.
        coverContainer.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        ImageLoader.load(this, CoverImageProvider.getInstance().getCoverUrl(), coverImage, null);
        // Focus moves to the cover before the listeners are attached. Key events then go to
        // onChannelKey rather than to the player.
        coverContainer.requestFocus();
        coverContainer.setOnClickListener(view -> onChannelClick(channel, view));
        coverContainer.setOnKeyListener((view, keyCode, event) -> onChannelKey(channel, view, keyCode, event));
    }

    public static void invokeShowPlayError(LiveVideoActivity activity, int code, String message) {
        activity.showPlayError(code, message);
    }

    public static HigherGhLoadingView getHigherGhLoadingView(LiveVideoActivity activity) {
        return activity.higherGhLoadingView;
    }

    public static void invokeHideDefinition(LiveVideoActivity activity) {
        activity.hideDefinition();
    }

    /**
     * Handles a pay channel change in a fixed order. First it broadcasts the change locally, then
     * it refreshes the new QR view if one exists. Next it registers a VIP load listener. Last, it
     * may replay the current channel, and it always clears skipPayChannelReload.
     */
    private void onPayChannelChanged(PayChannelChangeEvent e) {
        LocalBroadcastHelper.getInstance(AppContext.context).sendBroadcast(new Intent("com.ralredor.base.ACTION_MEMBER_PAYCHANNEL_CHANGE"));
        PayChannelQrNewView payChannelQrNewView = this.payChannelQrNewView;
        if (payChannelQrNewView != null) {
            payChannelQrNewView.updatePayInfo(e.getChannelId(), e.getProductId());
        }
        // The listener acts only once VIP data has loaded. It reloads only when the channel now
        // playing counts as a VIP channel, and does nothing if the player view is null at that
        // moment.
        VipManager.getInstance().addVipLoadListener(new VipManager.VipLoadListener() {
            @Override
            public void onVipLoaded() {
                if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this) != null) {
                    ChannelGroupOuterClass.Channel currentChannel = LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayingChannel();
                    if (VipManager.getInstance().isVipChannel(currentChannel)) {
                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this).reloadPayChannel();
                    }
                }
            }
        });
        // The replay happens only for a pay channel, and only when skipPayChannelReload was not
        // set beforehand.
        if (ChannelUtils.isPay(PlayerController.getCurrentChannel())) {
            if (!skipPayChannelReload) {
                this.playerController.replayChannel(PlayerController.getCurrentChannel(), this.playerController.getPlayMode());
            }
        }
        // The flag is cleared whether or not a replay happened, so setting it suppresses exactly
        // one change.
        skipPayChannelReload = false;
    }

    public static void invokeRefreshChannelList(LiveVideoActivity activity) {
        activity.refreshChannelList();
    }

    public static View getCoverView(LiveVideoActivity activity) {
        return activity.coverView;
    }

    public static int getCountdownSeconds(LiveVideoActivity activity) {
        return activity.countdownSeconds;
    }

    public static StatusManager getStatusManager(LiveVideoActivity activity) {
        return activity.statusManager;
    }

    public static PlayInfoHelper getPlayInfoHelper(LiveVideoActivity activity) {
        return activity.playInfoHelper;
    }

    public static View getBottomView(LiveVideoActivity activity) {
        return activity.bottomView;
    }

    // Returns the value before the decrement
    public static int decrementCountdownSeconds(LiveVideoActivity activity) {
        return activity.countdownSeconds--;
    }

    private void onAdHide(AdHideEvent event) {
        onResumeRefresh();
    }

    public static HighDefineData.DataBean getHighDefineData(LiveVideoActivity activity) {
        return activity.highDefineData;
    }

    public static void invokeShowHighDefineTip(LiveVideoActivity activity) {
        activity.showHighDefineTip();
    }

    public static PlayerView getPlayerController(LiveVideoActivity activity) {
        return activity.playerController;
    }

    public static FrameLayout getPlayerContainer(LiveVideoActivity activity) {
        return activity.playerContainer;
    }

    public static boolean checkMenuShowing(LiveVideoActivity activity) {
        return activity.isMenuShowing();
    }

    public static void invokeShowChannelInfo(LiveVideoActivity activity) {
        activity.showChannelInfo();
    }

    public static void invokeHideChannelInfo(LiveVideoActivity activity) {
        activity.hideChannelInfo();
    }

    public static TextView getBufferText(LiveVideoActivity activity) {
        return activity.bufferText;
    }

    /**
     * Stores the matched data and count, then schedules a delayed handler message.
     */
    private void onPromtMatched(PromtMatchSuccess event) {
        promtData = event.getDataBean();
        int count = promtCount = event.getCount();
        // The first match (count 1) waits getDelayTime seconds, and later matches wait
        // getIntervalTime seconds. Seconds become milliseconds, so a delay of 5 schedules the
        // message 5000 ms out.
        handler.sendEmptyMessageDelayed(1817, (count == 1 ? promtData.getDelayTime() : promtData.getIntervalTime()).intValue() * 1000);
    }

    public static int getDefinitionIndex(LiveVideoActivity activity) {
        return activity.definitionIndex;
    }

    public static void invokeStartChannelSwitchTimer(LiveVideoActivity activity) {
        activity.startChannelSwitchTimer();
    }

    public static ImageView getBufferImage(LiveVideoActivity activity) {
        return activity.bufferImage;
    }

    public static boolean isCountingDown(LiveVideoActivity activity) {
        return activity.countingDown;
    }

    public static boolean isChannelChanging(LiveVideoActivity activity) {
        return activity.channelChanging;
    }

    public static long getPendingDelay(LiveVideoActivity activity) {
        return activity.pendingDelay;
    }

    public static boolean checkPayChannelShowing(LiveVideoActivity activity) {
        return activity.isPayChannelShowing();
    }

    public static String setPendingChannelId(LiveVideoActivity activity, String channelId) {
        activity.pendingChannelId = channelId;
        return channelId;
    }

    /**
     * Sends both album reports before the exit helper and the channel presenter are released.
     */
    private void stopServices() {
        reportAlbumBottom();
        reportAlbumLike();
        ExitHelper.getInstance().release();
        channelPresenter.destroy();
    }

    public static boolean setChannelChanging(LiveVideoActivity activity, boolean channelChanging) {
        activity.channelChanging = channelChanging;
        return channelChanging;
    }

    public static void invokePlayChannel(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.playChannel(channel);
    }

    public static boolean setFirstPlay(LiveVideoActivity activity, boolean firstPlay) {
        activity.firstPlay = firstPlay;
        return firstPlay;
    }

    public static RelativeLayout getRootLayout(LiveVideoActivity activity) {
        return activity.rootLayout;
    }

    public static boolean isFocusLocked(LiveVideoActivity activity) {
        return activity.focusLocked;
    }

    public static void invokeShowPayChannel(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.showPayChannel(channel);
    }

    public static void invokeHideAdViews(LiveVideoActivity activity) {
        activity.hideAdViews();
    }

    public static boolean isAppointShown(LiveVideoActivity activity) {
        return activity.appointShown;
    }

    /**
     * The click is tracked before the switch, so it is recorded even if switching fails.
     */
    private void onChannelClick(ChannelGroupOuterClass.Channel channel, View view) {
        ViewTracker.trackClick(view);
        getPlayerHelper().switchChannel(channel);
    }

    public static boolean setFocusLocked(LiveVideoActivity activity, boolean focusLocked) {
        activity.focusLocked = focusLocked;
        return focusLocked;
    }

    public static long setPlayStartTime(LiveVideoActivity activity, long time) {
        activity.playStartTime = time;
        return time;
    }

    public static AppSettings getAppSettings(LiveVideoActivity activity) {
        return activity.appSettings;
    }

    public static boolean setAppointShown(LiveVideoActivity activity, boolean appointShown) {
        activity.appointShown = appointShown;
        return appointShown;
    }

    public static void invokeShowLoadingView(LiveVideoActivity activity) {
        activity.showLoadingView();
    }

    public static String setSourceUrl(LiveVideoActivity activity, String sourceUrl) {
        activity.sourceUrl = sourceUrl;
        return sourceUrl;
    }

    public static TextView getPercentText(LiveVideoActivity activity) {
        return activity.percentText;
    }

    public static void invokeUpdateChannelNumber(LiveVideoActivity activity) {
        activity.updateChannelNumber();
    }

    /**
     * The cover's key handler. The center key switches to the channel and is consumed for both
     * down and up events.
     */
    private boolean onChannelKey(ChannelGroupOuterClass.Channel channel, View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            getPlayerHelper().switchChannel(channel);
            return true;
        }
        // Action 0 is KeyEvent.ACTION_DOWN. On a key press the cover's channel becomes the current
        // channel before the activity's normal key handling runs. Up events of other keys are not
        // consumed.
        if (event.getAction() == 0) {
            PlayerController.setCurrentChannel(channel);
            return onKeyDown(keyCode, event);
        }
        return false;
    }

    public static boolean isStreamLoaded(LiveVideoActivity activity) {
        return activity.streamLoaded;
    }
}
