package com.ralredor.newlive.home;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.core.Threads;
import com.belviza.tvlive2.R;
import com.bumptech.glide.Glide;
import com.ralredor.analytics.Moneyball;
import com.ralredor.newlive.album.KeyBoardTipView;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.belviza.tvlive2.widget.TvLiveProgressBar;
import com.ralredor.tvlive2.ui.widget.DownloadApkView;
import com.ralredor.newlive.entity.LoginOutEvent;
import com.ralredor.newlive.entity.VoteEntity;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.load.FullScreenLoadingView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.promt.PromtTipView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.subscribe.AppointmentService;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.newlive.timeshift.StreamDefinitionView;
import com.ralredor.newlive.voice.entity.ParseFailInfo;
import com.ralredor.newlive.voice.entity.SwitchVoiceInfo;
import com.ralredor.newlive.voice.entity.VoiceLaunchInfo;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.AdNewRightKey;
import com.ralredor.tvcore.ad.model.AdScreen;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.entity.AdHideEvent;
import com.ralredor.tvcore.entity.CrackEntity;
import com.ralredor.tvcore.entity.LookBackConfig;
import com.ralredor.tvcore.entity.NewProductEvent;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.ParentRequest;
import com.ralredor.tvcore.entity.ProductUrlEvent;
import com.ralredor.tvcore.entity.PromtEntity;
import com.ralredor.tvcore.entity.PromtMatchSuccess;
import com.ralredor.tvcore.entity.RetainPopupEntity;
import com.ralredor.tvcore.entity.UiToast;
import com.ralredor.tvcore.entity.VipStateSync;
import com.ralredor.tvcore.epg.LiveChannelSource;
import com.ralredor.tvcore.epg.LyxProgramCache;
import com.ralredor.tvcore.epg.Parcelables;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.hot.entity.FragmentDismiss;
import com.ralredor.tvcore.hot.entity.FragmentShow;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.pay.ad.model.GhPayAd;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvcore.ugc.UsbReceiver;
import com.ralredor.tvcore.ui.widget.ArialBlackTextView;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import app.core.HttpUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import common.AccountManager;
import common.ActivityHelper;
import common.AdFlowChecker;
import common.AppContextHolder;
import common.AppExecutors;
import common.AppForeground;
import common.BootTracker;
import common.ChannelCacheManager;
import common.ChannelCallbackHelper;
import common.ChannelExitDialog;
import common.ChannelGroupManager;
import common.ChannelInfoFragment;
import common.ChannelInfoHolder;
import common.ChannelInfoProvider;
import common.ChannelPlaybackManager;
import common.ChannelStateManager;
import common.CoinRewardTip;
import common.DataCache;
import common.DeviceInfo;
import common.DeviceInfoProvider;
import common.DialogHelper;
import common.EventReporter;
import common.EventTracker;
import common.ExitDialog;
import common.ExitRecommendDialog;
import common.FloatingAd;
import common.FrameTracker;
import common.GestureArea;
import common.HomeController;
import common.ImportSettings;
import common.InfoPanel;
import common.InjectSettings;
import common.JsonHelper;
import common.KeyHandler;
import common.LiveSession;
import common.LoopHistoryFragment;
import common.MainTabHelper;
import common.NavigationUtils;
import common.NetworkProbe;
import common.NetworkStateHelper;
import common.NetworkUtils;
import common.NoNetworkDialog;
import common.NormalExitDialog;
import common.NoticeUtils;
import common.OverlayPlayer;
import common.OverlayState;
import common.PayAdManager;
import common.PayAdPresenter;
import common.PayChannelsDialog;
import common.PayDialogManager;
import common.PayExitDialog;
import common.PayManager;
import common.PlayConfig;
import common.PlayReportHelper;
import common.PlaybackStateManager;
import common.PlayerSession;
import common.ProgramHolder;
import common.ReminderManager;
import common.RequestHeaders;
import common.ResumeManager;
import common.ServerConfig;
import common.SessionTracker;
import common.SettingsStore;
import common.ShiftTimeTracker;
import common.SongDialogSettings;
import common.SongHotFragment;
import common.SongRecommendFragment;
import common.SoundController;
import common.StatsCollector;
import common.StatsReporter;
import common.TaskScheduler;
import common.TimeFormatUtils;
import common.TipUtils;
import common.ToastUtils;
import common.TrialPanel;
import common.VideoPlayerManager;
import common.VipPlayListener;
import common.VipCountdownDialog;
import common.VipExitDialog;
import core.ActivityStack;
import core.FragmentEntry;
import core.ActivityEntry;
import core.ViewEntry;
import core.ActivityTracker;
import core.AdBlockManager;
import core.AdCacheManager;
import core.AdConfig;
import core.AdConfigManager;
import core.AdImageProvider;
import core.AdManager;
import core.AdReporter;
import core.AlbumGuide;
import core.AlbumManager;
import core.Analytics;
import core.AnswerDialog;
import core.AppConstants;
import core.AppGlobals;
import core.AppInitializer;
import core.AppProvider;
import core.AppStatsManager;
import core.AutoLockDialog;
import core.AutoStartGuide;
import core.BannerAnimator;
import core.BannerPanel;
import core.BannerView;
import core.BaseDialogFragment;
import core.BootChooseDialog;
import core.CarouselManager;
import core.CategoryManager;
import core.ChannelChecker;
import core.ChannelDataCache;
import core.ChannelDataLoader;
import core.ChannelHistory;
import core.ChannelListManager;
import core.ChannelPlayCache;
import core.ChannelPlayState;
import core.ChannelPreviewManager;
import core.ChannelRecorder;
import core.ChannelTipManager;
import core.ClickGuard;
import core.ConfigCenter;
import core.ConfigLoader;
import core.ConfigStore;
import core.ConfirmDialog;
import core.ControlTipHolder;
import core.CouponDialogHelper;
import core.CrackDialogFragment;
import core.CustomSourceDialogs;
import core.CustomSourceManager;
import core.DeviceCapability;
import core.DeviceChecker;
import core.DeviceInfoUtils;
import core.DeviceManager;
import core.DeviceUtils;
import core.DialogCallback;
import core.DialogChangeListener;
import core.DialogEntry;
import core.DismissListener;
import core.EnvUtils;
import core.EpgPanel;
import core.ExitAdPresenter;
import core.FavoriteManager;
import core.FeatureSwitch;
import core.FloatPanel;
import core.FloatingWindow;
import core.FlowAdHelper;
import core.FlowPlayHelper;
import core.ForegroundFlag;
import core.GuestLoginHelper;
import core.GuideOverlay;
import core.GuideSettings;
import core.HdAccess;
import core.HdChannelManager;
import core.HdStatsManager;
import core.HintHelper;
import core.IdleTimer;
import core.InfoOverlay;
import core.IntroSettings;
import core.JumpConstants;
import core.KeyLock;
import core.LiveHostManager;
import core.LogUtils;
import core.LoginCallback;
import core.LoginInfo;
import core.LoginManager;
import core.LoginMenuDialog;
import core.LoginSuccessDialog;
import core.LookBackManager;
import core.MainMenuFragment;
import core.MainThreadExecutor;
import core.MemberDialogFragment;
import core.MemberManager;
import core.MessageTip;
import core.NavigationEntry;
import core.NetworkCheckCallback;
import core.NetworkCheckDialog;
import core.OfflineManager;
import core.OperationManager;
import core.PageJumper;
import core.PayChannelManager;
import core.PayChannelRepository;
import core.PayConfig;
import core.PayDialogCallback;
import core.PayDialogFragment;
import core.PayProgramManager;
import core.PayState;
import core.PayStateNotifier;
import core.PayTracker;
import core.PlayModeManager;
import core.PlayPageMonitor;
import core.PlayRecordManager;
import core.PlayReporter;
import core.PlayTracker;
import core.PlaybackController2;
import core.PlaybackTrialManager;
import core.PlayerSettings;
import core.PopupManager;
import core.PowerProduceFragment;
import core.PreferenceUtils;
import core.ProductDialog;
import core.ProgramPlayCache;
import core.ProgramRepository;
import core.PromptManager;
import core.PushManager;
import core.RecommendFlowManager;
import com.ralredor.tvcore.entity.OfflineRecommend;
import core.RecommendManager;
import core.RecommendViewBase;
import core.RemoteConfigManager;
import core.ReportManager;
import core.ReservationManager;
import core.RetainPopupManager;
import core.RightAdManager;
import core.RxBus;
import core.SafeAsyncTask;
import core.ScaleUtils;
import core.ScoreManager;
import core.ScreenAdManager;
import core.ServiceBinder;
import core.SettingDialogFragment;
import core.ShoppingManager;
import core.SongRecommendDialogFragment;
import core.StartupHelper;
import core.StartupTasks;
import core.StringUtils;
import core.SubscriptionManager;
import core.TaskCallback;
import core.TaskManager;
import core.TextAdManager;
import core.TimeShiftControlDialog;
import core.TipManager;
import core.ToastHelper;
import core.TrialConfig;
import core.TrialConfigs;
import core.TrialManager;
import core.TrialRecorder;
import core.TrialSwitch;
import core.TrialTipManager;
import core.UiHelper;
import core.UpgradeCallback;
import core.UpgradeDialogFragment;
import core.UpgradeDialogListener;
import core.UpgradeUtils;
import core.UserChannelManager;
import core.UserInfo;
import core.UserManager;
import core.UserSession;
import core.UserStateManager;
import core.ViewUtils;
import core.ViewingHallOverlay;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import shared.ActivityCallback;
import shared.AdFragment;
import shared.AdPresenter;
import shared.AppContext;
import shared.AppLogger;
import shared.AppSettings;
import shared.AppStateManager;
import shared.BackLiveIntercept;
import shared.BannerController;
import shared.ChannelDataManager;
import shared.ChannelEventListener;
import shared.ChannelListView;
import shared.ChannelListener;
import shared.ChannelManager;
import shared.ChannelMessageHandler;
import shared.ChannelPresenter;
import shared.ConnectionListener;
import shared.CoverImageProvider;
import shared.DialogManager;
import shared.EpgManager;
import shared.ExitHelper;
import shared.ImageLoader;
import shared.InfoLogger;
import shared.LifecycleCallback;
import shared.LifecycleListener;
import shared.MemberListener;
import shared.MenuController;
import shared.PayChannelChangeEvent;
import shared.PlayInfoHelper;
import shared.PlaySourceManager;
import shared.PlaybackController;
import shared.PlaybackInterface;
import shared.PlayerCallback;
import shared.PlayerConfig;
import shared.PlayerController;
import shared.PlayerEventListener;
import shared.PlayerHost;
import shared.PlayerListener;
import shared.PlayerState;
import shared.PlayerStateListener;
import shared.PlayerStats;
import shared.PlayerView;
import shared.PopupFragment;
import shared.ProgressBarHelper;
import shared.RedEnvelopeHelper;
import shared.StatusManager;
import shared.TimeManager;
import shared.ViewListener;
import shared.ViewTracker;
import shared.VipManager;
import support.AdPromptListener;
import support.AppointManager;
import support.BuglyUpgradeDialog;
import support.ChannelAdManager;
import support.ChannelOverlay;
import support.EventSubscriber;
import support.IntroHelper;
import support.MemberProduct;
import support.MemberQrDialog;
import support.PlaytimeUtils;
import support.QrInfoConfig;
import support.ScreenSaverManager;
import support.SdkInitializer;
import support.ServiceManager;
import support.ShortToast;
import support.StatusNotifier;
import support.TagStatManager;
import support.TimeUtils;
import support.UpgradeChecker;
import support.ViewRegister;
import support.VoiceCommandHandler;
import support.VoiceFeedbackManager;
import support.VoiceParser;
import support.VoiceRecognizer;
import support.VoiceTipManager;
import support.VoteDialogManager;

/**
 * The live TV playback screen. It holds the player view and its overlays (loading, pay QR, ads,
 * cover, menus), and it registers the broadcast receivers below to react to app-wide events.
 */
public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlaybackCallback, PlayerController.ChannelStateCallback, LifecycleListener, ConnectionListener.ConnectionCallback, LifecycleCallback, PlayerController.StreamCallback, PlayerController.HomeCallback, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.PayCallback, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {


    public Toast toast;
    public boolean adBannerShown;
    public TvLiveProgressBar progressBar;
    public LinearLayout channelInfoLayout;
    public boolean adPlaying;
    public boolean installing;
    public TextView channelNumberText;
    public long lastSwitchTime;
    public PlayerStats playerStats;
    public TextView channelNameText;
    public PlayInfoHelper playInfoHelper;
    public FullScreenLoadingView fullScreenLoadingView;
    public PromtTipView promptTipView;
    public TextView infoText;
    public LinearLayout contentLayout;
    public PopupFragment popupFragment;
    public RelativeLayout rootLayout;
    public View coverView;
    public AlbumEntity currentAlbum;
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
    public TimeManager accountManager;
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
    public BackGroundLoginView backgroundLoginView;
    public FrameLayout payContainer;
    // When set, the next pay channel change does not replay the current channel
    public boolean skipPayChannelReload;
    public PlayerActionReceiver playerActionReceiver;
    public StreamDefinitionView streamDefinitionView;
    public FrameLayout loginContainer;
    public ChannelActionReceiver channelActionReceiver;
    public PayChannelAdView payChannelAdView;
    public FrameLayout songContainer;
    public ChannelMessageHandler channelMessageHandler;
    public int selectedIndex;
    public VoiceTipReceiver voiceTipReceiver;
    public ViewGroup rootContainer;
    public String currentGroupId;
    public ChannelRecommendReceiver channelRecommendReceiver;
    public MenuController menuController;
    public boolean created;
    public PromtEntity.DataBean promptData;
    public ChildModelReceiver childModelReceiver;
    public ViewingHallOverlay epgManager;
    public FrameLayout albumContainer;
    public int promtCount;
    public FrameLayout missingPageContainer;
    public PluginProductReceiver pluginProductReceiver;
    public FrameLayout adBannerLayout;
    public ChannelPresenter channelPresenter;
    public boolean appointing;
    public ImageView coverImage;
    public ChannelGroupOuterClass.Channel currentChannel;
    public FrameLayout adViewContainer;
    public ImageView leftArrowView;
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
    public int pageIndex;
    public TextView countdownText;
    public PayResultReceiver payResultReceiver;
    public boolean firstLoad;
    public VipCountdownDialog channelDataManager;
    public String currentChannelId;
    public FrameLayout menuContainer;
    public RefreshFrequentChannelReceiver refreshFrequentChannelReceiver;
    public TextView noticeText;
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
    public ActionDialogReceiver payRuleReceiver;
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
    public StatusManager statusManager;
    public StreamInvalidView streamInvalidView;
    public boolean channelChanging;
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
    public boolean popupPending;
    public boolean channelSwitchPending;
    public long switchStartTime;
    public FrameLayout overlayContainer;
    public boolean loginShown;
    public FrameLayout popupContainer;
    public KeyHandler keyHandler;
    public int selectedMenuIndex;
    public boolean exitRequested;
    public int menuPage;
    public HomeController homeController = new HomeController();
    public FrameLayout playBillContainer;
    public boolean guideShown;
    public ImageView adImageView;
    public ImageView bufferImageView;
    public ImageView cornerImageView;
    public long bootAdTime;
    public FrameLayout exitContainer;
    public Animation bufferAnimation;
    public FloatingAd floatingAd;
    public String exitTitle;
    public FrameLayout hintContainer;
    public String channelCode;
    public String pageSource;
    public long resumeTime;
    public TextView versionText;
    public int playCount;
    public ChannelInfoHolder channelInfoHolder;
    public int adIndex;
    public boolean payViewShown;
    public ReminderManager reminderManager;
    public View loadingView;
    public TextView tipTextView;
    public boolean playStarted;
    public boolean delayedResume;
    /**
     * Counter shared across threads; the atomic type lets it be updated without holding a lock.
     */
    public final AtomicInteger pendingCounter = new AtomicInteger(0);
    public boolean loadFinished = false;
    public boolean bannerShown = false;
    public String lastGroupId = "";
    public int switchCount = 0;
    public boolean menuLocked = false;
    public String pendingUrl = null;
    public int bufferTipCount = 0;
    public boolean previewEnded = false;
    public int previewSeconds = 60;
    public boolean previewShown = false;
    public boolean vipDialogShown = false;
    public boolean exitDialogShown = false;
    public BannerView bannerView;
    public InfoOverlay infoOverlay;
    public TextView channelNameText2;
    public TextView nameText;
    public ImageView bgImage;
    public boolean isFocusLocked;
    public boolean isAdDelayed;
    public BaseDialogFragment dialogFragment;
    public TextView dateText;
    public long startTime2;
    public boolean isChannelChanging2;
    public long lastChannelTime;
    public boolean lastChannelIdSet;
    public boolean hasLoaded;
    public boolean hasLoadedStream;
    public boolean isInitStarted;


    public boolean canShowMenu = true;
    public boolean isBackEnabled;
    /**
     * Volatile, so a write on one thread is seen by reads on any other.
     */
    public volatile boolean isDestroyed = false;
    public volatile boolean isDestroyed2 = false;
    public boolean highDefinePaused;
    public boolean isFirstLoad = false;
    public int highDefineRetryCount;
    public boolean hasPlayed;
    public FrameLayout bannerContainer;

    public View contentView;
    public boolean firstFrameRendered;
    public TextView channelNumberView;
    public RelativeLayout topBarLayout;
    public ImageView logoView;
    public TextView timeView;
    public FrameLayout bufferContainer;
    public FrameLayout introContainer;
    public BootChooseDialog bootChooseDialog;
    public boolean switchingStream;
    public boolean promptShowing;
    public FrameLayout tipContainer;
    public FrameLayout loadingContainer;
    public Animation fadeAnimation;
    public String noticeMessage;
    public String pendingAction;
    public FrameLayout videoContainer;
    public ImageView tipImageView;
    public TextView networkSpeedView;
    public boolean trialEnded;
    public String currentProgramName;
    public PlayChannelReceiver playChannelReceiver;
    public TextView albumTipView;
    public FrameLayout epgContainer;
    public ImageView qrCodeView;
    public RelativeLayout bottomBarLayout;
    public LinearLayout tipLayout;
    public FrameLayout higherLoadingContainer;
    public boolean autoPlayed;
    public FrameLayout channelListContainer;
    public TextView channelNameView;
    public boolean higherLoadingShown;
    public TextView programNameView;
    public TextView countdownTextView;
    public boolean vipTipShown;
    /**
     * Volatile so that a write from one thread is seen by later reads on any other thread without
     * extra locking.
     */
    public volatile boolean released = false;
    public volatile boolean paused = false;
    public long lastBackPressTime = 0L;
    public boolean hdTrialStarted = false;
    public boolean hdTrialFinished = false;
    /**
     * Atomic so that increments from different threads are not lost.
     */
    public final AtomicInteger retryCounter = new AtomicInteger(0);
    public boolean firstLaunch = true;
    public String lastCategoryName = "";
    public String lastProgramId = "";
    public int maxCountdownSeconds = 60;
    public boolean upgradePending = false;
    public boolean directPlayback = false;

    public ShowMenuReceiver showMenuReceiver;
    public boolean isAdPlaying;
    public ViewGroup containerView;
    public TimeShiftControlDialog bottomMenu;
    public WeakReference<FloatingWindow> wcHelperCallback;
    public boolean isSwitching;
    public ImageView rightArrowView;
    public FrameLayout adContainer5;
    public long trialDeadline;
    public FrameLayout floatingContainer;
    public FrameLayout rightContainer;
    public FrameLayout adBannerContainer;
    public FrameLayout adContainer6;
    public TextView tvSwitchHighTip;
    public boolean isGhLoading;
    public TextView programText;
    public TextView tvNextChannelTips;
    public AutoLockDialog autoLockDialog;
    public boolean hasShownAdBlock = false;
    public boolean isAutoPlay = true;
    public boolean isAppointing = false;
    public int retryCount2 = 0;
    public boolean isLockedForNonMember = false;
    public TextView downloadPercentText;
    public ImageView channelMask;
    public ChannelCallbackHelper channelCallbackHelper;
    public String lastStreamType;
    public String lastProgramName;
    public String entrySource;
    public IntroHelper introHelper;
    public FlowAdHelper flowAdHelper;
    public RelativeLayout playerViewContainer;
    public boolean isMenuShown;
    public FrameLayout screenSaverContainer;
    public boolean isAdShowing;
    public volatile boolean isActivityPaused = false;
    public volatile boolean isActivityStopped = false;
    public String currentTag = "";
    public AdManager adManager;
    public boolean channelSwitching;
    public TextView infoView;
    public RelativeLayout controlLayout;
    public FrameLayout contentFrame;
    public TextView hintView;
    public TextView titleView;
    public FrameLayout floatingCoupleScreen;
    public TextView statusView;
    public TextView noticeView;
    public MainMenuFragment channelInfoPanel;
    public boolean isCreated = false;
    public boolean appComponentsStarted;
    public boolean hasPendingAd = false;
    public LinearLayout volumeBrightnessLayout;
    public TextView tvVolumeBrightness;
    public TextView tvVolume;
    public TextView tvBrightness;
    public LinearLayout hyLayout;
    public RelativeLayout floatAdContainer;
    public View leftView;
    public ImageView ivGlobalShopping;
    public View rightView;
    public String launchParam;
    public TextView tvAlbumPlayTip;
    public ViewGroup recommendContainer;
    public FrameLayout freeTipLayout;
    public RelativeLayout voiceLayout;
    public TextView tvTryWatchTimer;
    public BannerPanel bannerPanel;
    public FrameLayout watchTipContainer;
    public ImageView ivTryWatchTip;
    public FrameLayout enterTipContainer;
    public FrameLayout functionTipContainer;
    public FrameLayout albumVideoTipLayout;
    public ExitHelper exitHelper;
    public ViewGroup channelLockContainer;
    public FrameLayout promptTipLayout;
    public FrameLayout flowContainer;
    public ControlTipHolder controlTipHolder;
    public FrameLayout h5Container;
    public FrameLayout onlineTipContainer;
    public FrameLayout taskTipContainer;
    public CoinRewardTip infoBannerController;
    public FloatPanel floatPanel;
    public EpgPanel epgPanel;
    public boolean isAutoMode;
    public ImageView ivChangeStreamTip;
    public FrameLayout h5TipLayout;
    public FrameLayout picAlbumLayout;
    public FrameLayout parentLayout;
    public FrameLayout trailerTipContainer;
    public FrameLayout childTipContainer;
    public View networkErrorLayout;
    public TextView tvAlbumPicTip;
    public FrameLayout reloadingLayout;
    public ImageView ivLeft;
    public ImageView ivRight;
    public HintHelper hintHelper;
    public TextView tvReload;
    public FrameLayout downloadLayout;
    public TextView tvPage;
    public FrameLayout ghPayLayout;
    public ImageView ivAlbumKeyboard;
    public RelativeLayout videoPlayerContainer;
    public LinearLayout bottomPicTipLayout;
    public View overlayView;
    public ImageView ivBottomPicTip;
    public FrameLayout fullLoadingLayout;
    public TextView tvChannelInfo;
    public FrameLayout switchHighTipLayout;
    public TextView tvLoadSpeed;
    public FrameLayout keyboardTipLayout;
    public OverlayPlayer overlayPlayer;
    public FrameLayout flowAdHelperContainer;
    public TextView channelInfoText;
    public InfoPanel infoPanel;
    public boolean hasShownTip;
    public boolean hasReportedSong = false;
    public String currentGroupId2 = "";
    public boolean isChannelChanging = false;
    public int defaultDuration = 60;
    public boolean nextChannelPending = false;
    public ChannelInfoFragment channelInfoFragment;
    public FrameLayout adImageContainer;
    public long lastClickTime;
    public ImageView qrImageView;
    public ImageView iconView;
    public ImageView arrowView;
    public boolean keyLocked;
    public boolean tipShown;
    public boolean adLoaded;
    public ImageView backgroundView;
    public DialogHelper dialogHelper;
    public TrialPanel trialPanel;
    public String fromPage = "";
    public String fromModule = "";
    public boolean channelListReady = false;
    public ImageView countdownImageView;
    public LoginMenuDialog loginMenuDialog;
    public FrameLayout flowAdContainer;
    public Animation loadingAnimation;
    public FrameLayout mainContainer;
    public View loadingMask;
    public int playMode;
    public TextView speedTextView;
    public TextView invalidChannelText;
    public boolean trialStarted;
    /**
     * Volatile, so a write on one thread is seen by readers on other threads. onPlay clears
     * stopped.
     */
    public volatile boolean stopped = false;
    /**
     * Default ad countdown length. onPlay uses it both for the message delay and for the seconds
     * label.
     */
    public int adCountdownSeconds = 60;
    public boolean isInBackground;
    public NoNetworkDialog noNetworkDialog;
    public FrameLayout rightPanel;
    public String lastPlayUrl;
    public ImageView cornerImage;
    public ImageView closeButton;
    public TextView messageText;
    public ImageView albumCoverImage;
    public boolean highDefinePending;
    public LinearLayout bottomBar;
    public int highDefineIndex;
    public boolean highDefineAuto;
    public TextView channelTitleText;
    public TextView streamTipText;
    public volatile boolean isStopped = false;
    public boolean isFirstPlay = true;
    public boolean isInteractive = false;
    public FrameLayout adOverlay;
    public SongHotFragment songHotFragment;

    public boolean isPaused;
    public long lastActionTime;

    public long createTime = -1L;
    public RelativeLayout adLayout;
    public GuideOverlay guideOverlay;
    public AutoStartGuide autoStartGuide;
    public FrameLayout adContainer4;
    public ImageView leftArrowImage;
    public UiHelper uiHelper;
    /**
     * When false, digit keys are returned unhandled instead of opening the menu.
     */
    public boolean digitKeyEnabled = true;
    public boolean playBackStateHidden;
    public String lastAdId;
    public String flowAdTag;
    public String startChannelId;
    public View focusView;
    public FrameLayout settingContainer;
    public int playErrorCount;
    public RelativeLayout topLayout;
    public long playPosition;
    public FrameLayout toastContainer;
    public TextView subtitleView;
    public boolean keyHandled;
    public volatile boolean networkListenerRegistered = false;
    public long lastTouchTime = 0L;
    public int errorRetry = 0;
    public boolean menuShowing = false;
    public boolean isEnabled = false;
    public SettingDialogFragment settingDialogFragment;
    public SongRecommendDialogFragment flowManager;
    public ProductDialog productDialog;
    public int currentIndex;
    public boolean isFirst;
    public Animation animation;
    public String interceptChannelId;
    public ImageView albumCornerImage;
    public ImageView albumCloseImage;
    public String interceptChannelName;
    public boolean hasLoginState;
    public boolean isLoading;
    public boolean isFirstShown = false;
    public SongRecommendFragment songRecommendFragment;
    public boolean isStarted;
    public String payType;
    public ChannelOverlay channelOverlay;
    public FrameLayout adContainer2;
    public View rootView;
    public LinearLayout infoLayout;
    public FrameLayout surfaceContainer;
    public TextView channelNumText;
    public ImageView adImage;
    public volatile boolean isReleased = false;
    public boolean isInitialized = false;
    public boolean isPayChannel = false;
    public String payChannelId = null;
    public int remainSeconds = 60;
    public boolean isCountingDown = false;
    public int totalSeconds = 60;
    public boolean isHandled = false;
    public Runnable pendingRunnable = null;
    public boolean isInterceptShown = false;

    public volatile boolean isLocked = false;
    public boolean isLoginShowing;
    public boolean isQrShowing;
    public int currentStreamState;
    public StartupHelper startupHelper;
    public Animation infoAnimation;
    public TextView notificationText;
    public FrameLayout introLayer;
    public TextView previewTipText;
    public boolean adsShowing = false;
    public boolean isChannelSwitching = false;
    public String launchFrom = null;
    public boolean isIntroShowing = false;
    public boolean hasShownPrompt = false;
    public LinearLayout actionLayout;
    public ImageView coverView2;
    public long lastRefreshTime = 0L;
    public boolean hasStarted;
    public LinearLayout bottomTipLayout;
    public View menuLayer;
    public View tipLayer;
    public boolean isFromPush;
    public String pushChannelId;
    public String launchSource;
    public FrameLayout pauseAdContainer;
    public boolean isChannelNumberInput;
    public TextView tipView;
    public boolean isInForeground;
    public FrameLayout exitAdContainer;
    public boolean isLoadingShown;
    public boolean isFullScreen;
    public boolean isFirstLaunch = true;
    public volatile boolean isPlayerReady = false;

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
        InfoLogger.setHeaders(HttpUtils.buildHeaders(getApplicationContext()));
        // post defers the init checks until the current message has finished. By then the app
        // state and headers set above are already in place.
        handler.post(this::initSdkConfigs);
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
        PlayerView player = playerController;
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
        // The image fills the container in both dimensions.
        coverContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.ralredor.base.ACTION_MEMBER_PAYCHANNEL_CHANGE"));
        PayChannelQrNewView payChannelQrNewView = this.payChannelQrNewView;
        if (payChannelQrNewView != null) {
            payChannelQrNewView.updatePayInfo(e.getChannelId(), e.getProductId());
        }
        // The listener acts only once VIP data has loaded. It reloads only when the channel now
        // playing counts as a VIP channel, and does nothing if the player view is null at that
        // moment.
        VipManager.getInstance().addVipLoadListener(new VipManager.VipLoadListener() {
            @Override
            public void onLoaded() {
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
        promptData = event.getDataBean();
        int count = promtCount = event.getCount();
        // The first match (count 1) waits getDelayTime seconds, and later matches wait
        // getIntervalTime seconds. Seconds become milliseconds, so a delay of 5 schedules the
        // message 5000 ms out.
        handler.sendEmptyMessageDelayed(1817, (count == 1 ? promptData.getDelayTime() : promptData.getIntervalTime()).intValue() * 1000);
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
        // On a key press the cover's channel becomes the current
        // channel before the activity's normal key handling runs. Up events of other keys are not
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            PlayerController.setCurrentChannel(channel);
            return onKeyDown(keyCode, event);
        }
        return false;
    }

    public static boolean isStreamLoaded(LiveVideoActivity activity) {
        return activity.streamLoaded;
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

    public static void callScheduleEveningRefresh(LiveVideoActivity activity, boolean enable) {
        activity.scheduleEveningRefresh(enable);
    }

    public static long getSwitchStartTime(LiveVideoActivity activity) {
        return activity.switchStartTime;
    }

    public static AdPresenter setAdPresenter(LiveVideoActivity activity, AdPresenter adPresenter) {
        activity.adPresenter = adPresenter;
        return adPresenter;
    }

    public static void clearChannelCache(LiveVideoActivity activity) {
        ChannelCacheManager.getInstance().clearCache();
    }

    public static PayChannelQrView getPayChannelQrView(LiveVideoActivity activity) {
        return activity.payChannelQrView;
    }

    public static void callReportPlayTime(LiveVideoActivity activity) {
        activity.reportPlayTime();
    }

    private void openBootAd() {
        // Uses whatever boot-ad jump and id are stored on the activity at the time of the call.
        LoginManager.openAdJump(this, adJump, "\u5f00\u673a\u5e7f\u544a", adName, "");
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

    public static VipCountdownDialog getChannelDataManager(LiveVideoActivity activity) {
        return activity.channelDataManager;
    }

    public static boolean setFirstResume(LiveVideoActivity activity, boolean firstResume) {
        activity.firstResume = firstResume;
        return firstResume;
    }

    public static void callSwitchChannelByVoice(LiveVideoActivity activity, String text) {
        activity.switchChannelByVoice(text);
    }

    public static VipCountdownDialog setChannelDataManager(LiveVideoActivity activity,
                                                           VipCountdownDialog channelDataManager) {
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
        NavigationEntry task = NavigationUtils.find("buffer");
        WeakReference ref;
        if (task == null || (ref = task.target) == null || ref.get() != bufferImageView) {
            task = new ViewEntry(bufferImageView, "buffer", 3);
            NavigationUtils.register(task);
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
            NavigationUtils.show(task);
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
        PlayerView controller = playerController;
        // On rank 4 and rank 5 channels, both the failure toast and the tracker reset are skipped.
        // Every other rank, and a missing player or channel, falls through to them.
        if (controller != null && controller.getCurrentChannel() != null
                && playerController.getCurrentChannel().getRank() == 4) {
            return;
        }
        PlayerView current = playerController;
        if (current != null && current.getCurrentChannel() != null
                && playerController.getCurrentChannel().getRank() == 5) {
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
        if (!NavigationUtils.isShowing()) {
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

    private void onLoginOut(LoginOutEvent event) {
        // Clears the played, focus and ad-delay flags and drops pending what=100 messages before
        // the play state is reset, so no queued message acts on the logged-out state.
        hasPlayed = false;
        isFocusLocked = false;
        isAdDelayed = false;
        handler.removeMessages(100);
        resetPlayState();
    }

    private void checkNetworkOrFinish() {
        // Without a connection the activity finishes; playback is started only when connected.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            finish();
            return;
        }
        initPlayback();
    }

    private void onFragmentShow(FragmentShow event) {
        MemberManager.getInstance().refreshMemberInfo();
        // The playback state is hidden only while a fragment is showing, but pending what=100
        // messages are removed either way.
        if (isFragmentShowing()) hidePlaybackState();
        handler.removeMessages(100);
    }

    private void clearSubtitle() {
        setSubtitleText("");
    }

    private void handleProductUrl(ProductUrlEvent event) {
        PlaybackController2.getInstance().clearUrl(null);
        showProductDialog(event.getUrl(), 3, "");
    }

    private void closeFragment(View view) {
        ViewTracker.track(view);
        TimeManager.getInstance().setFlag(true);
        dialogFragment = null;
        showExitDialog(null);
    }

    private void handleVote(VoteEntity.DataBean bean) {
        // Returns when a vote value is already set or when the user is not VIP.
        if (!TextUtils.isEmpty(bean.getVote()) || !MemberManager.getInstance().isVip())
            return;
        currentGroupId = bean.getVoteId();
        // The dialog shows when the vote id is empty or differs from the one remembered in
        // lastChannelName. Storing it afterwards keeps the same id from showing twice in a row.
        if (TextUtils.isEmpty(currentGroupId) || !currentGroupId.equals(lastChannelName))
            showVoteDialog(bean);
        lastChannelName = currentGroupId;
    }

    private void handleLookBack(NewProductEvent event) {
        int type = event.getType();
        LookBackConfig.DataBean dataBean = LookBackManager.getInstance(this).getConfig(type);
        // Looked up before the branch but used only when the menu broadcast is sent.
        String str = VideoPlayerManager.getInstance(this).getAdPosition(type);
        // Pending what=100 messages are removed first, and the URL is cleared before either branch
        // runs.
        Handler messageHandler = handler;
        if (messageHandler != null)
            messageHandler.removeMessages(100);
        PlaybackController2.getInstance().clearUrl(null);
        // Jump type 27 opens the product dialog with the rights URL. Any other type, or no config,
        // broadcasts the menu with id "7-100" and the ad position.
        if (dataBean != null && dataBean.getJumpType().intValue() == 27) {
            showProductDialog(dataBean == null ? "" : dataBean.getRightsUrl(), type, "");
        } else {
            Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
            intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
            intent.putExtra("com.ralredor.base.param.AD_POSITION", str);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Only when an ad is showing and the event asks for hide type 1 is the overlay hidden and
        // the background login shown.
        if (adShowing && event.getHidePlayBackType() == 1) {
            adShowing = false;
            playerController.hideOverlay();
            showBackgroundLogin();
        }
    }

    private void showToast(UiToast event) {
        String str = event.getToastStr();
        if (!TextUtils.isEmpty(str))
            ToastUtils.show(this, str);
    }

    private void showLookBackMenu() {
        // Splitting on "-" gives ["1"] for non-VIP users and ["7", "100"] for VIP users.
        showMenuWithOptions((!MemberManager.getInstance().isVip() ? "1" : "7-100").split("-"), "\u56de\u770b\u53f3\u952e");
    }

    // Static accessors used by the nested classes
    public static boolean isLoaded(LiveVideoActivity activity) {
        return activity.hasLoaded;
    }

    public static void callShowPendingDialog(LiveVideoActivity activity) {
        activity.showPendingDialog();
    }

    /**
     * Returns the value it stores, so the call can stand inside an expression like a plain
     * assignment.
     */
    public static boolean setDestroyed2(LiveVideoActivity activity, boolean value) {
        activity.isDestroyed2 = value;
        return value;
    }

    public static int getChannelNumber(LiveVideoActivity activity) {
        return activity.channelNumber;
    }

    public static InfoOverlay getInfoOverlay(LiveVideoActivity activity) {
        return activity.infoOverlay;
    }

    public static View getContentView(LiveVideoActivity activity) {
        return activity.contentView;
    }

    public static boolean setBackEnabled(LiveVideoActivity activity, boolean value) {
        activity.isBackEnabled = value;
        return value;
    }

    public static void callShowMenuWithOptions(LiveVideoActivity activity, String[] options, String position) {
        activity.showMenuWithOptions(options, position);
    }

    public static boolean setDestroyed(LiveVideoActivity activity, boolean value) {
        activity.isDestroyed = value;
        return value;
    }

    public static AnimationSet callBuildChannelAnimation(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel, String text) {
        return activity.buildChannelAnimation(channel, text);
    }

    public static void callStartBuglyDownload(LiveVideoActivity activity) {
        activity.startBuglyDownload();
    }

    public static void callHideMenuViews(LiveVideoActivity activity) {
        activity.hideMenuViews();
    }

    public static TimeManager getAccountManager(LiveVideoActivity activity) {
        return activity.accountManager;
    }

    public static void callUpdateCornerViews(LiveVideoActivity activity) {
        activity.updateCornerViews();
    }

    public static boolean getCanShowMenu(LiveVideoActivity activity) {
        return activity.canShowMenu;
    }

    public static void callShowStatusTip(LiveVideoActivity activity, int what, int code, String message) {
        activity.showStatusTip(what, code, message);
    }

    public static SvideoPlayerView getSvideoPlayerView(LiveVideoActivity activity) {
        return activity.svideoPlayerView;
    }

    public static boolean setCanShowMenu(LiveVideoActivity activity, boolean value) {
        activity.canShowMenu = value;
        return value;
    }

    public static GlobalSwitchConfig getGlobalSwitchConfig(LiveVideoActivity activity) {
        return activity.globalSwitchConfig;
    }

    public static void callResetPlayer(LiveVideoActivity activity) {
        activity.resetPlayer();
    }

    public static TextView getNameText(LiveVideoActivity activity) {
        return activity.nameText;
    }

    public static boolean callIsTimeShiftEnabled(LiveVideoActivity activity) {
        return activity.isTimeShiftEnabled();
    }

    public static long getLaunchTime(LiveVideoActivity activity) {
        return LiveApplication.launchTime;
    }

    public static CountdownView getCountdownView(LiveVideoActivity activity) {
        return activity.countdownView;
    }

    public static void callUpdateOverlayVisibility(LiveVideoActivity activity, boolean visible) {
        activity.updateOverlayVisibility(visible);
    }

    public static PayChannelQrNewView.QrParams callCreateQrParams(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel, long time) {
        return activity.createQrParams(channel, time);
    }

    public static FrameLayout getOverlayContainer(LiveVideoActivity activity) {
        return activity.overlayContainer;
    }

    @Override
    public void onUpgradeInfo(AppUpdateInfo info) {
        // The checked flag is reset before the dialog is shown under the tag "UpgradeFragment".
        UpgradeUtils.setChecked(false);
        UpgradeDialogFragment upgradeDialogFragment = UpgradeDialogFragment.newInstance();
        upgradeDialogFragment.setInfo(info, null);
        upgradeDialogFragment.show(getSupportFragmentManager(), "UpgradeFragment");
    }

    public void stopTimer() {
        PlayerHost helper = this.playerHost;
        if (helper != null) helper.stop();
    }

    public final void releaseResources() {
        AdManager adManager = this.adManager;
        if (adManager != null) adManager.release();
        ChannelManager channelManager = this.channelManager;
        if (channelManager != null) channelManager.stop();
    }

    public boolean canShowFragment() {
        Fragment shownDialog = dialogFragment;
        // i is 1 only when a dialog fragment exists and is visible.
        int i = (shownDialog != null && shownDialog.isVisible()) ? 1 : 0;
        // True only when none of the HD trial, info fragment, time shift, visible dialog or main
        // tab is present.
        return !isHdTrialShown() && !isInfoFragmentAdded() && !isTimeShiftEnabled() && i == 0 && !isMainTabVisible();
    }

    public void showLoginSuccessDialog(FragmentManager manager) {
        // A null login gives no dialog. On dismiss a ParentRequest is posted, and the member
        // callback is notified only if one is set.
        if (manager == null) return;
        BaseDialogFragment dialog = new LoginSuccessDialog();
        dialog.setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                RxBus.getDefault().post(new ParentRequest());
                if (MemberManager.getInstance().getCallback() != null)
                    MemberManager.getInstance().getCallback().notifyChanged();
            }
        });
        dialog.showDialog(manager, "LoginSuccessDialogFragment");
    }

    @Override
    public void onListRefresh() {
        refreshChannelList();
    }

    @Override
    public void onRefresh() {
        channelPresenter.refresh();
    }

    // Counts presses that come within 2 seconds of each other; a longer pause starts the count again
    public void recordClick() {
        long now = System.currentTimeMillis();
        long lastTime = this.lastChannelSwitchTime;
        if (now - lastTime > 2000 && lastTime != 0) {
            pendingCounter.set(1);
        } else {
            pendingCounter.incrementAndGet();
        }
        // The stored time comes from a second clock read, so it can be a few milliseconds later
        // than the one just compared.
        lastChannelSwitchTime = System.currentTimeMillis();
    }

    public void hideStreamInvalid() {
        AppLogger.info("LiveVideoActivity", "hideStreamInvalid");
        if (playbackController != null) {
            playbackController.stop();
        }
        // Ad views are released only when the current channel's stream is not valid per
        // AppSettings; the rest of the teardown always runs.
        if (!AppSettings.getInstance().isStreamValid(PlayerController.getCurrentChannel())) {
            releaseAdViews();
        }
        if (bannerController != null) {
            bannerController.hide();
        }
        hideFullScreenRecommend();
        hideChannelInfo();
        cancelDelayedTip();
    }

    public void showAdIfNeeded(String str, PlayerCallback playerCallback) {
        // Returns without showing an ad if the player or channel is missing, the channel is common
        // flow, the HD trial or exit dialog is up, there is no presenter, or the ad container is
        // already visible.
        if (playerController == null || PlayerController.getCurrentChannel() == null || ChannelUtils.isCommonFlow(PlayerController.getCurrentChannel()) || isHdTrialShown() || isExitDialogShowing() || channelPresenter == null || adContainer5.getVisibility() == View.VISIBLE) {
            return;
        }
        String bootPosition = AdConfig.getInstance().getBootPosition();
        // An empty boot position does not block the ad; only these two positions do.
        if (!TextUtils.isEmpty(bootPosition)) {
            if (bootPosition.equals("boot_choose_ad") || bootPosition.equals("boot_choose_membercenter")) {
                return;
            }
        }
        // Skips when the presenter is already showing, so an ad is never stacked on another.
        if (channelPresenter.isShowing())
            return;
        // Reporter state is reset right before each ad is requested.
        AdReporter.getInstance().reset();
        // The boot position is read again here rather than reusing the value checked above.
        channelPresenter.showAd(AdConfig.getInstance().getBootPosition(), 1, str, playerCallback);
    }

    /**
     * Runs at most once per activity; isInitStarted is set before any other step and nothing here
     * clears it.
     */
    public void startInitialize(boolean needPasswordCheck) {
        if (this.isInitStarted) return;
        this.isInitStarted = true;
        this.openMenu();
        this.dismissSettingDialog();
        this.exitIfNeeded();
        this.bannerContainer.setVisibility(View.VISIBLE);
        this.showLoading();
        // && binds tighter than ||, so this reads as needPasswordCheck || (ad id non-empty &&
        // pending time). A password check always reports and clears; otherwise both the ad id and
        // a pending entry are needed.
        if (needPasswordCheck || !TextUtils.isEmpty(ConfigCenter.getInstance().getAdId()) && TimeManager.getInstance().hasPending()) {
            ReportManager.getInstance(getApplicationContext()).report(ConfigCenter.getInstance().getAdId(), false);
            TimeManager.getInstance().clear();
        }
        // After 6000 ms the loading views are always released. Playback is paused only when a
        // password check was asked for, no HD trial is shown, nothing is playing and no dialog
        // tags are pending.
        this.bannerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveVideoActivity.this.releaseLoadingViews();
                if (!needPasswordCheck || LiveVideoActivity.this.isHdTrialShown() || LiveVideoActivity.checkIsPlaying(LiveVideoActivity.this) || BaseDialogFragment.pendingTags != null && !BaseDialogFragment.pendingTags.isEmpty()) {
                    return;
                }
                LiveVideoActivity.this.onPausePlayback();
            }
        }, 6000L);
    }

    @Override
    public void onShowProgress() {
        ProgressBarHelper.getInstance(this).show();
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
        handler = new Handler() {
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
                                                                        LiveVideoActivity.setPlayerStats(LiveVideoActivity.this, new PlayerStats());
                                                                        // The dismiss listener is attached before show, so
                                                                        // closing the dialog always restores auto-resume.
                                                                        LiveVideoActivity.getPlayerStats(LiveVideoActivity.this)
                                                                                .setOnDismissListener(() -> resumeAfterSongDialog());
                                                                        LiveVideoActivity.getPlayerStats(LiveVideoActivity.this)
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
                                                                            LiveVideoActivity.getTitleView(LiveVideoActivity.this).setVisibility(View.VISIBLE);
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
                                                                    LiveVideoActivity.getTitleView(LiveVideoActivity.this).setVisibility(View.GONE);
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
                                                                    if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this) == null) {
                                                                        return;
                                                                    }
                                                                    // Both branches stop playback. Type 2 also marks the
                                                                    // screen paused, while every other type clears the
                                                                    // pause flag.
                                                                    if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getType().intValue() == 2) {
                                                                        LiveVideoActivity.setPaused(LiveVideoActivity.this, true);
                                                                        LiveVideoActivity.this.getPlayerHelper().stopPlayback();
                                                                    } else {
                                                                        LiveVideoActivity.setPaused(LiveVideoActivity.this, false);
                                                                        LiveVideoActivity.this.getPlayerHelper().stopPlayback();
                                                                        // A delayed rate switch (message 98) is scheduled
                                                                        // only when the end rate type is not 2 and a switch
                                                                        // time is set. Within that, only types 1 and 3
                                                                        // schedule it, and any other type schedules nothing.
                                                                        if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndRateType() != 2
                                                                                && LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndSwitchTime() != 0) {
                                                                            if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndRateType() == 3
                                                                                    || LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndRateType() == 1) {
                                                                                LiveVideoActivity.setAdDelayed(LiveVideoActivity.this, true);
                                                                                InfoLogger.logRateSwitch();
                                                                                // The switch time is in seconds. For example, 5
                                                                                // posts message 98 after 5,000 ms.
                                                                                sendEmptyMessageDelayed(98,
                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndSwitchTime() * 1000);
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
                                                                        if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndJump() == 18) {
                                                                            LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                            PlayRecordManager.getInstance().openPayPage(
                                                                                    LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getUrl(),
                                                                                    LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getType(),
                                                                                    LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getJumpTime(),
                                                                                    LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getPopupJump(),
                                                                                    LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getRightsUrl());
                                                                            break;
                                                                        }
                                                                        if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndJump() == 17) {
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
                                                                            LocalBroadcastManager.getInstance(LiveVideoActivity.this).sendBroadcast(intent);
                                                                            break;
                                                                        }
                                                                        if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndJump() == 27) {
                                                                            RxBus.getDefault().post(new ProductUrlEvent(
                                                                                    LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getRightsUrl()));
                                                                        }
                                                                        break;
                                                                    }
                                                                    return;
                                                                case 105:
                                                                    {
                                                                        // Posted by message 84 after the trial-show time.
                                                                        // The same four conditions as in 84 must still hold
                                                                        // for the timeout to act.
                                                                        if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this) != null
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
                                                                                LocalBroadcastManager.getInstance(LiveVideoActivity.this).sendBroadcast(intent);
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
                                                                        LiveVideoActivity thisActivity = LiveVideoActivity.this;
                                                                        // Restarts the same channel at the captured time,
                                                                        // not at the position read after stopping.
                                                                        LiveVideoActivity.startPlayback(thisActivity,
                                                                                LiveVideoActivity.getPlayerController(thisActivity).getPlayingChannel().getId(), playTime,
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
                                                                            LiveVideoActivity.getHighDefineData(LiveVideoActivity.this),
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
                                                                                            LiveVideoActivity.getPlayBackStateView(LiveVideoActivity.this).setVisibility(View.GONE);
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
                                                                                            LiveVideoActivity.getPlayBackStateView(LiveVideoActivity.this).setVisibility(View.GONE);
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
                                                                                            LiveVideoActivity.decrementCountdownSeconds(LiveVideoActivity.this);
                                                                                            if (LiveVideoActivity.getCountdownSeconds(LiveVideoActivity.this) <= 0) {
                                                                                                LiveVideoActivity.getVideoContainer(LiveVideoActivity.this).setVisibility(View.GONE);
                                                                                                return;
                                                                                            }
                                                                                            LiveVideoActivity.this.countdownTextView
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
                                                                                                if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this) != null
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
                                                                                                        if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).isHasPopNormalWatch()) {
                                                                                                            return;
                                                                                                        }
                                                                                                        TrialRecorder.getInstance().markShown(PlayerController.getCurrentChannel().getId());
                                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).setHasPopNormalWatch(true);
                                                                                                        // Trigger 2 also schedules the timeout (message 105)
                                                                                                        // after the trial-show time. For example, 15 seconds
                                                                                                        // posts it after 15,000 ms.
                                                                                                        if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getTrigger() == 2) {
                                                                                                            LiveVideoActivity.getUiHandler(LiveVideoActivity.this)
                                                                                                                    .sendEmptyMessageDelayed(105,
                                                                                                                            LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getTrialShowTime() * 1000);
                                                                                                        }
                                                                                                    } else if (!LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).isHasPopNormalWatch()) {
                                                                                                        TrialRecorder.getInstance().markShown(PlayerController.getCurrentChannel().getId());
                                                                                                    }
                                                                                                    LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                                                    PlayRecordManager.getInstance().showPayPopup(
                                                                                                            LiveVideoActivity.getDataIndex(LiveVideoActivity.this) == 1 ? 1 : defaultPopupType,
                                                                                                            LiveVideoActivity.getHighDefineData(LiveVideoActivity.this),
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
                                                                                                        LiveVideoActivity.getSwitchTipView(LiveVideoActivity.this).setVisibility(View.GONE);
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
                                                                                                                && LiveVideoActivity.getHighDefineData(LiveVideoActivity.this) != null) {
                                                                                                            // The buffered popup fires only while the current
                                                                                                            // time is still before the last tick time.
                                                                                                            if (LiveVideoActivity.isBuffered(LiveVideoActivity.this)
                                                                                                                    && TimeManager.getInstance().now()
                                                                                                                    < LiveVideoActivity.getLastTickTime(LiveVideoActivity.this)
                                                                                                                    && !LiveVideoActivity.this.isHdTrialShown()) {
                                                                                                                LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                                                                                                                PlayRecordManager.getInstance().showPayPopup(
                                                                                                                        LiveVideoActivity.getDataIndex(LiveVideoActivity.this) == 1 ? 1 : defaultPopupType,
                                                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this),
                                                                                                                        LiveVideoActivity.isPlayerPrepared(LiveVideoActivity.this));
                                                                                                                return;
                                                                                                            }
                                                                                                            if (LiveVideoActivity.isPlaying(LiveVideoActivity.this)
                                                                                                                    && !PayState.getInstance().isPaying()) {
                                                                                                                PlayRecordManager.getInstance().openPayPage(
                                                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getUrl(),
                                                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getType(),
                                                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getJumpTime(),
                                                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getEndJump(),
                                                                                                                        LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getRightsUrl());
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
                                                                                                                if (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getPayIntervalShowTime() > 0) {
                                                                                                                    LiveVideoActivity.getUiHandler(LiveVideoActivity.this)
                                                                                                                            .sendEmptyMessageDelayed(2402,
                                                                                                                                    LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getPayIntervalShowTime() > 4
                                                                                                                                            ? (LiveVideoActivity.getHighDefineData(LiveVideoActivity.this).getPayIntervalShowTime() - 4) * 1000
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
                                                        activity.showNoticeTip(activity.noticeMessage, LiveVideoActivity.getNoticeDuration(activity),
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
                                NavigationEntry record = NavigationUtils.getTopRecord();
                                if (record != null) {
                                    // The page reference may already be cleared. get() then
                                    // returns null and the instanceof check is false, so no event
                                    // is recorded.
                                    WeakReference pageRef = record.target;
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
                        // Message 4 hides the higher loading view (made only when the higher loading
                        // is on; refreshCurrentChannel sends message 4 either way).
                        if (LiveVideoActivity.getHigherGhLoadingView(LiveVideoActivity.this) != null) {
                            LiveVideoActivity.getHigherGhLoadingView(LiveVideoActivity.this).hideLoading();
                        }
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

    public final void hideChannelInfo(){
        tvNextChannelTips.setVisibility(View.GONE);
        streamInvalidView.setVisibility(View.GONE);
    }

    public void tryShowAlbumTip() {
        if (playerController == null || PlayerController.getPlayingChannel() == null)
            return;
        // The renew tip is skipped while adContainer5 is on screen, so it never stacks on that ad.
        if ((ChannelUtils.isAlbum(PlayerController.getPlayingChannel()) || MemberManager.getInstance().isMember()) && adContainer5.getVisibility() != View.VISIBLE) {
            // Pending tasks are cancelled first so they cannot race the renew tip.
            TaskManager.getInstance().cancelAll();
            channelPresenter.showRenewTip();
        }
    }

    /**
     * Tells the user the list end was reached.
     */
    public final void showFirstChannelToast(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            ToastHelper.showTextToast(getApplicationContext(), getString(R.string.first_channel, new Object[]{"下"}), Toast.LENGTH_SHORT, 0.0F);
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            ToastHelper.showTextToast(getApplicationContext(), getString(R.string.first_channel, new Object[]{"上"}), Toast.LENGTH_SHORT, 0.0F);
    }

    public final void initSettingsMenu() {
        // Created lazily, once; later calls reuse the same controller.
        if (this.playbackController == null)
            this.playbackController = new PlaybackController(getApplicationContext(), containerView, this);
    }

    public void hideSvideoPlayer() {
        // Short-video flow channels keep their player, so it is not stopped here.
        if (ChannelUtils.isSVideoFlow(playerController.getCurrentChannel())) {
            return;
        }
        if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE) {
            svideoPlayerView.stopPlay();
            svideoPlayerView.setVisibility(View.GONE);
        }
    }

    public final void showAnswerDialog() {
        final AnswerDialog dialog = AnswerDialog.newInstance();
        dialog.setSource("answer");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Order matters: the EPG is refreshed before the replay so the restarted stream
                // sees current program data.
                refreshEpgData(LiveVideoActivity.this);
                getPlayerController(LiveVideoActivity.this).replay();
                getPlayerController(LiveVideoActivity.this).setAutoPlay(true);
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "ChildDialogFragment");
    }

    public void showSwitchRateTip(int switchType) {
        // No rate tip while the HD trial or the exit dialog is up; message 99 is not scheduled
        // either.
        if (isHdTrialShown() || isExitDialogShowing()){
            return;
        }
        if (switchType == 1 && DeviceUtils.supportsHd(this) && ConfigStore.getInstance().isHdSwitchTipEnabled()) {
            tvSwitchHighTip.setVisibility(View.VISIBLE);
            tvSwitchHighTip.setText(getResources().getString(R.string.switch_hd_tip));
            if (PlayerController.getCurrentStream() != null) {
                HdStatsManager.getInstance().reportHdTip(PlayerController.getCurrentStream().getType());
            }
        } else {
            if (switchType == 2 && highDefineData != null && highDefineData.getEndRateType() != 2) {
                tvSwitchHighTip.setVisibility(View.VISIBLE);
                tvSwitchHighTip.setText(getResources().getString(R.string.switch_normal_tip));
            } else {
                if (switchType == 3) {
                    tvSwitchHighTip.setVisibility(View.VISIBLE);
                    tvSwitchHighTip.setText(getResources().getString(R.string.switch_lower_tip));
                } else if (highDefineData != null && highDefineData.getEndRateType() == 2) {
                    tvSwitchHighTip.setVisibility(View.VISIBLE);
                    tvSwitchHighTip.setText(getResources().getString(R.string.switch_lower_tip));
                }
            }
        }
        // Message 99 is scheduled after 3 s whether or not a tip was shown above.
        handler.sendEmptyMessageDelayed(99, 3000L);
    }

    @Override
    public void onAdJump(AdJump adJump, String data) {
        showAdBanner(adJump, data);
    }

    public void refreshAlbumState() {
        // Both album timers are cleared first so a channel change never leaves a stale
        // end-of-album message.
        handler.removeMessages(39);
        handler.removeMessages(817);
        TaskManager.getInstance().cancelAll();
        reportAlbumLike();
        if (ChannelUtils.isAlbum(PlayerController.getPlayingChannel())) {
            AlbumEntity entity = AlbumManager.getCurrentAlbum();
            LogUtils.log(0, "LiveVideoActivity", "showRenewMenuTip:" + channelPresenter.shouldShowRenewMenuTip() + ",showRenewChannelTip:" + channelPresenter.shouldShowRenewChannelTip());
            // The renew tip (64) is sent only when arriving from a non-album channel, one second
            // after the switch.
            if (!ChannelUtils.isAlbum(PlayerController.getLastChannel()) && (channelPresenter.shouldShowRenewMenuTip() || channelPresenter.shouldShowRenewChannelTip()))
                handler.sendEmptyMessageDelayed(64, 1000);
            if (entity != null) {
                handler.sendEmptyMessage(40);
                // Fires 10 s before the album ends: a 120 s album gives 120 * 1000 - 10000 =
                // 110000 ms. Albums of 10 s or less, or already collected ones (getIsCollect() ==
                // 1), get no message 39.
                long l = entity.getDuration() * 1000L - 10000L;
                if (l > 0 && entity.getIsCollect() != 1)
                    handler.sendEmptyMessageDelayed(39, l);
            }
        }
    }

    public void releaseLoadingViews() {
        ReportManager.getInstance(getApplicationContext()).onLoadingEnd();
        isGhLoading = false;
        if (this.ghLoadingView != null) {
            bannerContainer.removeView(this.ghLoadingView);
            this.ghLoadingView = null;
        }
        if (this.higherGhLoadingView != null) {
            bannerContainer.removeView(this.higherGhLoadingView);
            this.higherGhLoadingView = null;
        }
        bannerContainer.setVisibility(View.GONE);
    }

    public final void scheduleTrialTimeout() {
        // With no unlock configuration, no unlock timer is scheduled at all.
        if (TextUtils.isEmpty(ConfigStore.getInstance().getUnlockConfig())) {
            return;
        }
        // Only one pending 1161 exists at a time; a new call restarts the countdown.
        handler.removeMessages(1161);
        if ((PlayerController.getPlayingChannel() != null && PlayerController.getPlayingChannel().getIsVip()) || ToastUtils.getStartType() == 1) {
            if (ToastUtils.getStartType() == 1) {
                currentGroupId = "二次启动";
            } else {
                currentGroupId = "回到最后触发解锁频道";
            }
            // VIP channels and second starts (start type 1) trigger after 10 s.
            handler.sendEmptyMessageDelayed(1161, 10000);
        } else {
            currentGroupId = "有效观看10分钟";
            // Others wait 600000 ms, i.e. 10 minutes of viewing.
            handler.sendEmptyMessageDelayed(1161, 600000);
        }
    }

    public final void showTimeShiftDialog(boolean byUser) {
        if (isHdTrialShown()){
            return;
        }
        // Pending hint messages are dropped so they cannot hide views while the time-shift menu is
        // open.
        removePendingMessages();
        if (payChannelQrView != null)
            payChannelQrView.setQrVisible(false);
        if (payChannelQrNewView != null)
            payChannelQrNewView.pauseQr();
        DialogEntry entry = NavigationUtils.find("time_shift");
        // The dialog is built once and reused; the player is bound only at creation.
        if (this.bottomMenu == null) {
            this.bottomMenu = new TimeShiftControlDialog();
            bottomMenu.setPlayer(playerController);
        }
        this.bottomMenu.setOnReturnListener(() -> showReturnMenu());
        // A new entry is registered only when the registry does not already hold this exact dialog
        // instance.
        if (entry == null || entry.target == null || entry.target.get() != this.bottomMenu) {
            entry = new DialogEntry("TimeShiftControlDialogFragment", this, this.bottomMenu, "time_shift", 1);
            NavigationUtils.register(entry);
        }
        playBillView.refresh();
        NavigationUtils.show(entry);
    }

    @Override
    public void onChannelListLoaded(List<ChannelGroupOuterClass.Channel> channels) {
        // Order matters: timers and the channel id are cleared before the new list is applied, so
        // no old message acts on the new list.
        cancelDelayedBuffering();
        handler.removeMessages(1817);
        currentChannelId = "";
        hideChannelInfo();
        refreshChannelList(channels);
        tryShowNextChannelCountdown();
        handler.removeMessages(2313);
        resetPlayerView();
        releaseAdViews();
        trackChannelLoginShow();
    }

    public void updateSongMode() {
        if (this.songManager != null && ChannelUtils.isSongSation(PlayerController.getPlayingChannel())) {
            showFunctionTip();
            songManager.setLocked(isHdTrialShown());
            songManager.setData(InfoLogger.getCurrentSongs());
            // With auto play on, recommendations are requested at once; otherwise message 38
            // retries after 10 s.
            if (isAutoPlay) {
                RecommendManager.getInstance().requestRecommend(this);
            } else {
                // Removing first keeps at most one pending 38.
                handler.removeMessages(38);
                handler.sendEmptyMessageDelayed(38, 10000);
            }
        } else {
            // Leaving a song station tears down the recommend, hot list and song manager state.
            dismissSongRecommend();
            clearSongHot();
            releaseResources();
            if (this.songManager != null) {
                songManager.release();
            }
        }
    }

    public final void hideSystemUi() {
        // Only the "kaiboer_tablet" channel build hides the system UI; every other build returns
        // here.
        if (!"kaiboer_tablet".equals(AppStateManager.getChannelName())) {
            return;
        }
        try {
            View decorView = getWindow().getDecorView();
            // Different flag sets are used from API 19 upward and below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            AppLogger.error("LiveVideoActivity", "", e);
        }
    }

    public void showAutoLockDialog(final String tips) {
        if (this.autoLockDialog == null)
            this.autoLockDialog = AutoLockDialog.newInstance();
        DialogEntry entry = NavigationUtils.find("AUTO_LOCK");
        // The entry is re-registered only if the registry lost this dialog instance, which keeps
        // the overridden show and dismiss callbacks in place.
        if (entry == null || entry.target == null || entry.target.get() != this.autoLockDialog) {
            entry = new DialogEntry("ExclusivePopDialog", this, this.autoLockDialog, "AUTO_LOCK", 2) {
                @Override
                public boolean onDismiss() {
                    // Dismissing the auto-lock dialog triggers a refresh of the resumed state.
                    LiveVideoActivity.this.onResumeRefresh();
                    return super.onDismiss();
                }

                @Override
                public boolean onShow() {
                    Analytics.reportAutoLockShow(tips);
                    return super.onShow();
                }
            };
            NavigationUtils.register(entry);
        }
        NavigationUtils.show(entry);
    }

    public void handleSourceSwitched(ChannelGroupOuterClass.Channel channel, String source, int switchType) {
        // The result is applied only to the channel awaiting a source switch; any other channel
        // ends the wait.
        if (channel == null || !TextUtils.equals(channel.getId(), pendingChannelId)) {
            isAppointing = false;
            return;
        }
        // An empty source, or no switch in progress, also ends the wait.
        if (!isAppointing || TextUtils.isEmpty(source)) {
            isAppointing = false;
            return;
        }
        // An HD switch on a device without HD support returns without clearing isAppointing, so
        // the wait continues.
        if (switchType == 1 && !DeviceUtils.supportsHd(this)) {
            return;
        }
        isAppointing = false;
        if (switchType == 1 && DeviceUtils.supportsHd(this)) {
            showSwitchRateTip(switchType);
        } else if (!isHdTrialShown() && !isExitDialogShowing() && (payChannelQrView == null || payChannelQrView.getVisibility() != View.VISIBLE) && (payChannelQrNewView == null || payChannelQrNewView.getVisibility() != View.VISIBLE)) {
            ToastHelper.showShortToast(AppConstants.appContext, "直播源切换成功");
        }
    }

    public final void scheduleHideHints(boolean shouldHideTimeShift) {
        removePendingMessages();
        // Message 9 fires after 2 s; 2313 after 6 s, and only when asked for.
        handler.sendEmptyMessageDelayed(9, 2000L);
        if (shouldHideTimeShift) {
            handler.sendEmptyMessageDelayed(2313, 6000L);
        }
    }

    public void dismissTimeShift() {
        NavigationUtils.dismiss("time_shift");
        // The new QR view takes precedence; at most one QR view
        // is hidden.
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
            payChannelQrNewView.hideQr();
        } else {
            if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
                payChannelQrView.hideQr();
            }
        }
    }

    public final void showFavouriteToast() {
        // Toasts only in the favourite group when no next favourite exists: one text for the last
        // favourite, another for the only one.
        if (PlayerController.isFavouriteGroup() && !playerController.hasNextFavourite(PlayerController.getPlayingChannel())) {
            if (playerController.isLastFavourite(PlayerController.getPlayingChannel())) {
                ToastHelper.showResToast(getApplicationContext(), R.string.is_favourite_last_channel);
            } else {
                ToastHelper.showResToast(getApplicationContext(), R.string.is_favourite_only_one_channel);
            }
        }
    }

    public final void showBackLiveIntercept() {
        try {
            DialogEntry entry = NavigationUtils.find("backlive_intercept");
            // Here the back-to-live action runs from the dialog callback; the catch block below
            // repeats it directly if showing the dialog fails.
            backLiveIntercept = BackLiveIntercept.newInstance(new BackLiveIntercept.InterceptCallback() {
                @Override
                public void onBackLive() {
                    ToastUtils.show("回看返回直播");
                    getRightArrowView(LiveVideoActivity.this).setVisibility(View.VISIBLE);
                    getPlayerController(LiveVideoActivity.this).backToLive();
                    if (isOverlayVisible(LiveVideoActivity.this)) {
                        ToastHelper.showResToast(LiveVideoActivity.this.getApplicationContext(), R.string.time_shift_back);
                    }
                }
            });
            backLiveIntercept.setTimeShiftInfo(playerController.getTimeShiftInfo());
            // A new entry is registered only when the registry does not already hold this exact
            // instance.
            if (entry == null || entry.target == null || entry.target.get() != backLiveIntercept) {
                entry = new DialogEntry("SvImmerFragment", this, backLiveIntercept, "backlive_intercept", 1);
                NavigationUtils.register(entry);
            }
            NavigationUtils.show(entry);
        } catch (Exception e) {
            // Fallback: if building or showing the dialog throws, the return to live happens
            // without it.
            ToastUtils.show("回看返回直播");
            rightArrowView.setVisibility(View.VISIBLE);
            playerController.backToLive();
            if (isTimeShiftNow()) {
                ToastHelper.showResToast(getApplicationContext(), R.string.time_shift_back);
            }
        }
    }

    public void showFloatingView() {
        // The window is held weakly, so it is recreated once the referent has been collected.
        if (wcHelperCallback == null || wcHelperCallback.get() == null) {
            wcHelperCallback = new WeakReference<>(new FloatingWindow(this));
        }
        // The view is added only when it has no parent; Android throws when a view that already
        // has a parent is added again.
        if (wcHelperCallback.get().getView() != null && wcHelperCallback.get().getView().getParent() == null) {
            // The 650 x 110 size is scaled to the current screen by ScaleUtils.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scaleWidth(650), ScaleUtils.getInstance().scaleHeight(110));
            wcHelperCallback.get().getView().setLayoutParams(lp);
            floatingContainer.addView(wcHelperCallback.get().getView());
            floatingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChannelBanner(final ChannelGroupOuterClass.Channel channel, final BannerEntity bannerEntity) {
        // The banner update is posted to the UI thread, since it touches views.
        runOnUiThread(() -> updateBannerForChannel(channel, bannerEntity));
    }

    public void showAdBanner(AdJump adJump, String data) {
        adBannerContainer.setVisibility(View.VISIBLE);
        // Clearing the container first detaches the reused downloadApkView, so adding it again
        // does not throw.
        adBannerContainer.removeAllViews();
        if (downloadApkView == null)
            downloadApkView = new DownloadApkView(this);
        adBannerContainer.addView(downloadApkView);
        downloadApkView.setData(adBannerContainer, adJump, data);
    }

    public void hideFloatingView() {
        if (wcHelperCallback != null && wcHelperCallback.get() != null) {
            floatingContainer.removeView(wcHelperCallback.get().getView());
        }
        floatingContainer.setVisibility(View.GONE);
    }

    public void handleChannelChanged(PlayerView player, int switchType) {
        if (player == null) {
            // A null player sends an empty source, which ends any pending source switch.
            handleSourceSwitched(null, "", switchType);
            return;
        }
        // "." is passed as a non-empty source, so the switch is judged only by channel id and
        // switch type.
        handleSourceSwitched(player.getCurrentChannel(), ".", switchType);
    }

    /**
     * Handles the free trial of a paid look-back program: either schedules the
     * playback-background prompt for when the trial runs out or shows it at once.
     */
    public final void checkPlaybackBackground() {
        // Cleared on every call; it is set again below only when a playback-background message is
        // sent.
        isSwitching = false;
        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
        // VIP video channels take a separate path: non-video-members have playback released and
        // the channel checked again; members continue untouched.
        if (ChannelUtils.isVipVideo(channel)) {
            if (!MemberManager.getInstance().isVideoMember()) {
                releasePlayback();
                PlaybackController2.getInstance().reset();
                PlaybackController2.getInstance().checkChannel(channel);
            }
            return;
        }
        // Only free channels, outside plain live play (look-back, early watching), watched by a
        // non-video-member, go through the trial logic.
        if (channel != null && !playerController.isPlayback() && !MemberManager.getInstance().isVideoMember() && !ChannelUtils.isPay(channel) ) {
            long currentUTCTime = playerController.getCurrentUtcTime();
            // Without a valid current UTC time no program can be matched, so nothing is scheduled.
            if (currentUTCTime <=0){
                return;
            }
            boolean canTry = PlaybackTrialManager.getInstance().canTry(playerController);
            Program program = EpgManager.getInstance().getProgram(channel.getId(), EpgManager.formatDate(currentUTCTime));
            if (program == null){
                return;
            }
            List<ProgramContent> contentList = program.getContent();
            ProgramContent content = null;
            // The loop picks the entry whose [start, end) covers the current time; null entries
            // are skipped, and content stays null when none matches.
            for (ProgramContent contentIterator : contentList) {
                if (contentIterator == null) {
                    continue;
                }
                if (contentIterator.getStartTime() <= currentUTCTime
                        && contentIterator.getEndTime() > currentUTCTime) {
                    content = contentIterator;
                    break;
                }
            }
            boolean typePlay = EpgManager.getInstance().isLocked(content);
            // Members may watch locked programs without a trial.
            if (typePlay && MemberManager.getInstance().isMember()) {
                return;
            }
            // With the trial switched off, playback returns to live at once.
            if (!PlaybackTrialManager.getInstance().isTrialEnabled()) {
                playerController.backToLive();
                return;
            }
            int duration = PlaybackTrialManager.getInstance().getTrialDuration();
            // The trial never exceeds the program length: a 300 s trial on a 180000 ms program
            // becomes 180 s.
            if (content != null) {
                int programDuration = (int) ((content.getEndTime() - content.getStartTime()) / 1000);
                if (programDuration < duration) {
                    duration = programDuration;
                }
            }
            int playedDuration = (int) (playerController.getPlayedDuration() / 1000);
            // Seconds left in the trial, never negative: 180 s allowed and 200 s played gives 0.
            int remainsDuration = Math.max(0, duration - playedDuration);
            trialDeadline = PlaybackTrialManager.getInstance().computeTrialEnd(channel.getId(),remainsDuration);
            PlaybackTrialManager.setTrialChannel(playerController.getCurrentChannel());
            PlaybackTrialManager.setTrialPlayer(playerController);
            // isLockedForNonMember marks a locked program watched by a non-member.
            if (typePlay && !MemberManager.getInstance().isMember()) {
                isLockedForNonMember = true;
            } else {
                isLockedForNonMember = false;
            }
            AppLogger.info("LiveVideoActivity", "canTry:" + canTry);
            // The trial message path: non-members need trial time left; members need an unlocked
            // program. The result is shown now (1865) and the background prompt (1864) follows
            // after the remaining seconds.
            if (!MemberManager.getInstance().isMember() && canTry && remainsDuration > 0
                    || MemberManager.getInstance().isMember() && canTry && !EpgManager.getInstance().isLocked(content)) {
                handler.sendEmptyMessage(1865);
                isSwitching = true;
                AppLogger.info("LiveVideoActivity", "send delay MSG_SHOW_PLAYBACKGROUND ");
                // The delay is in milliseconds: 42 s left gives 42000 ms.
                handler.sendEmptyMessageDelayed(1864, remainsDuration * 1000);
            } else if (!MemberManager.getInstance().isMember() || !DeviceUtils.supportsHd(this)) {
                if (!canTry || remainsDuration <= 0){
                    isAdPlaying = true;
                    adShowing = false;
                    isSwitching = true;
                    AppLogger.info("LiveVideoActivity", "send MSG_SHOW_PLAYBACKGROUND");
                    handler.sendEmptyMessage(1864);
                }
            }
            // The matched program (possibly null) is reported with the play id on every path that
            // gets this far.
            EpgManager.getInstance().reportProgram(content, playerController.getPlayId());
            return;
        }
    }

    /**
     * Shows the "paid channel preview" countdown for a trial channel. It is a no-op for a null
     * channel, when the new QR view is already visible, when the trial has not started or has run
     * out, when a BottomMenu is the current activity, or for a VIP channel.
     */
    public final void showPayChannelPreview(final ChannelGroupOuterClass.Channel channel, final int timeoutSeconds) {
        if (channel == null) {
            return;
        }
        if ((payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE)) {
            return;
        }
        // A start time of 0 or less means no preview is running, and the check below returns early
        // for it.
        long iStartTime = PlayerController.getPreviewStartTime();
        // Whole seconds elapsed since the preview started, truncated. For example, a start 12,500
        // ms ago gives 12.
        int passTime = (int) (System.currentTimeMillis() - iStartTime) / 1000;
        // This also covers a non-positive trial length. With timeout 60 and passTime 60 or more,
        // nothing is shown.
        if (iStartTime <= 0 || timeoutSeconds <= 0 || passTime >= timeoutSeconds) {
            return;
        }
        // The current activity is held weakly. A cleared reference or a null holder does not block
        // the preview.
        NavigationEntry activityRef = NavigationUtils.getCurrentActivity();
        if (activityRef != null) {
            WeakReference weakReference = activityRef.target;
            if (weakReference != null && weakReference.get() instanceof TimeShiftControlDialog) {
                return;
            }
        }

        //获取当前频道vip状态
        boolean isVip = VipManager.getInstance().isVipChannel(channel);
        if (isVip) {
            return;
        }

        //如果在显示二维码
        if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
            payChannelQrView.hide();
        }
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
            payChannelQrNewView.hideQr();
        }

        channel.getRank();
        // Seconds still to run. For example, timeout 60 and passTime 12 give 48, shown as "48s".
        int leftTime = timeoutSeconds - passTime;
        View previewContent = findViewById(R.id.tv_preview_paychannel);
        // Text and banner are set up only when the preview goes from hidden to visible. Repeated
        // calls while it is showing do not refresh the countdown, until hidePayChannelPreview
        // resets it.
        if (previewContent.getVisibility() != View.VISIBLE) {
            TextView previewTextName = (TextView) findViewById(R.id.tv_preview_paychannel_tip);
            LinearLayout tv = (LinearLayout) findViewById(R.id.linear_inner_tip);
            // A practically unlimited trial shows no countdown
            if (leftTime >= 2147482647) {
                previewTextName.setText("");
                tv.setVisibility(View.GONE);
            } else {
                previewTextName.setText(String.format("精选付费频道试看中，%ss后结束，按", Integer.valueOf(leftTime)));
                tv.setVisibility(View.VISIBLE);
            }
            previewContent.setVisibility(View.VISIBLE);
            // The channel banner follows one second after the preview appears, for the channel
            // captured at call time.
            previewContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showChannelBanner(LiveVideoActivity.this, channel);
                }
            }, 1000L);
        }
    }

    /**
     * Locks player keys and drops any time shift before the intro shows. The intro helper is
     * created once and reused, and its close listener is replaced with a no-op on every call.
     */
    @Override
    public void refreshView() {
        PlayerView controller = this.playerController;
        if (controller != null) {
            controller.hideOverlays();
            this.playerController.setKeyLocked(true);
            dismissTimeShift();
        }
        if (this.introHelper == null) {
            this.introHelper = new IntroHelper(this, this.bottomContainer);
        }
        this.introHelper.setType(IntroHelper.TYPE_DEFAULT);
        this.introHelper.setListener(new AdPromptListener() {
            @Override
            public void onClosed() {
            }
        });
        this.introHelper.show();
    }

    public final void hidePayChannelPreview() {
        View previewContent = findViewById(R.id.tv_preview_paychannel);
        if (previewContent.getVisibility() == View.VISIBLE) {
            previewContent.setVisibility(View.GONE);
        }
    }

    /**
     * A preview length of 0 from the player falls back to the channel's own trial seconds.
     */
    public final void checkPayChannelPreview() {
        ChannelGroupOuterClass.Channel channel = getPlayerHelper().getPlayingChannel();
        int timeoutSeconds = PlayerController.getPreviewSeconds();
        if (timeoutSeconds == 0) {
            timeoutSeconds = VipManager.getInstance().getTrialSeconds(channel);
        }
        showPayChannelPreview(channel, timeoutSeconds);
        // The menu is marked as previewing even when showPayChannelPreview returned without
        // showing anything.
        if (bottomMenu != null) {
            bottomMenu.setPreviewing(true);
        }
    }

    /**
     * Cancels any pending message 6 before scheduling a new tip. The 150 in the text must match
     * the 150000 ms delay. The playback controller is checked before the banner controller, and
     * either one being active returns true.
     */
    public final boolean tryShowNextChannelCountdown() {
        handler.removeMessages(6);
        if (this.playbackController != null && this.playbackController.isUnlockActive()) {
            tvNextChannelTips.setText(getString(R.string.next_channel_tips, 150L));
            sendDelayedTip("专享解锁下一个", 150000L);
            return true;
        } else if (this.bannerController != null && this.bannerController.isUnlockActive()) {
            tvNextChannelTips.setText(getString(R.string.next_channel_tips, 150L));
            sendDelayedTip("专享解锁下一个", 150000L);
            return true;
        }
        return false;
    }

    /**
     * Skips channels whose ad the manager reports as already shown, so each ad is not shown again.
     */
    public final void showChannelAd(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return;
        }
        if (ChannelAdManager.getInstance().isAdShown(channel, getApplicationContext())) {
            return;
        }
        showAdImage(channel.getAdImage(), channel.getAdImageWidth(), channel.getAdImageHeight());
    }

    /**
     * Clears tag, progress bar, play-source, record and ad caches before the new list is bound.
     * Otherwise state from the old list would leak into the new one.
     */
    public final void refreshChannelList(List<ChannelGroupOuterClass.Channel> channelList) {
        this.lastChannelTag = "";
        ProgressBarHelper.with(this).detach(rootLayout);
        PlaySourceManager.getInstance().reset();
        PlayRecordManager.getInstance().clear();
        AdCacheManager.getInstance().clear();
        PlaySourceManager.getInstance().setEnabled(false);
        hideBanner();
        // Exclusive mode uses the banner controller, which is created lazily here. The other
        // branch requires playbackController and playBillView to be non-null already.
        if (MemberManager.getInstance().isExclusiveMode()) {
            if (this.bannerController == null) {
                this.bannerController = new BannerController(getApplicationContext(), this.containerView);
            }
            this.bannerController.setChannels(channelList);
            this.bannerController.bind(PlayerController.getCurrentChannel(), isHdTrialShown());
        } else {
            initSettingsMenu();
            this.playBillView.reset();
            this.playbackController.bind(PlayerController.getCurrentChannel(), isHdTrialShown());
            this.playbackController.setChannels(channelList);
            if (!LoginManager.getInstance().isLoggedIn()) {
                this.playbackController.showLoginHint();
            }
        }
    }

    /**
     * May be called from any thread. The flag is set at once, and all view work is posted to the
     * UI thread.
     */
    @Override
    public void onFirstLoadDone(final boolean padEnabled) {
        isFirstLoad = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissOverlays(LiveVideoActivity.this);
                // A VIP user in high quality without pad mode gets message 2313 cancelled and a
                // delayed player reset instead of a pay prompt.
                if (isVipUser(LiveVideoActivity.this) && PlayerController.isHighQuality() && !padEnabled) {
                    getUiHandler(LiveVideoActivity.this).removeMessages(2313);
                    resetPlayerDelayed();
                } else if (!isHdTrialShown() && !isAppReady(LiveVideoActivity.this)) {
                    LookBackConfig.DataBean showHighWatchPay = LookBackManager.getInstance(LiveVideoActivity.this).getConfig(3);
                    // Config 3 with jump type 27 posts a product event. Any other config,
                    // including none, opens menu "7-100" by local broadcast.
                    if (showHighWatchPay != null && showHighWatchPay.getJumpType().intValue() == 27) {
                        RxBus.getDefault().post(new NewProductEvent(3));
                    } else {
                        LogUtils.log(0, "LiveVideoActivity", "showHighWatchPay");
                        Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
                        intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
                        intent.putExtra("com.ralredor.base.param.AD_POSITION", "已经试看切换超清画质");
                        LocalBroadcastManager.getInstance(LiveVideoActivity.this).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Only acts in favourite mode when switching away is not possible. The message depends on
     * whether the current channel is the first favourite.
     */
    public final void showFirstFavouriteToast() {
        if (PlayerController.isFavouriteMode() && !playerController.canSwitchFavourite(PlayerController.getCurrentChannel())) {
            if (playerController.isFirstFavourite(PlayerController.getCurrentChannel())) {
                ShortToast.show(getApplicationContext(), R.string.is_favourite_first_channel);
            } else {
                ShortToast.show(getApplicationContext(), R.string.is_favourite_only_one_channel);
            }
        }
    }

    /**
     * True when any one condition holds. The optional controllers and login view count only when
     * non-null.
     */
    public boolean isPlayRestricted() {
        if (PlayerController.isHighQuality() || (ChannelUtils.isHdChannel(PlayerController.getCurrentChannel())
                || ChannelUtils.isPay(PlayerController.getCurrentChannel())
                || ChannelUtils.isVipVideo(PlayerController.getCurrentChannel()))
                || (playbackController != null && playbackController.isUnlockActive())
                || (bannerController != null && bannerController.isUnlockActive())
                || (backgroundLoginView != null && backgroundLoginView.isShowing())) {
            return true;
        }
        return false;
    }

    public void clearPlayerOverlay() {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Only while casting. It uses the same 150 s delay and text as the unlock tip.
     */
    public final boolean tryShowCastNextTips() {
        if (infoOverlay == null || !infoOverlay.isCasting()) {
            return false;
        }
        handler.removeMessages(6);
        tvNextChannelTips.setText(getString(R.string.next_channel_tips, 150L));
        sendDelayedTip("投屏下一个", 150000L);
        return true;
    }

    /**
     * An empty or null source hides the mask as INVISIBLE, which keeps its layout space.
     */
    public final void showAdImage(String imageSrc, int adImageWidth, int adImageHeight) {
        if (TextUtils.isEmpty(imageSrc)) {
            channelMask.setVisibility(View.INVISIBLE);
        } else {
            if (channelMask.getVisibility() != View.VISIBLE) {
                channelMask.setVisibility(View.VISIBLE);
            }
            // The old image is cleared and the size set before loading, so the previous ad is not
            // shown at the new size while the new one loads.
            channelMask.setImageDrawable(null);
            setChannelAdSize(adImageWidth, adImageHeight);
            ImageLoader.load(this, imageSrc, channelMask);
        }
    }

    /**
     * Uses the shared toast built in parseIntentAd, so it must not run before that. Only one of
     * the download and install labels is visible at a time.
     */
    @SuppressLint("SetTextI18n")
    public final void showDownloadProgress() {
        percentText.setText(playerController.getDownloadProgress() + "%");
        installPercentText.setVisibility(View.GONE);
        downloadPercentText.setVisibility(View.VISIBLE);
        toast.show();
    }

    @SuppressLint("SetTextI18n")
    public final void showInstallProgress() {
        percentText.setText(playerController.getInstallProgress() + "%");
        downloadPercentText.setVisibility(View.GONE);
        installPercentText.setVisibility(View.VISIBLE);
        toast.show();
    }

    /**
     * The vote dialog is suppressed without a player or channel, on common-flow channels, during
     * the HD trial, while the exit dialog shows, or while adContainer5 is visible.
     */
    public void showVoteDialog(VoteEntity.DataBean voteEntity) {
        if (playerController == null || PlayerController.getCurrentChannel() == null) {
            return;
        }
        if (ChannelUtils.isCommonFlow(PlayerController.getCurrentChannel())) {
            return;
        }
        if (isHdTrialShown() || isExitDialogShowing() || adContainer5.getVisibility() == View.VISIBLE) {
            return;
        }
        VoteDialogManager.getInstance().show(this, voteEntity);
    }

    public final void dismissMemberDialog() {
        if (flowAdHelper != null) {
            flowAdHelper.dismiss();
        }
    }

    public final void initSdkConfigs() {

        MemberManager.getInstance().init(getApplicationContext(), "YOUR_APP_KEY");

        QrInfoConfig.mobileQrInfoRes = R.string.mobile_qr_info;
        QrInfoConfig.wechatQrInfoRes = R.string.wx_qr_info;
    }

    /**
     * Debounces clicks within 300 ms of lastChannelSwitchTime. A value of 0 lets the click
     * through. A rejected click restarts the window, so tapping faster than every 300 ms keeps
     * being rejected.
     */
    public boolean shouldHandleClick() {
        if (System.currentTimeMillis() - lastChannelSwitchTime < 300 && lastChannelSwitchTime != 0) {
            lastChannelSwitchTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Only during a trial. An extended trial waits 150 s, otherwise 30 s. The text shows delay /
     * 1000, for example 150000 ms gives 150.
     */
    public final void scheduleNextChannelTip() {
        if (playbackController == null || !playbackController.isTrialActive()) {
            return;
        }
        handler.removeMessages(7);
        long delayMillis = playbackController.isExtended() ? 150 * 1000 : 30 * 1000;
        tvNextChannelTips.setText(getString(R.string.next_channel_tips, delayMillis / 1000));
        handler.sendEmptyMessageDelayed(7, delayMillis);
    }

    public void showBuglyUpgradeDialog() {
        if (!UpgradeChecker.isEnabled()) {
            return;
        }
        BuglyUpgradeDialog.newInstance().showDialog(getSupportFragmentManager(), "BuglyUpgradeFragment");
    }

    /**
     * Runs one second later on the main looper. All pages are closed, and the callback URL is
     * stored in both the dialog manager and the notifier before the dialog shows.
     */
    public void showPaymentDialog(final String paySuccessCallbackUrl) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigationUtils.closeAll();
                PayDialogManager vi = PayDialogManager.getInstance();
                vi.setCallbackUrl(paySuccessCallbackUrl);
                StatusNotifier.getInstance(LiveApplication.getInstance()).setPayCallbackUrl(paySuccessCallbackUrl);
                vi.show("3", 4, LiveVideoActivity.this.getSupportFragmentManager());
            }
        }, 1000L);
    }

    /**
     * Bad or missing ad extras are ignored, and adJump and adName keep their previous values. The
     * rest is the one-time startup order.
     */
    public final void parseIntentAd() {
        try {
            this.adJump = (AdJump) getIntent().getSerializableExtra("adjump");
            this.adName = getIntent().getStringExtra("adName");
        } catch (Exception e) {
        }
        ProgressBarHelper.with(this).init(this);
        PlaySourceManager.getInstance().init(this, getSupportFragmentManager(), this);
        ChannelOverlay.getInstance().attach(this, hintContainer);
        EventSubscriber.getInstance().init(getApplicationContext());
        EventSubscriber.getInstance().register(this);
        SdkInitializer.getInstance().init();
        ViewRegister.register(this, this);
        AdCacheManager.getInstance().init(this, streamInvalidView);
        ServiceManager.getInstance().start();
        ScreenSaverManager.getInstance().attach(this, this.screenSaverContainer);
        TagStatManager.getInstance().loadTag("2");
        TagStatManager.getInstance().loadTag("2-recommend");
        globalSwitchConfig = GlobalSwitchConfig.getInstance(this.getApplicationContext());
        initPlayerConfig();
        channelMessageHandler = new ChannelMessageHandler(text -> setStatusText(text));
        channelManager = ChannelManager.getInstance();
        // Child changes in the bottom layout are reported to the status manager only while the HD
        // trial is shown.
        playerViewContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (isHdTrialShown()) {
                    getStatusManager(LiveVideoActivity.this).onOverlayShown();
                }
            }
            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (isHdTrialShown()) {
                    getStatusManager(LiveVideoActivity.this).onOverlayHidden();
                }
            }
        });
        ChannelManager.getInstance().setFiltering(false);
        channelCallbackHelper = new ChannelCallbackHelper(() -> checkStreamBuffer());
        // channelManager must be assigned before this constructor call, and adShowHelper must
        // exist before setConnected below.
        playerController = new PlayerView(this, playerViewContainer, channelManager);
        playerController.setStateCallback(this);
        playerController.setAdImageListener((imageSrc, adImageWidth, adImageHeight) -> LiveVideoActivity.this.showAdImage(imageSrc, adImageWidth, adImageHeight));
        playerController.setErrorCallback(this);
        if (connectionListener == null) {
            connectionListener = new ConnectionListener(this);
        }
        playerController.setSongInfoListener((idScrollArr, startTime) -> updateSongInfo(idScrollArr, startTime));
        playerController.setConnected(connectionListener.isConnected());
        playerController.setProgressCallback(this);
        playerController.setShiftFailureListener(() -> handleShiftTimeFailure());
        playerController.setAdCallback(this);
        playerController.setEventCallback(this);
        channelPresenter = new ChannelPresenter(new WeakReference<>(this), playerController);
        channelPresenter.attach(this);
        LoginManager.getInstance().setJumpCallback(new LoginManager.LoginCallback() {
            // Returns true only when the channel is found and a player view exists. Otherwise it
            // shows "no program" and returns false. The toast uses the title, else a tag-based
            // text.
            @Override
            public boolean onJumpChannel(String channelId, String tag, String title) {
                ChannelGroupOuterClass.Channel channelHN = ChannelManager.getInstance().findChannel(channelId);
                if (channelHN != null && getPlayerView(LiveVideoActivity.this) != null) {
                    NavigationUtils.closeActivities("exit");
                    onChannelSwitchEnd(LiveVideoActivity.this);
                    getPlayerView(LiveVideoActivity.this).prepareChannel(channelHN);
                    if (!TextUtils.isEmpty(title)) {
                        ToastUtils.show(title);
                    } else {
                        ToastUtils.show("广告推荐频道-" + tag);
                    }
                    getPlayerView(LiveVideoActivity.this).playChannel(channelHN);
                    return true;
                }
                ShortToast.show(getApplicationContext(), R.string.no_program);
                return false;
            }

            // Always returns true. The channel is looked up by type 5 and played with the given
            // category.
            @Override
            public boolean onJumpCategory(String id, String cat, String channel, String title) {
                NavigationUtils.closeActivities("exit");
                onChannelSwitchEnd(LiveVideoActivity.this);
                ChannelGroupOuterClass.Channel channelHN = ChannelManager.getInstance().findChannelByType(id, 5);
                getPlayerView(LiveVideoActivity.this).prepareChannel(channelHN);
                if (!TextUtils.isEmpty(title)) {
                    ToastUtils.show(title);
                } else {
                    ToastUtils.show("广告推荐频道-" + channel);
                }
                PlaybackController2.getInstance().play(channelHN, cat);
                return true;
            }

            @Override
            public void onShowMemberQr(MemberProduct memberProduct) {
                MemberQrDialog dialog = MemberQrDialog.newInstance(memberProduct);
                dialog.setListener(null);
                dialog.setProduct(memberProduct);
                dialog.showDialog(getSupportFragmentManager(), "MemberQrcodeDialogFragment");
            }

            // Unlike onJumpChannel, this does not call onChannelSwitchEnd. The toast prefers
            // advMode over title.
            @Override
            public boolean onJumpLookBack(String channelId, long startTime, String title, String advMode) {
                ChannelGroupOuterClass.Channel channelHN = ChannelManager.getInstance().findChannel(channelId);
                if (channelHN != null && getPlayerView(LiveVideoActivity.this) != null) {
                    NavigationUtils.closeActivities("exit");
                    getPlayerView(LiveVideoActivity.this).prepareChannel(channelHN);
                    if (!TextUtils.isEmpty(advMode)) {
                        ToastUtils.show(advMode);
                    } else {
                        ToastUtils.show("广告推荐频道-" + title);
                    }
                    getPlayerView(LiveVideoActivity.this).playLookBack(channelHN, startTime);
                    return true;
                }
                ShortToast.show(getApplicationContext(), R.string.no_program);
                return false;
            }
        });
        LoginManager.getInstance().register(this);
        // A silent, non-manual Bugly upgrade check, made only when upgrades are enabled.
        if (UpgradeChecker.isEnabled()) {
            Beta.checkUpgrade(false, true);
        }
        // The launch intent is handled only after every player and login callback is registered,
        // so events it triggers are delivered.
        playerController.handleIntent(getIntent());

        // The toast wraps contentLayout, which must be inflated by now. The download and install
        // progress methods rely on it.
        this.toast = new Toast(this);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        this.toast.setDuration(Toast.LENGTH_SHORT);
        this.toast.setView(this.contentLayout);

        // Heavier components start 30 s after launch. The handler must already be set.
        handler.postDelayed(() -> initAppComponents(), 30000L);

        hideSystemUi();

    }

    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" when Home is pressed.
     * Other reasons are ignored.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {

        public String reasonKey = "reason";
        public String homeKeyValue = "homekey";

        public HomeKeyReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String sysReason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(sysReason, homeKeyValue)) {
                    PreferenceUtils.markFlag(LiveVideoActivity.this, "home_key_pressed");
                }
            }
        }
    }

    /**
     * The result is inverted from the name: true means no recommendation was available and nothing
     * was shown; false means one was shown.
     */
    @Override
    public boolean tryShowRecommend() {
        GwRecommend recommend = RecommendManager.getInstance().getRecommend();
        if (recommend == null) {
            return true;
        }
        showRecommend(recommend);
        return false;
    }

    /**
     * Builds the animation that flies the typed channel number onto the play bill's number, then
     * switches channel when it ends. Both views must already be laid out, because their screen
     * positions are read once here and not again.
     */
    public final AnimationSet createChannelSwitchAnimation(final ChannelGroupOuterClass.Channel channel, final String tag) {
        int animDuration = 400;
        int[] location = new int[2];
        channelNumberText.getLocationOnScreen(location);
        int fromX = location[0];
        int fromY = location[1];

        TextView numView = (ArialBlackTextView) playBillView.findChildView(
                com.belviza.tvlive2.R.id.tv_playbill_channel_num);

        int[] targetLocation = new int[2];
        numView.getLocationOnScreen(targetLocation);
        int toX = targetLocation[0];
        int toY = targetLocation[1];

        // Passing true makes all three child animations share one interpolator, so scale, move and
        // fade stay in step over the 400 ms.
        AnimationSet animationSet = new AnimationSet(true);
        // Without pivot arguments the scale is anchored at the view's top-left, which keeps the
        // translate offsets below aligned to the top-left corners.
        animationSet.addAnimation(new ScaleAnimation(1, 0.3f, 1, 0.3f));
        // The move is the gap between the two top-left corners, shifted 50 px further left.
        // Example: from (100, 200) to (600, 80) gives dx = 600 - 100 - 50 = 450 and dy = 80 - 200
        // = -120.
        animationSet.addAnimation(new TranslateAnimation(0, toX - fromX - 50, 0,
                toY - fromY));
        animationSet.addAnimation(new AlphaAnimation(1f, 0));
        animationSet.setDuration(animDuration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LiveVideoActivity.setBuffering(LiveVideoActivity.this, false);
                LiveVideoActivity.hideControls(LiveVideoActivity.this);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On end the number view is hidden and buffering is shown before playback starts.
                // The player's group is replaced only when it does not already hold the channel,
                // so a switch within the current group keeps its group and index.
                LiveVideoActivity.onChannelSwitchEnd(LiveVideoActivity.this);
                ChannelGroupOuterClass.ChannelGroup group =
                        LiveVideoActivity.getChannelManager(LiveVideoActivity.this).getGroupOf(channel);

                LiveVideoActivity.getChannelNumView(LiveVideoActivity.this).setVisibility(View.GONE);
                LiveVideoActivity.setBuffering(LiveVideoActivity.this, true);
                if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).containsChannel(channel)) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setCurrentGroup(group);
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setGroupIndex(
                            LiveVideoActivity.getChannelManager(LiveVideoActivity.this).getGroupIndex(group));
                }
                // The source tag is recorded before playChannel so the play that follows is
                // tracked under this tag.
                PlayTracker.setSource(tag);
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playChannel(channel);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationSet;
    }

    /**
     * Only a bundle carrying RELOAD=true takes the reload path; a null bundle or a false flag
     * reports play time instead.
     */
    public final void handleSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("RELOAD", false)) {
            initLiveHost();
            // Any exception while dropping a restored MainMenuFragment is swallowed, so the rest
            // of creation goes ahead. The field is cleared afterwards so no later code reuses the
            // restored instance.
            try {
                channelInfoPanel = (MainMenuFragment) getSupportFragmentManager()
                        .findFragmentByTag("MainMenuFragment");
                if (channelInfoPanel != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(channelInfoPanel);
                    transaction.commitAllowingStateLoss();
                    channelInfoPanel = null;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            reportPlayTime();
        }
    }

    /**
     * Does nothing until channelInfoLayout exists. Both panels slide in on the half-tone colour
     * and switch to the full colour only when their own animation ends.
     */
    public void showSidePanels() {
        if (channelInfoLayout == null) {
            return;
        }
        channelInfoLayout.setVisibility(View.VISIBLE);
        coverView.setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy_half));
        bottomView.setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy_half));
        Animation inbottom = AnimationUtils.loadAnimation(this, com.belviza.tvlive2.R.anim.hy_in);
        coverView.startAnimation(inbottom);
        inbottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LiveVideoActivity.getLeftPanel(LiveVideoActivity.this)
                        .setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Animation inRight = AnimationUtils.loadAnimation(this, com.belviza.tvlive2.R.anim.hy_right_in);
        bottomView.startAnimation(inRight);
        inRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LiveVideoActivity.getBottomView(LiveVideoActivity.this)
                        .setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Decides whether the play bill is shown for the current channel. A favourite video or album
     * inside the favourite category, rank 4, short-video flow and VIP video all hide it. A null
     * channel leaves it untouched.
     */
    public final void refreshPlayBill() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        boolean isFavVideo = CategoryUtils.isFavoriteCategory(PlayerController.getCurrentCategory())
                && (ChannelChecker.isFavoriteVideo(channel) || ChannelChecker.isFavoriteAlbum(channel));
        boolean isSpecial = channel != null && channel.getRank() == 4;
        if (isFavVideo || isSpecial || ChannelUtils.isSVideoFlow(channel)) {
            if (playBillView != null) {
                playBillView.hide();
            }
        } else if (ChannelUtils.isVipVideo(channel)) {
            if (playBillView != null) {
                playBillView.hide();
            }
        } else if (channel != null) {
            if (playBillView != null) {
                playBillView.setChannel(channel.getName(), channel.getNum());
                Program program = ProgramRepository.getInstance().getProgram(channel.getId());
                // Contents stay null when no program is cached for the channel. The same possibly
                // null array goes to both the player controller and the play bill.
                ProgramContent[] contents = null;
                if (program != null) {
                    contents = program.getRecentProgramContent();
                }
                playerController.setProgramContents(contents);
                playBillView.setPlayBill(contents, channelChangeCount);
                playBillView.bindChannel(PlayerController.getCurrentChannel());
                TrialConfig trailConfig = TrialConfigs.get("menu");
                // Even with data loaded, the bill is hidden for VIP users, when the "menu" trial
                // config is enabled, or while the HD trial is shown.
                if (UserManager.getInstance().isVip() || (trailConfig != null && trailConfig.isEnabled())
                        || isHdTrialShown()) {
                    playBillView.hide();
                } else {
                    playBillView.show();
                }
            }
        }
    }

    public final void initLiveHost() {
        // The current top activity is handed over before init runs, so the host is set up against
        // it. Each type reported back goes to initHttpConfig.
        LiveHostManager.setActivity(ActivityStack.getTopActivity());
        LiveHostManager.init(this.getApplication(),
                "com.ralredor.tvcore.player.LiveHost",
                type -> initHttpConfig(type));
    }

    @Override
    public void onChannelPrepared(final ChannelGroupOuterClass.Channel currentChannel) {
        this.currentChannel = currentChannel;
        overlayContainer.post(() -> showChannelCover(currentChannel));
    }

    /**
     * Counts the paid-channel preview down while its tip is visible. A hidden view, a missing view
     * or a null channel returns without rescheduling, which ends the per-second loop.
     */
    public final void updatePreviewTip(final ChannelGroupOuterClass.Channel channel) {
        View previewView = findViewById(com.belviza.tvlive2.R.id.tv_preview_paychannel);
        if (previewView != null && previewView.getVisibility() == View.VISIBLE && channel != null) {
            long previewStart = PlayerController.getPreviewStartTime();
            // Elapsed time is in whole seconds; a start 12,500 ms ago gives 12.
            int elapsedSeconds = (int) (System.currentTimeMillis() - previewStart) / 1000;
            int previewSeconds;
            // Rank 3 channels take their trial length per channel from PayChannelManager; every
            // other channel uses the global preview length.
            if (channel.getRank() == 3) {
                previewSeconds = PayChannelManager.getInstance().getTrialSeconds(channel);
            } else {
                previewSeconds = PlayerController.getPreviewSeconds();
            }
            // The tip stays only while a preview has started, has a positive length and has time
            // left. Example: 30 s preview, 12 s elapsed gives 18 s remaining. Otherwise the view
            // is hidden below.
            if (previewStart > 0L && previewSeconds > 0 && elapsedSeconds < previewSeconds) {
                int remaining = previewSeconds - elapsedSeconds;
                if (remaining <= 0) {
                    previewView.setVisibility(View.GONE);
                    return;
                }
                TextView tipView = (TextView) findViewById(com.belviza.tvlive2.R.id.tv_preview_paychannel_tip);
                LinearLayout previewLayout = (LinearLayout) findViewById(com.belviza.tvlive2.R.id.tv_preview_paychannel);
                LinearLayout innerTipLayout = (LinearLayout) findViewById(com.belviza.tvlive2.R.id.linear_inner_tip);
                // At or above this threshold the countdown text is cleared and the inner tip
                // hidden, while the preview view itself stays.
                if (remaining >= 2147482647) {
                    tipView.setText("");
                    innerTipLayout.setVisibility(View.GONE);
                } else {
                    tipView.setText(String.format("\u7cbe\u9009\u4ed8\u8d39\u9891\u9053\u8bd5\u770b\u4e2d\uff0c%ss\u540e\u7ed3\u675f\uff0c\u6309",
                            Integer.valueOf(remaining)));
                    previewLayout.setVisibility(View.VISIBLE);
                    innerTipLayout.setVisibility(View.VISIBLE);
                }
                // Count down once per second while the preview tip is visible.
                previewView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoActivity.refreshPreviewTip(LiveVideoActivity.this, channel);
                    }
                }, 1000L);
                return;
            }
            previewView.setVisibility(View.GONE);
        }
    }

    /**
     * Every subscription goes through addDisposable so they are released together. Calling this
     * twice would subscribe each handler twice and deliver every event twice.
     */
    public void registerRxEvents() {
        addDisposable(RxBus.getDefault().toObservable(FragmentDismiss.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::onFragmentDismiss));
        addDisposable(RxBus.getDefault().toObservable(FragmentShow.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::onFragmentShow));
        addDisposable(RxBus.getDefault().toObservable(LoginOutEvent.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::onLoginOut));
        addDisposable(RxBus.getDefault().toObservable(UiToast.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::showToast));
        addDisposable(RxBus.getDefault().toObservable(VipStateSync.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::onVipStateSync));
        addDisposable(RxBus.getDefault().toObservable(ParentRequest.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::requestFocusOnPlayer));
        addDisposable(RxBus.getDefault().toObservable(PayChannelChangeEvent.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::onPayChannelChanged));
        addDisposable(RxBus.getDefault().toObservable(AdHideEvent.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::onAdHide));
        addDisposable(RxBus.getDefault().toObservable(PromtMatchSuccess.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::onPromtMatched));
        addDisposable(RxBus.getDefault().toObservable(NewProductEvent.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::handleLookBack));
        addDisposable(RxBus.getDefault().toObservable(ProductUrlEvent.class)
                .observeOn(Threads.mainThread())
                .subscribe(this::handleProductUrl));
    }

    /**
     * Jumps to the channel code set for the offline program. A missing offline program or an empty
     * or null code falls back to the same changeChannel call.
     */
    public final void jumpToOfflineChannel() {
        OfflineProgram offlineProgram = OfflineManager.getInstance()
                .findOfflineProgram(PlayerController.getCurrentChannel(), this);
        if (offlineProgram != null) {
            String channel = offlineProgram.getJumpChannelCode();
            if (!TextUtils.isEmpty(channel)) {
                switchChannelById(channel, "\u4e0b\u7ebf\u6307\u5b9a\u9891\u9053");
            } else {
                changeChannel(1, -1, "\u4e0b\u7ebf\u4e0b\u4e00\u4e2a");
            }
        } else {
            changeChannel(1, -1, "\u4e0b\u7ebf\u4e0b\u4e00\u4e2a");
        }
    }

    /**
     * Pending message 2313 is removed before the player view is reset, so it cannot fire against
     * the reset state. A locked channel gets the lock overlay; every other channel gets the
     * viewing-hall overlay. Each overlay is created once and reused.
     */
    public final void refreshLockState() {
        playerController.setLockShowing(true);
        handler.removeMessages(2313);
        resetPlayerView();
        if (ChannelUtils.isLock(PlayerController.getCurrentChannel())) {
            playBillView.hide();
            if (epgManager != null) {
                epgManager.hide();
            }
            if (infoOverlay == null) {
                infoOverlay = new InfoOverlay(getApplicationContext(),
                        contentContainer);
            }
            infoOverlay.show(PlayerController.getCurrentChannel(),
                    isHdTrialShown());
        } else {
            if (infoOverlay != null) {
                infoOverlay.hide();
            }
            if (epgManager == null) {
                epgManager = new ViewingHallOverlay(getApplicationContext(),
                        contentContainer);
            }
            epgManager.show(PlayerController.getCurrentChannel(),
                    isHdTrialShown());
        }
        tryShowCastNextTips();
    }

    /**
     * Message 820 is cleared first, so at most one loop timer is pending. It is re-armed only when
     * the loop is not paused, the channel is a lunbo channel with a non-empty id, the position is
     * above 0, and program content exists for that position.
     */
    public final void checkLunboContent() {
        handler.removeMessages(820);
        ChannelGroupOuterClass.Channel channel = playerController.getPlayingChannel();
        long currentTime = playerController.getPlayPosition();
        if (!ChannelPlayState.getInstance().isLoopPaused()) {
            if (ChannelUtils.isLunboChannel(channel)) {
                if (!TextUtils.isEmpty(channel.getId()) && currentTime > 0) {
                    ProgramContent content = ProgramRepository.getInstance().getProgramContent(channel.getId(),
                            currentTime);
                    if (content != null) {
                        scheduleLoopTimer(content);
                    }
                }
            }
        }
    }

    /**
     * A repeat of the current player type is ignored. Otherwise the listed pending messages are
     * dropped before playback is reset, so none of them runs against the new player.
     */
    @Override
    public void onPlayTypeChanged(int type) {
        if (type == LiveHostManager.getPlayerType()) {
            return;
        }
        channelSwitching = true;
        handler.removeMessages(98);
        handler.removeMessages(105);
        handler.removeMessages(1639);
        handler.removeMessages(88);
        handler.removeMessages(84);
        handler.removeMessages(86);
        resetPlayback();
        // Buffering is skipped only for the first change after isFirstLoad was set; the flag is
        // cleared every time.
        if (!isFirstLoad) {
            showBuffering();
        }
        isFirstLoad = false;
    }

    public MainMenuFragment getMainMenuFragment() {
        return channelInfoPanel;
    }

    /**
     * Runs off the main thread. The channel cache is initialised before it is loaded, and both
     * happen before the upgrade check. finishStartup always runs last.
     */
    public final void initAppComponents() {
        appComponentsStarted = true;
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                Context context = LiveVideoActivity.this.getApplicationContext();
                StartupTasks.initStatistics(context);
                StartupTasks.initPushService(context);
                StartupTasks.initCrashReport(context);
                StartupTasks.initDeviceInfo(context);
                StartupTasks.initConfig(context);

                ChannelDataLoader.getInstance(LiveVideoActivity.this.getApplicationContext()).initCache();
                ChannelDataLoader.getInstance(LiveVideoActivity.this.getApplicationContext()).loadCache();

                StartupTasks.initUpgradeCheck(context);

                // Trial mode is started only when the player reports play mode 1.
                if (1 == LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayMode()) {
                    StartupTasks.initTrialMode(context);
                }

                StartupTasks.finishStartup(context);
                return null;
            }
        }.execute();
    }

    /**
     * Re-syncs every visible overlay with the current channel after resume. A lock or viewing-hall
     * overlay is shown again only if the channel still needs unlocking. It is hidden once the
     * channel no longer has that type, and left as is otherwise.
     */
    public void onResumeRefresh() {
        handleBack();
        if (songManager != null) {
            songManager.resume();
        }
        if (playbackController != null && playbackController.isShowing()) {
            playbackController.update(PlayerController.getCurrentChannel());
        }
        if (infoOverlay != null && infoOverlay.isShowing()) {
            if (ChannelUtils.isLock(PlayerController.getCurrentChannel())) {
                if (channelManager.needsUnlock(PlayerController.getCurrentChannel())) {
                    infoOverlay.show(PlayerController.getCurrentChannel(),
                            isHdTrialShown());
                }
            } else {
                infoOverlay.hide();
            }
        }
        if (epgManager != null && epgManager.isShowing()) {
            if (ChannelUtils.isViewingHall(PlayerController.getCurrentChannel())) {
                if (channelManager.needsUnlock(PlayerController.getCurrentChannel())) {
                    epgManager.show(PlayerController.getCurrentChannel(),
                            isHdTrialShown());
                }
            } else {
                epgManager.hide();
            }
        }
        if (bannerController != null && bannerController.isShowing()) {
            bannerController.update(PlayerController.getCurrentChannel());
        }
        if (backgroundLoginView != null && backgroundLoginView.isShowing()) {
            backgroundLoginView.refresh();
        }
        if (channelInfoHolder != null && channelInfoHolder.isShowing()) {
            refreshView();
        }
        TipManager.getInstance().hideAll();
        if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
            payChannelQrView.refreshQrCode();
        }
        if (channelBackgroundView != null) {
            channelBackgroundView.refresh();
        }
        if (PlayerController.getCurrentChannel() != null && ChannelUtils.isCommonFlow(PlayerController.getCurrentChannel())) {
            dismissOverlay();
        }

        // The home refresh waits 500 ms after the other updates queued by this call.
        channelInfoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveVideoActivity.getHomeController(LiveVideoActivity.this).refresh();
            }
        }, 500);
    }

    /**
     * Retry rebuilds the channel from the launching intent only when none is current, then ends
     * the old channel and restarts play. Exit finishes this activity.
     */
    public final void showNetworkCheckDialog() {
        openMenu();
        handler.removeMessages(2313);
        resetPlayerView();
        NetworkCheckDialog dialog = NetworkCheckDialog.newInstance();

        dialog.setCallback(new NetworkCheckCallback() {
            @Override
            public void onRetry() {
                StartupTasks.onNetworkRetry(LiveVideoActivity.this.getApplicationContext());
                if (PlayerController.getCurrentChannel() == null) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this)
                            .initFromIntent(LiveVideoActivity.this.getIntent());
                }

                LiveVideoActivity.onChannelEnd(LiveVideoActivity.this);
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).startPlay(true);
            }

            @Override
            public void onExit() {
                StartupTasks.onNetworkExit(LiveVideoActivity.this.getApplicationContext());
                LiveVideoActivity.this.finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "CheckNetworkDialogFragment");
    }

    public void refreshAlbumAndSvideo() {
        if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())) {
            channelPresenter.refreshAlbum();
        }
        if (svideoPlayerView != null) {
            svideoPlayerView.refresh();
        }
    }

    public class MemberDialogReceiver extends BroadcastReceiver {
        public MemberDialogReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-empty action opens the dialog. Which actions arrive depends only on the
            // filter this receiver is registered with.
            if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
                MemberDialogFragment.newInstance(1).show(LiveVideoActivity.this.getSupportFragmentManager(),
                        MemberDialogFragment.TAG);
            }
        }
    }

    /**
     * Each call returns a new listener instance. Only views that are currently visible get
     * refreshed; hidden ones keep their old state until they are shown again.
     */
    public final PayStateNotifier.Listener createPayStateListener() {
        return new PayStateNotifier.Listener() {
            @Override
            public void onPayStateChanged() {
                if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).refresh(true);
                }
                if (LiveVideoActivity.channelBackgroundViewOf(LiveVideoActivity.this) != null
                        && LiveVideoActivity.channelBackgroundViewOf(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.channelBackgroundViewOf(LiveVideoActivity.this).refresh();
                }
                if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null
                        && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).refresh(true);
                }
                if (LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this) != null
                        && LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).refresh();
                }
            }
        };
    }

    /**
     * setContentView must run first, because every findView below looks up views in that layout.
     */
    public final void initViews() {
        setContentView(com.belviza.tvlive2.R.layout.activity_video_newlive);
        FrameLayout controlTipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_control_tip);
        controlTipHolder = new ControlTipHolder(controlTipLayout);
        RelativeLayout redLayout = (RelativeLayout) findView(com.belviza.tvlive2.R.id.relative_red);
        tvAlbumPlayTip = (TextView) findView(com.belviza.tvlive2.R.id.tv_album_play_tip);
        svideoTipView = (SvideoTipView) findView(com.belviza.tvlive2.R.id.svideo_tipview);
        leftView = findView(com.belviza.tvlive2.R.id.view_left);
        rightView = findView(com.belviza.tvlive2.R.id.view_right);
        promptTipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_promt_tip);
        freeTipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_free_tip);
        tvTryWatchTimer = (TextView) findView(com.belviza.tvlive2.R.id.tv_try_watch_timer);
        ivTryWatchTip = (ImageView) findView(com.belviza.tvlive2.R.id.im_try_watch_tip);
        payChannelQrView = (PayChannelQrView) findView(com.belviza.tvlive2.R.id.main_paychannel_qr);
        channelBackgroundView = (ChannelBackgroundView) findView(com.belviza.tvlive2.R.id.main_channelbackground);
        svideoPlayerView = (SvideoPlayerView) findView(com.belviza.tvlive2.R.id.main_svideo);
        payChannelQrNewView = (PayChannelQrNewView) findView(com.belviza.tvlive2.R.id.main_paychannel_qrnew);
        hyLayout = (LinearLayout) findView(com.belviza.tvlive2.R.id.fl_hy);
        // Visibility is decided once, at view setup. Later changes to the switch are not applied
        // by this method.
        if (FeatureSwitch.getInstance().isEnabled()) {
            hyLayout.setVisibility(View.VISIBLE);
        } else {
            hyLayout.setVisibility(View.GONE);
        }
        downloadLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_download);
        picAlbumLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_pic_album);
        tvSwitchHighTip = (TextView) findView(com.belviza.tvlive2.R.id.tv_switch_high_tip);
        albumVideoTipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_album_video_tip);
        bottomPicTipLayout = (LinearLayout) findView(com.belviza.tvlive2.R.id.ll_bottom_pic_tip);
        switchHighTipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_switch_high_tip);
        ivBottomPicTip = (ImageView) findView(com.belviza.tvlive2.R.id.im_bottom_pic_tip);
        ghPayLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_gh_pay);
        ivLeft = (ImageView) findView(com.belviza.tvlive2.R.id.im_left);
        ivRight = (ImageView) findView(com.belviza.tvlive2.R.id.im_right);
        parentLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_parent);
        tvPage = (TextView) findView(com.belviza.tvlive2.R.id.tv_page);
        ivAlbumKeyboard = (ImageView) findView(com.belviza.tvlive2.R.id.im_album_keyboard);
        trailerTipContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_trailer_tip_container);
        childTipContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_child_tip_container);
        recommendContainer = (ViewGroup) findView(com.belviza.tvlive2.R.id.frame_recommend_container);
        channelNumberText = (TextView) findView(com.belviza.tvlive2.R.id.activity_video_change_channel_info_num);
        bgImage = (ImageView) findView(com.belviza.tvlive2.R.id.activity_video_change_channel_num_bg);
        h5TipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_h5_tip);
        tvAlbumPicTip = (TextView) findView(com.belviza.tvlive2.R.id.tv_album_pic_tip);
        // The H5 tip always starts hidden, whatever the layout declares.
        h5TipLayout.setVisibility(View.GONE);
        channelLockContainer = (ViewGroup) findView(com.belviza.tvlive2.R.id.frame_channel_lock_container);
        gestureDetector = new GestureDetector(this, new ChannelGestureListener());
        videoPlayerContainer = (RelativeLayout) findView(com.belviza.tvlive2.R.id.relative_video_player_container);
        visibleStateLayout = (DsjVisibleStateFrameLayout) findView(com.belviza.tvlive2.R.id.frame_video_tips_load_progress);
        fullLoadingLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_full_loading);
        tvChannelInfo = (TextView) findView(com.belviza.tvlive2.R.id.tv_channel_info);
        tvLoadSpeed = (TextView) findView(com.belviza.tvlive2.R.id.tv_video_tips_load_speed);
        playBillView = (PlayBillView) findView(com.belviza.tvlive2.R.id.pbv_video_tips_channel_info);
        // This layout is inflated with no parent and is not attached here. Its child views are
        // therefore looked up on it, not on the activity.
        volumeBrightnessLayout = (LinearLayout) getLayoutInflater()
                .inflate(com.belviza.tvlive2.R.layout.fragment_volume_brightness, null);
        tvVolumeBrightness = (TextView) volumeBrightnessLayout.findViewById(com.belviza.tvlive2.R.id.tv_volume_brightness);
        tvVolume = (TextView) volumeBrightnessLayout.findViewById(com.belviza.tvlive2.R.id.tv_volume);
        tvBrightness = (TextView) volumeBrightnessLayout.findViewById(com.belviza.tvlive2.R.id.tv_brightness);
        streamInvalidView = (StreamInvalidView) findView(com.belviza.tvlive2.R.id.stream_incalid);
        floatAdContainer = (RelativeLayout) findView(com.belviza.tvlive2.R.id.relative_float_ad_container);
        ivGlobalShopping = (ImageView) findView(com.belviza.tvlive2.R.id.iv_video_global_shopping_image);
        playBackStateView = (PlayBackStateView) findView(com.belviza.tvlive2.R.id.tv_video_state_text);
        TextView tvLeftRewardText = (TextView) findView(com.belviza.tvlive2.R.id.tv_leftreward_text);
        tvNextChannelTips = (TextView) findView(com.belviza.tvlive2.R.id.tv_next_channel_tips);
        ivChangeStreamTip = (ImageView) findView(com.belviza.tvlive2.R.id.iv_change_stream_tip);
        RightAdManager.getInstance(getApplicationContext())
                .setContainer((RelativeLayout) findViewById(com.belviza.tvlive2.R.id.relative_right_ad_container));
        networkErrorLayout = findView(com.belviza.tvlive2.R.id.layout_network_error);
        reloadingLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_reloading);
        countdownView = (CountdownView) findView(com.belviza.tvlive2.R.id.view_countdown);
        tvReload = (TextView) findView(com.belviza.tvlive2.R.id.tv_reload);
        watchTipContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_watch_tip);
        onlineTipContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_online_tip);
        enterTipContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_enter_tip);
        voiceLayout = (RelativeLayout) findView(com.belviza.tvlive2.R.id.relative_voice);
        functionTipContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_function_tip_container);
        flowContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_flow_container);
        h5Container = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_h5_container);
        songContainer = (FrameLayout) findView(com.belviza.tvlive2.R.id.frame_song);
        keyboardTipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_keyboard_tip);
        streamDefinitionView = (StreamDefinitionView) findView(com.belviza.tvlive2.R.id.tv_video_stream_definition);
        payChannelAdView = (PayChannelAdView) findView(com.belviza.tvlive2.R.id.tv_video_paychannel_ad);
        ChannelDataManager.getInstance().setListener(createChannelDataListener());
        // Both listeners are registered last, after every view field is assigned. The pay-state
        // listener reads those fields and would otherwise find them unset.
        PayStateNotifier.addListener(payStateListener = createPayStateListener());
    }

    /**
     * Configs load on the calling thread. loadInBackground then runs on a plain thread that is not
     * tied to the activity lifecycle and may outlive it.
     */
    public void initConfigs() {
        PlayerSettings.apply(PlayerSettings.getInstance().getConfig());
        ActivityTracker.getInstance(this).register(this);
        GlobalSwitchConfig.getInstance(this).load();
        AdConfigManager.getInstance().load();
        AdConfigManager.getInstance().preload();
        ConfigLoader.getInstance(this).load();
        new Thread() {
            @Override
            public void run() {
                LiveVideoActivity.loadInBackground(LiveVideoActivity.this);
            }
        }.start();
    }

    /**
     * Shows the child tip for the current channel. It does nothing when there is no channel or no
     * tag code, or when the trailer tip is visible, so the two tips never overlap.
     */
    public final void showChildTip() {
        // Channels whose tag code contains ",et" show the child tip
        if (playerController.getCurrentChannel() != null
                && !TextUtils.isEmpty(playerController.getCurrentChannel().getTagCode())
                && playerController.getCurrentChannel().getTagCode().contains(",et")) {
            if (trailerTipContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            // Clearing the pending message before re-sending it means repeated calls restart the
            // 30-second timer (30000 ms) instead of queuing several.
            handler.removeMessages(22);
            // The hint helper is created lazily on first use and then reused. hideAllPopups
            // dismisses it through the same field.
            if (hintHelper == null) {
                hintHelper = new HintHelper(this, childTipContainer);
            }
            hintHelper.setType(HintHelper.CHILD_TIP);
            hintHelper.show();
            handler.sendEmptyMessageDelayed(22, 30000L);
        }
    }

    /**
     * Playback starts here only when all four gates pass; if any fails, this method neither shows
     * the ad nor plays. Rank 4 channels play asynchronously after the pay-program request, VIP
     * videos take their own path, and everything else plays directly.
     */
    public void checkChannelPay() {
        if (!EnvUtils.isLimitedMode(getApplicationContext()) && PayConfig.isPayEnabled()
                && !PlayModeManager.getInstance().isEnabled() && !TrialManager.getInstance().isActive()) {
            // The ad is chosen from the last channel kept by PlayerController, not from the
            // current channel read on the next line.
            showChannelAd(PlayerController.getLastChannel());
            ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
            if (channel != null && channel.getRank() == 4) {
                PayProgramManager.getInstance().requestPayPrograms(channel, new PayChannelRepository.Callback() {
                    @Override
                    public void onResult(ChannelListPayResp resp) {
                        // The pay-program result may arrive on another thread, so the work is
                        // handed to the main-thread executor before it touches the player or any
                        // view.
                        MainThreadExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first list entry is used. A null response, a null or
                                // empty list, a null first entry or any exception all leave
                                // startTime at 0.
                                ChannelListPayResp.PayProgram program = null;
                                long startTime;
                                try {
                                    ChannelListPayResp payResp = resp;
                                    if (payResp == null || payResp.getList() == null || resp.getList().isEmpty()) {
                                        startTime = 0L;
                                    } else {
                                        program = resp.getList().get(0);
                                        if (program != null) {
                                            // The first program's start time is scaled by 1000
                                            // before use as a play offset, so 90 becomes 90000.
                                            // The long literal keeps the product in long
                                            // arithmetic.
                                            startTime = program.getStartTime() * 1000L;
                                        } else {
                                            startTime = 0L;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startTime = 0L;
                                }
                                // For these channels the cache is written even when program is
                                // still null after an empty or failed response.
                                if (ChannelUtils.isLyx(channel)) {
                                    LyxProgramCache.setLyxProgram(program);
                                    LyxProgramCache.setLyxChannelId(channel.getId());
                                }
                                // A positive start time plays the channel from that offset.
                                // Otherwise it falls back to a normal play, with hasLoaded read
                                // when the callback runs rather than when the request was sent.
                                if (startTime > 0L) {
                                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playFrom(channel, startTime);
                                } else {
                                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this)
                                            .play(!LiveVideoActivity.hasLoadedOf(LiveVideoActivity.this));
                                }
                            }
                        });
                    }
                });
            } else if (ChannelUtils.isVipVideo(channel)) {
                playerController.playVipVideo(channel);
            } else {
                playerController.play(!hasLoaded);
            }
        }
    }

    /**
     * Remote keys go through the same handler as hardware keys, but with no KeyEvent attached.
     */
    @Override
    public void onRemoteKey(int keyCode) {
        handleKey(keyCode, null);
    }

    /**
     * The callback captures the presenter held at the time of the call. Replacing playerController
     * later does not update it.
     */
    public final PayChannelQrNewView.PaySuccessListener createPayQrCallback(ChannelGroupOuterClass.Channel channel, long startTime) {
        PlayerView presenter = getPlayerHelper();
        return new PayQrCallback(this, presenter, channel, startTime);
    }

    public void setAutoMode(boolean isAutoMode) {
        this.isAutoMode = isAutoMode;
    }

    /**
     * The player view is set up before any login or channel work starts. A guest login is started
     * only when no user is logged in.
     */
    public final void initManagers() {
        initPlayerView();
        if (!LoginManager.getInstance().isLoggedIn()) {
            GuestLoginHelper.getInstance(this).login();
        }
        LoginManager.getInstance().refreshUserInfo(new LoginCallback() {
            @Override
            public void onUnchanged() {
                UserStateManager.getInstance(LiveVideoActivity.this.getApplicationContext()).refresh();
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                UserStateManager.getInstance(LiveVideoActivity.this.getApplicationContext()).refresh();
            }

            // On failure the user is logged out first. User channels and user state are then
            // cleared, and the channel list reloads without them.
            @Override
            public void onFailure(int errorCode) {
                LoginManager.getInstance().logout(true, errorCode);
                UserChannelManager.getInstance().clear();
                UserStateManager.getInstance(LiveVideoActivity.this.getApplicationContext()).clear();
                ChannelListManager.getInstance().reload();
            }
        });
        PushManager.getInstance().register(this);
        PushManager.getInstance().start();
        UserChannelManager.getInstance().init(this);
        ReservationManager.getInstance().init(this);
        OperationManager.getInstance(this).load();
        // The channel list manager is initialised with a fresh LiveChannelSource bound to this
        // activity.
        LiveChannelSource source = new LiveChannelSource(this);
        ChannelListManager.getInstance().init(this, source);
        FavoriteManager.getInstance().init(this);
        ShoppingManager.getInstance().init(this);
        DeviceManager.getInstance().init(this);
        AppStatsManager.getInstance(this).init();
        ScoreManager.getInstance(this).init();
    }

    public final void showCrackDialog(CrackEntity entity) {
        CrackDialogFragment fragment = CrackDialogFragment.newInstance();
        fragment.setCrackEntity(entity);
        fragment.show(getSupportFragmentManager(), "CrackFragment");
    }

    /**
     * Each panel may never have been created, so each is null-checked and hidden only if showing.
     * The play bill and the channel background are hidden whenever they exist.
     */
    public final void hideAllPopups() {
        PlayBillView billView = playBillView;
        if (billView != null) {
            billView.hide();
        }
        hideChannelInfo();
        FloatPanel floatPanel = this.floatPanel;
        if (floatPanel != null && floatPanel.isShowing()) {
            this.floatPanel.hide();
        }
        InfoPanel infoPanel = this.infoPanel;
        if (infoPanel != null && infoPanel.isShowing()) {
            this.infoPanel.hide();
        }
        EpgPanel epgPanel = this.epgPanel;
        if (epgPanel != null && epgPanel.isShowing()) {
            this.epgPanel.hide();
        }
        BannerPanel bannerPanel = this.bannerPanel;
        if (bannerPanel != null && bannerPanel.isShowing()) {
            this.bannerPanel.hide();
        }
        HintHelper hintHelper = this.hintHelper;
        if (hintHelper != null && hintHelper.isShowing()) {
            this.hintHelper.dismiss();
        }
        BackGroundLoginView loginView = backgroundLoginView;
        if (loginView != null && loginView.isShowing()) {
            backgroundLoginView.hide();
        }
        PopupManager.getInstance().dismissAll();
        ChannelBackgroundView backgroundView = channelBackgroundView;
        if (backgroundView != null) {
            backgroundView.hide();
        }
    }

    public PlayerView getPlayerHelper() {
        return playerController;
    }

    public final void handleStreamInvalid() {
        // The tip text is cleared first. If neither branch applies, nothing is scheduled and the
        // text stays empty.
        tvNextChannelTips.setText("");
        OverlayPlayer player = overlayPlayer;
        if (player != null && player.isActive()) {
            // Any pending message 6 is dropped before a new delayed tip is queued.
            handler.removeMessages(6);
            // With the overlay player active, the wait is 150000 ms, which is 150 s, against 30 s
            // for the visible invalid-stream view.
            sendDelayedTip("源失效下一个", 150000L);
        } else if (streamInvalidView.getVisibility() == View.VISIBLE) {
            handler.removeMessages(6);

            if (canShowFragment()) {
                // The 30 passed to the tip text must match the 30 s delay scheduled at the end of
                // this branch, so change both together.
                tvNextChannelTips.setText(getString(com.belviza.tvlive2.R.string.next_channel_tips, Long.valueOf(30L)));
                StreamInvalidView invalidView = streamInvalidView;
                if (invalidView != null) {
                    invalidView.showTip(tvNextChannelTips);
                }
            } else {
                // When no fragment can be shown, the tip is not displayed and nextChannelPending
                // records that a switch is due. The delayed tip is still queued below.
                nextChannelPending = true;
            }
            sendDelayedTip("源失效下一个", 30 * 1000L);
        }
    }

    public final void killAppProcesses(Context context) {
        int pid = android.os.Process.myPid();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null. The resulting exception is caught below, and
            // the finally block still kills this process.
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proc : runningProcesses) {
                // Every process whose name contains the package name is killed, except the current
                // pid, which is kept for the finally block.
                if (proc.processName.contains(context.getPackageName()) && proc.pid != pid) {
                    android.os.Process.killProcess(proc.pid);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // This runs even when listing or killing the other processes throws, so this process
            // is always killed last and no code after the call runs.
            android.os.Process.killProcess(pid);
        }
    }

    public final void updateDefinitionView(boolean show) {
        if (streamDefinitionView != null && playerController != null) {
            if (ChannelUtils.showDefinition(playerController.getChannel())) {
                // The first argument is true when the definition value is non-zero. Channels
                // without a definition get an empty, hidden label. Nothing happens if the view or
                // the controller is null.
                streamDefinitionView.setDefinition(playerController.getDefinitionValue() != 0L, show);
            } else {
                streamDefinitionView.setDefinition("", false);
            }
        }
    }

    public final void changeChannel(int delta, int source, String msg) {
        // 10ms 内的重复切台请求直接忽略
        if (System.currentTimeMillis() - startTime < 10L) return;
        // The timestamp is taken before the song-station, album and favourite checks below. A
        // request rejected by them still opens a new 10 ms window.
        startTime = System.currentTimeMillis();
        LoginManager.getInstance().clear();
        LoginManager.getInstance().refresh();
        // Song stations and albums are never stepped through here. LoginManager has already been
        // cleared and refreshed by this point.
        if (ChannelUtils.isSongSation(playerController.getChannel()) || ChannelUtils.isAlbum(playerController.getChannel())) return;
        if (delta == -1) {
            boolean inFavorite = CategoryUtils.isFavoriteCategory(PlayerController.getCurrentGroup())
                    && AlbumManager.isEnabled()
                    && !playerController.isInCategory(playerController.getChannel(), SettingsStore.getInstance().getCurrentMode());
            // In the favourites category with albums enabled, a channel that is not in the
            // category for the current mode cannot step back. The first-channel toast is shown
            // instead.
            if (inFavorite) {
                showFirstChannelToast(source);
                return;
            }
            // This applies only to previous-channel requests. A disallowed channel in a group of
            // type 1 jumps to the preferred channel instead of stepping. If there is no preferred
            // channel, the first-channel toast is shown.
            if (!playerController.isAllowed(playerController.getChannel()) && appSettings.getGroupType(PlayerController.getCurrentGroupId()) == 1) {
                ChannelGroupOuterClass.Channel target = playerController.getPreferredChannel();
                if (target == null) {
                    showFirstChannelToast(source);
                } else {
                    VipManager.setPlaying(true);
                    playerController.playChannel(target);
                    // The first group is selected alongside the preferred channel. This expects at
                    // least one group, since get(0) on an empty list throws.
                    playerController.setGroup((ChannelGroupOuterClass.ChannelGroup) appSettings.getGroups().get(0));
                }
                return;
            }
        }
        // A set isDestroyed flag is consumed here: the countdown is cancelled, the menu re-enabled
        // and the channel mask hidden before switching.
        if (isDestroyed) {
            this.countdownView.cancel();
            this.canShowMenu = true;
            isDestroyed = false;
            this.channelMask.setVisibility(View.GONE);
        }
        openMenu();
        ToastUtils.show(msg);
        VipManager.setPlaying(true);
        playerController.setPlayDirection(delta);
        if (delta == 1) {
            showFirstFavouriteToast();
        } else if (delta == -1) {
            showFavouriteToast();
        }
        // This fires only when the counter is exactly 5. hasReportedSong keeps it from firing
        // again until that flag is cleared.
        if (pendingCounter.get() == 5 && !hasReportedSong && !ChannelUtils.isAlbum(PlayerController.getCurrentChannel())) {
            hasReportedSong = true;
            StatsCollector.getInstance().report();
        }
    }

    @Override
    public void onPlayerResumed() {
        if (!MemberManager.getInstance().isMember()) AdCacheManager.getInstance().clear();
    }

    public Runnable getShortVideoTask() {
        // The task is built once and reused, so a removal on channel change finds the exact
        // instance that was posted.
        if (pendingTask == null) {
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    if (!ChannelUtils.isSVideoFlow(PlayerController.getCurrentChannel())) return;
                    AdJump.SVideoData data = LiveVideoActivity.this.getPlayerHelper().getShortVideo();
                    String taskName = LiveVideoActivity.this.getPlayerHelper().getTaskName();
                    if (data != null && !TextUtils.isEmpty(taskName)) {
                        EventReporter.report("shortvideo_effectiveplay", true, true,
                                new EventReporter.EventParam("taskName", taskName),
                                new EventReporter.EventParam("shortvideoId", data.getId()),
                                new EventReporter.EventParam("shortvideoName", data.getTitle()));
                    }
                }
            };
        }
        return pendingTask;
    }

    public final void stopAlbumPlayback() {
        ChannelGroupOuterClass.Channel lastChannel = PlayerController.getLastChannel();
        // Album playback stops only on a move from an album to a non-album channel.
        if (ChannelUtils.isAlbum(lastChannel) && !ChannelUtils.isAlbum(PlayerController.getCurrentChannel())) {
            AlbumManager.getInstance().stopAlbum();
        }
    }

    public void showExitDialog(String errorMsg) {
        openMenu();
        clearPlayerOverlay();
        showFunctionTip();
        clearPayContainer();
        String tag = TimeManager.getInstance().isSimpleMode() ? "ExitChannelDialogFragment" : "ExitDialogFragment";
        hideNextChannelTipAndStreamInvalid();
        // An existing dialog is reused as it is. Changes in simple mode or connectivity after the
        // first call do not change which dialog type appears.
        if (dialogFragment != null) {
            NavigationEntry target = NavigationUtils.find("exit");
            // A new navigation target is registered only when the "exit" target is missing or owns
            // a different fragment. Otherwise the registered target is shown.
            if (target == null || target.target == null || target.target.get() != dialogFragment) {
                target = new DialogEntry(tag, this, dialogFragment, "exit", 1);
                NavigationUtils.register(target);
            }
            NavigationUtils.show(target);
            return;
        }

        if (TimeManager.getInstance().isSimpleMode()) {
            Analytics.logEvent("简单模式");
            ChannelExitDialog dialog = ChannelExitDialog.create();
            dialog.setOnCancelListener(this::onCloseButtonClick);
            dialog.setOnConfirmListener(v -> onExitDialogConfirm(dialog, v));
            dialog.setOnDismissListener(this::onDialogDismissClick);
            dialog.setOnVipListener(this::onVipButtonClick);
            dialogFragment = dialog;
            tag = "ExitChannelDialogFragment";
        } else {
            boolean flagEnabled = ConfigCenter.getInstance().isFlagEnabled();
            ExitDialog dialog;
            // The choice goes: connected shows the VIP dialog, offline with the config flag shows
            // the pay dialog carrying errorMsg, and offline without the flag shows the normal
            // dialog.
            if (NetworkUtils.isConnected()) {
                dialog = VipExitDialog.create();
            } else if (flagEnabled) {
                dialog = PayExitDialog.create(getPlayerHelper(), errorMsg);
            } else {
                dialog = NormalExitDialog.create();
            }
            dialog.setOnBackListener(this::onBackButtonClick);
            dialog.setOnCancelListener(v -> onCancelDialogClick(dialog, v));
            dialog.setOnCloseListener(this::closeFragment);
            dialogFragment = dialog;
            tag = "ExitDialogFragment";
        }
        // Only the pay dialog uses errorMsg as its title.
        if (dialogFragment instanceof PayExitDialog) {
            ((PayExitDialog) dialogFragment).setTitle(errorMsg);
        }
        NavigationEntry target = NavigationUtils.find("exit");
        if (target == null || target.target == null || target.target.get() != dialogFragment) {
            target = new DialogEntry(tag, this, dialogFragment, "exit", 1);
            NavigationUtils.register(target);
        }
        NavigationUtils.show(target);
    }

    public void playChannelWithDelay(ChannelGroupOuterClass.Channel channel, long delay, String msg) {
        // A null channel or a missing player returns before the toast, so nothing is shown.
        if (channel == null) return;
        PlayerView player = getPlayerHelper();
        if (player == null) return;
        ToastUtils.show(msg);
        AppSettings settings = AppSettings.getInstance();
        ChannelGroupOuterClass.ChannelGroup group = settings.getGroupOf(channel);
        // If the channel belongs to no known group, the current group and channel list are kept.
        if (group != null) {
            player.setGroup(group);
            player.setChannelList(settings.getChannels(group));
        }
        player.reset();
        if (delay > 0L) {
            // delay is given in seconds, so 5 becomes 5000 ms. A zero or negative delay plays at
            // once and skips the time-shift dialog.
            player.playWithDelay(channel, delay * 1000L);
            showTimeShiftDialog(false);
        } else {
            player.playChannel(channel);
        }
    }

    public PlayerState getPageInfo() {
        return playerState;
    }

    public final boolean isMainTabVisible() {
        return MainTabHelper.isVisible();
    }

    public void showSubtitle(String text) {
        // Empty text is ignored, so the existing subtitle stays.
        if (infoPanel != null && isHdTrialShown() && !TextUtils.isEmpty(text)) {
            infoPanel.setSubtitle(text);
        }
    }

    public final boolean showFlowAd(ChannelGroupOuterClass.Channel channel, String msg) {
        if (channel == null) return false;
        FlowInfo flowInfo = AppSettings.getInstance().getFlowInfo(channel.getId());
        if (flowInfo == null) return false;
        try {
            if (flowAdHelper == null) {
                flowAdHelper = new FlowAdHelper(getApplicationContext(), this);
                flowAdHelper.setCallback(() -> clearSubtitle());
            }
            // The helper is created once and keeps its clearSubtitle callback. Any exception from
            // creating it or showing the ad counts as no ad shown.
            return flowAdHelper.showAd(getApplication(), this, flowInfo, flowAdHelperContainer, msg);
        } catch (Exception e) {
            return false;
        }
    }

    public final void onDownKey() {
        Analytics.logKeyEvent("下键");
        boolean arrowCtrlChannel = accountManager.getBoolean("Key_arrow_ctrl_channel");
        // With arrow-key channel control off and at most one group, the down key pins arrowMode to
        // 0 before the direction below reads it.
        if (!arrowCtrlChannel && ChannelGroupManager.getInstance().getCount() <= 1) {
            accountManager.setArrowMode(0);
        }
        VideoPlayerManager.get(this).stopAll();
        AlbumManager.getInstance().playFrom("album_from_channel");
        // 开关打开时方向键与切台方向的对应关系反转
        if (!ChannelGroupManager.getInstance().isEmpty() && GlobalSwitchConfig.getInstance(this).isArrowKeyReversed()) {
            changeChannel(accountManager.getArrowMode() == 1 ? -1 : 1, KeyEvent.KEYCODE_DPAD_DOWN, "上下键");
        } else {
            // With the reverse switch off, arrowMode 1 gives +1 and any other mode gives -1.
            // Turning the switch on swaps the signs. An empty group manager always takes this
            // branch.
            changeChannel(accountManager.getArrowMode() != 1 ? -1 : 1, KeyEvent.KEYCODE_DPAD_DOWN, "上下键");
        }
    }

    @Override
    public void onChannelChanged(ChannelGroupOuterClass.Channel channel, boolean fromLogin) {
        currentGroupId2 = "";
        lastChannelName = "";
        currentAlbum = null;
        isAutoPlay = true;
        lastKeyTime = -1L;
        hasPlayed = false;

        SessionTracker.getInstance().clear();
        channelSwitching = false;
        hideChannelBackground();
        hideFullScreenLoading();
        ProgramHolder.setCurrent(null);
        FrameTracker.setCurrent(null);

        // The overlay player is stopped only when the new channel is not valid. A valid channel
        // leaves it running.
        if (!AppSettings.getInstance().isValidChannel(channel)) {
            OverlayPlayer player = overlayPlayer;
            if (player != null && player.isActive()) {
                overlayPlayer.stop();
            }
        }
        // Album views stay up when switching to another album. stopAlbumPlayback acts only when
        // leaving an album for a non-album channel.
        if (!ChannelUtils.isAlbum(channel)) {
            channelPresenter.reset();
            if (albumContainer.getVisibility() == View.VISIBLE) {
                albumContainer.setVisibility(View.GONE);
            }
            stopAlbumPlayback();
        }

        AdCacheManager.getInstance().preload();
        ChannelStateManager.getInstance().reset();
        PlaySourceManager.getInstance().reset();
        PlaySourceManager.getInstance().setEnabled(false);
        ChannelCacheManager.getInstance().clearCache();
        StatsCollector.getInstance().clear();
        PlaybackController2.getInstance().setActive(false);
        PlaybackController2.stop();

        handler.removeMessages(1864);
        handler.removeMessages(1281);
        handler.removeMessages(1282);
        handler.removeMessages(1283);
        handler.removeMessages(1641);
        handler.removeMessages(84);
        handler.removeMessages(1817);
        handler.removeMessages(1161);

        reportAlbumLike();
        releaseAdWork();
        NavigationUtils.remove("del_channel");
        NavigationUtils.remove("album_top_tip");
        NavigationUtils.remove("promt_tag");
        hidePlaybackState();
        if (!ChannelUtils.isCommonFlow(channel)) releaseRmManager();

        // H5 channels stop the timer instead of showing the error state.
        if (!ChannelUtils.isH5Channel(channel)) {
            showErrorOnUi();
        } else {
            stopTimer();
        }

        if (ChannelUtils.isSongSation(channel)) {
            // initSongManager runs before playSong so songManager is set. Any other channel stops
            // an existing song manager.
            initSongManager();
            songManager.playSong(channel.getId());
        } else if (songManager != null) {
            songManager.stop();
        }
        if (!playerController.isPlayingNow()) LoginManager.getInstance().reset();
        hasShownTip = false;
        isAdShowing = false;
        PlayRecordManager.getInstance().clear();
        // The full teardown runs only when fromLogin is true. Otherwise the player, the views and
        // the messages below are kept.
        if (fromLogin) {
            // channelChangeCount counts only while ad flow is enabled and LiveHost does not filter
            // ad channels.
            if (AdFlowChecker.isEnabled(this) && !LiveHost.filterAdChannel()) {
                channelChangeCount++;
            }
            resetPlayState();
            playerController.stopPlayer();
            channelInfoText.setVisibility(View.GONE);
            hasLoadedStream = false;
            PlayReportHelper.getInstance().reset();
            releaseLoadingViews();
            hideFloatingView();
            playerController.clearPending();
            clearAdViews();
            isChannelChanging = false;
            isAdPlaying = false;
            hideLoadingOverlay();
            handler.removeMessages(2313);
            handler.removeMessages(64);
            handler.removeMessages(39);
            handler.removeMessages(38);
            handler.removeMessages(105);
            handler.removeMessages(100);
            handler.removeMessages(85);
            handler.removeMessages(817);
            handler.removeMessages(83);
            handler.removeMessages(25);
            handler.removeMessages(88);
            handler.removeMessages(20);
            handler.removeMessages(21);
            handler.removeMessages(23);
            handler.removeMessages(24);

            bottomLayout.setVisibility(View.GONE);
            ProgressBarHelper.get(this).attach(rootLayout);
            if (isTimeShiftEnabled()) dismissTimeShift();
            lastPayTime = TimeManager.getInstance().getTime();
        }

        AppLogger.verbose("LiveVideoActivity", "onChangeChannel");
        channelCallbackHelper.reset();
        if (ChannelUtils.isVipVideo(channel) && playBillView != null) {
            playBillView.reset();
        }

        PlaybackController2.getInstance().setPlayedTime(0L);
        handler.removeMessages(5);
        // hasLoadedStream is reset only in the fromLogin branch, so without that branch a loaded
        // stream suppresses this refresh. A viewing-hall channel refreshes anyway, and
        // refreshCurrentChannel runs at most once here.
        if (!AppSettings.getInstance().isBlocked(channel) && !ChannelUtils.isRecommendFlow(channel) && !ChannelUtils.isCommonFlow(channel) && !hasLoadedStream) {
            refreshCurrentChannel();
        } else if (ChannelUtils.isViewingHall(channel)) {
            refreshCurrentChannel();
        }
        // The background update, the invalid-stream hide and the channel ad are all skipped while
        // a pay dialog is showing.
        if (fromLogin && !PayDialogManager.getInstance().isShowing()) {
            resetPlayback();
            updateChannelBackground(true);
            hideStreamInvalid();
            showChannelAd(channel);
        }

        // This only works because getShortVideoTask hands back the same cached Runnable each time.
        // removeCallbacks matches by instance, so a freshly built task would leave an already
        // posted one in place.
        AppExecutors.getInstance().getMainHandler().removeCallbacks(getShortVideoTask());
        AppLogger.verbose("LiveVideoActivity", "chang hideMainMenu");
        dismissSettingDialog();
        hideSvideoPlayer();
    }

    public final VipPlayListener createPlayerListener() {
        return new VipPlayerCallback(this);
    }

    public final boolean isExitDialogShowing() {
        Fragment fragment = dialogFragment;
        // dialogFragment stays set after the dialog is dismissed, so isAdded decides whether it is
        // on screen, not a null check.
        return fragment != null && fragment.isAdded();
    }

    public final void refreshCustomChannel() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        if (!ChannelUtils.isCustomChannel(channel)) return;

        ChannelGroupOuterClass.ChannelGroup group = appSettings.findGroup("tvlive_userdefined_identifier");
        List<ChannelGroupOuterClass.Channel> channels = appSettings.getChannels(group);
        boolean hasChannels = group != null && channels != null && channels.size() != 0;
        if (hasChannels) {
            for (ChannelGroupOuterClass.Channel ch : channels) {
                // The first channel in the user-defined group whose non-empty name equals the
                // current name wins. Matching is by name, not by id.
                if (!TextUtils.isEmpty(ch.getName()) && ch.getName().equals(channel.getName())) {
                    PlayerController.switchTo(ch);
                    return;
                }
            }
        }
        // Without a name match, the first channel of the current list replays when a custom
        // refresh is due and the list is non-empty. Otherwise playback falls back to the default
        // channel and its group.
        if (PlayerController.shouldRefreshCustom() && playerController.getChannelList() != null && playerController.getChannelList().size() > 0) {
            ToastUtils.show("自建刷新");
            playerController.playInList((ChannelGroupOuterClass.Channel) playerController.getChannelList().get(0));
        } else {
            ChannelGroupOuterClass.Channel fallback = appSettings.getDefaultChannel();
            ChannelGroupOuterClass.ChannelGroup fallbackGroup = appSettings.getGroupOf(fallback);
            playerController.setGroup(fallbackGroup);
            playerController.setChannelList(appSettings.getChannels(fallbackGroup));
            ToastUtils.show("自建刷新");
            playerController.playInList(fallback);
        }
    }

    public void showFullScreenLoading() {
        // Full-screen loading shows only while NetworkUtils reports no connection. Album,
        // song-station and ad channels skip it, and so does a disabled config switch.
        if (NetworkUtils.isConnected()) return;
        if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) || ChannelUtils.isSongSation(PlayerController.getCurrentChannel())
                || ChannelUtils.isAdChannel(PlayerController.getCurrentChannel())) return;
        if (!GlobalSwitchConfig.getInstance(this).isFullScreenLoadingEnabled()) return;

        handler.removeMessages(2313);
        resetPlayerView();
        playerContainer.setVisibility(View.VISIBLE);
        // The view is added once and fills the container. Later calls only
        // make it visible again.
        if (fullScreenLoadingView == null) {
            fullScreenLoadingView = new FullScreenLoadingView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            playerContainer.addView(fullScreenLoadingView, lp);
        }
        fullScreenLoadingView.setVisibility(View.VISIBLE);
        fullScreenLoadingView.show();
    }

    public final void onUpKey() {
        Analytics.logKeyEvent("上键");
        boolean arrowCtrlChannel = accountManager.getBoolean("Key_arrow_ctrl_channel");
        // This mirrors onDownKey: the up key pins arrowMode to the same 0, so the two keys still
        // step opposite ways.
        if (!arrowCtrlChannel && ChannelGroupManager.getInstance().getCount() <= 1) {
            accountManager.setArrowMode(0);
        }
        VideoPlayerManager.get(this).stopAll();
        AlbumManager.getInstance().playFrom("album_from_channel");
        // 开关打开时方向键与切台方向的对应关系反转
        if (!ChannelGroupManager.getInstance().isEmpty() && GlobalSwitchConfig.getInstance(this).isArrowKeyReversed()) {
            changeChannel(accountManager.getArrowMode() != 1 ? -1 : 1, KeyEvent.KEYCODE_DPAD_UP, "上下键");
        } else {
            // With the reverse switch off, arrowMode 1 gives -1 and any other mode gives +1, which
            // is the opposite of the down key. The switch swaps the signs.
            changeChannel(accountManager.getArrowMode() == 1 ? -1 : 1, KeyEvent.KEYCODE_DPAD_UP, "上下键");
        }
    }

    /**
     * An open overlay tag always counts as showing. A null or empty tag set falls back to the HD
     * trial, exit dialog and ad fragment checks.
     */
    public boolean isOverlayShowing() {
        Set<String> tags = OverlayState.openTags;

        if (tags == null || tags.size() == 0) {
            return isHdTrialShown()
                    || isExitDialogShowing()
                    || isAdFragmentAdded();
        }
        return true;
    }

    public final boolean isAdShowing() {
        return playerHost != null && playerHost.isShowing();
    }

    /**
     * Forwards only when the trial panel exists, the HD trial is on screen and the type is
     * non-empty. The channel id and name are passed through unchecked.
     */
    public void sendRequest(String type, int channeulId, String channelName) {
        if (null == trialPanel) {
            return;
        }
        if (!isHdTrialShown()) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        trialPanel.request(type, channeulId, channelName);
    }

    /**
     * A null channel returns false before the helper is created. Below API 17 the helper is still
     * created, but nothing is shown and the result is false.
     */
    public final boolean showChannelAdImage(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        if (playerHost == null) {
            playerHost = new PlayerHost(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return playerHost.showAdImage(adImageContainer, channel.getAdImage());
        }
        return false;
    }

    /**
     * Initialization starts at once. Playback resumes 3000 ms later through the banner container's
     * message queue, so bannerContainer must already be set.
     */
    public void resetPlayerDelayed() {
        startInitialize(false);
        bannerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayerHelper().resumePlayback();
            }
        }, 3000);
    }

    @Override
    public void onChannelChange(ChannelGroupOuterClass.Channel channel) {

        showBuffering();
    }

    public void clearPayContainer() {
        payContainer.removeAllViews();
        payContainer.setVisibility(View.GONE);
    }

    public final boolean isAdFragmentAdded() {
        return adFragment != null && adFragment.isAdded();
    }

    public final void applyChannelSelection(ChannelGroupOuterClass.Channel buffer) {
        ChannelGroupOuterClass.ChannelGroup channelGroup = appSettings.getGroup(buffer);
        playerController.setChannelGroup(channelGroup);
        playerController.setGroupChannels(appSettings.getChannels(channelGroup));
    }

    /**
     * Low-end devices, or a disabled higher-loading switch, get the plain loading view. Otherwise
     * the richer view is used. Both are created once and reused on later calls.
     */
    public void showLoading() {

        if (DeviceUtils.isLowEndDevice() || !GlobalSwitchConfig.getInstance(this).isHigherLoadingEnabled()) {
            if (ghLoadingView == null)
                ghLoadingView = new GhLoadingView(this);
            ghLoadingView.show(bannerContainer);
        } else {
            if (higherGhLoadingView == null)
                higherGhLoadingView = new HigherGhLoadingView(this);
            higherGhLoadingView.show(bannerContainer);
            // The animation is posted so it starts after show() has attached the view. The
            // runnable reads the view again and skips it if it is null by then.
            higherGhLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    if (getHigherGhLoadingView(LiveVideoActivity.this) != null) {
                        getHigherGhLoadingView(LiveVideoActivity.this).startAnimation();
                    }
                }
            });
        }
    }

    /**
     * Returns early only when the current channel is the same instance as the last channel; this
     * is a reference comparison, not equals(). If either channel is null, the refresh goes ahead.
     */
    public final void refreshCurrentChannel() {
        if (PlayerController.getLastChannel() != null) {
            ChannelGroupOuterClass.Channel chan = PlayerController.getCurrentChannel();
            if (chan != null) {
                if (chan == PlayerController.getLastChannel()) return;
            }
        }

        updateChannelTitle();
        // Removing message 4 before sending it keeps a single pending message. Each refresh
        // restarts the 5000 ms timer instead of stacking timers.
        handler.removeMessages(4);
        refreshPlayBill();
        handler.sendEmptyMessageDelayed(4, 5000);

    }

    /**
     * The "album_bottom" navigation item is hidden for every non-album channel and left as is for
     * albums.
     */
    public final void reportAlbumBottom() {
        if (!ChannelUtils.isAlbum(PlayerController.getCurrentChannel())) {
            NavigationUtils.dismiss("album_bottom");
        }
    }

    public final boolean isInfoFragmentAdded() {
        return channelInfoFragment != null && channelInfoFragment.isAdded();
    }

    /**
     * Each receiver is kept in its own field, so the same instance is at hand for unregistering.
     * Action strings match only exactly, so keep them spelled as they are here.
     */
    public final void registerReceivers() {
        usbReceiver = new UsbReceiver();
        // ACTION_MEDIA_MOUNTED intents carry a file: URI. A filter with no data scheme would not
        // match them.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addDataScheme("file");
        this.registerReceiver(usbReceiver, intentFilter);

        // Connectivity changes and the HOME key's CLOSE_SYSTEM_DIALOGS are system broadcasts. They
        // are registered on the Context, not through LocalBroadcaster.
        networkChangeReceiver = new NetworkChangeReceiver();
        this.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        updateChannelDataReceiver = new UpdateChannelDataReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateChannelDataReceiver, new IntentFilter("com.ralredor.base.action.UPDATE_CHANNEL_DATA"));

        playChannelReceiver = new PlayChannelReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(playChannelReceiver, new IntentFilter("com.ralredor.base.action.PLAY_CHANNEL"));

        streamInvalidReceiver = new StreamInvalidReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralredor.base.ACTION_StreamInvalid_Cancle");
        filter.addAction("com.ralredor.base.ACTION_StreamInvalid_Hide");
        filter.addAction("com.ralredor.base.ACTION_StreamInvalid_Refresh");
        filter.addAction("com.ralredor.base.ACTION_REFRESH_SIMPLE");
        filter.addAction("com.ralredor.base.ACTION_SIMPLE_OPENEXIT");
        LocalBroadcastManager.getInstance(this).registerReceiver(streamInvalidReceiver, filter);

        appointReceiver = new AppointReceiver();
        IntentFilter appoint = new IntentFilter("com.ralredor.base.action.REGISTER_APPOINT");
        appoint.addAction("com.ralredor.base.action.TIMESHIFT");
        appoint.addAction("com.ralredor.base.action.REGISTER_APPOINT_STATUSs");
        appoint.addAction("com.ralredor.base.action.CANCEL_APPOINT");
        appoint.addAction("com.ralredor.base.action.SWITCH_CHANNEL");
        appoint.addAction("com.ralredor.base.action.SHOW_BOOT_CHOOSE");
        appoint.addAction("com.ralredor.base.action.SHOW_APPOTINT");
        appoint.addAction("com.ralredor.base.action.REPLACE_APPOTINT");
        appoint.addAction("broadcast_appoint_success");
        appoint.addAction("broadcast_cancel_success");
        appoint.addAction("broadcast_appoint_failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(appointReceiver, appoint);

        refreshMenuReceiver = new RefreshMenuReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshMenuReceiver, new IntentFilter("com.ralredor.base.action.REFRESH_MENU"));

        showMenuReceiver = new ShowMenuReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(showMenuReceiver, new IntentFilter("com.ralredor.base.action.SHOW_MENU"));

        playerActionReceiver = new PlayerActionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(playerActionReceiver, new IntentFilter("ACTION_PLAYER"));

        voiceTipReceiver = new VoiceTipReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceTipReceiver, new IntentFilter("ACTION_VOICE_TIP"));

        voiceBindReceiver = new VoiceBindReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceBindReceiver, new IntentFilter("ACTION_VOICE_BIND"));

        //按下HOME健
        homeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // From here on, local receivers are registered against the application context instead of
        // the activity.
        customRefreshReceiver = new CustomRefreshReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(customRefreshReceiver, new IntentFilter("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS"));

        customCategoryReceiver = new CustomCategoryReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(customCategoryReceiver, new IntentFilter("com.ralredor.base.action.SHOW_ADD_MODE_SELECT"));

        //刷新常播频道的广播
        refreshFrequentChannelReceiver = new RefreshFrequentChannelReceiver();

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshFrequentChannelReceiver, new IntentFilter("com.ralredor.base.action.REFRESH_FREQUENT_CHANNEL"));

        eventStateReceiver = new EventStateReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(eventStateReceiver, new IntentFilter("com.ralredor.base.action.EVENT_STATE"));

        actionDialogReceiver = new ActionDialogReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionDialogReceiver, new IntentFilter("com.ralredor.base.action.SHOW_PAY_RULE"));


        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payResultReceiver, new IntentFilter("action_pay_result"));

        channelActionReceiver = new ChannelActionReceiver();
        IntentFilter payFilter = new IntentFilter("com.ralredor.base.ACTION_CHANNEL_PLAYPAY");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_TRYPAY");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_HIDEPAYQR");
        payFilter.addAction("com.ralredor.base.actoin.ACTION_LOADING_SHOW");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_TRYPAY_UI");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_HIDETIP");
        payFilter.addAction("com.ralredor.base.ACTION_PAY_PRODUCT_CHANGE");
        payFilter.addAction("com.ralredor.base.ACTION_SHOW_LOGIN_FROM_MENUDIALOG");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_PLAYPAY_BYQUERY");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_HIDEPExit");
        payFilter.addAction("PRESS_KEYCODE_ACTION");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(channelActionReceiver, payFilter);

        redEnvelopeReceiver = new RedEnvelopeReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(redEnvelopeReceiver, new IntentFilter("action_receive_red_enve"));

        buglyUpgradeReceiver = new BuglyUpgradeReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(buglyUpgradeReceiver, new IntentFilter("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE"));

        lockChannelReceiver = new LockChannelReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(lockChannelReceiver, new IntentFilter("com.ralredor.base.action.LOCK_CHANNEL"));

        channelRecommendReceiver = new ChannelRecommendReceiver();
        IntentFilter channelRequestFilter = new IntentFilter();
        channelRequestFilter.addAction("com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(channelRecommendReceiver, channelRequestFilter);

        childModelReceiver = new ChildModelReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(childModelReceiver, new IntentFilter("com.ralredor.base.action.CHILID_MODEL"));

        screenDelayReceiver = new ScreenDelayReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(screenDelayReceiver, new IntentFilter("com.ralredor.tvcore.SCREEN_DELAY"));

        pluginProductReceiver = new PluginProductReceiver();
        IntentFilter filterReceiver = new IntentFilter();
        filterReceiver.addAction("PLUGIN_PRODUCT_ACTION");
        filterReceiver.addAction("PLUGIN_PRODUCT_SHOW_POWER");
        filterReceiver.addAction("PLUGIN_PRODUCT_SHOW_PRICY");
        filterReceiver.addAction("plugin_reset_init");
        filterReceiver.addAction("PLUGIN_REFRESH_BG");
        filterReceiver.addAction("PLGUIN_SHOW_INTERCEPT_WINDOW");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pluginProductReceiver, filterReceiver);

        playbackActionReceiver = new PlaybackActionReceiver();
        IntentFilter IntentFilter = new IntentFilter();
        IntentFilter.addAction("com.ralredor.base.ACTION_RECORD_CLICKPLAYBACK");
        IntentFilter.addAction("com.ralredor.base.ACTION_SVIDEO_HIDE");
        IntentFilter.addAction("com.ralredor.base.ACTION_REFRESH_PAYQR");
        IntentFilter.addAction("com.ralredor.base.ACTION_SHOW_PLAYBACKTIP");
        IntentFilter.addAction("com.ralredor.base.ACTION_READ_PLAYTIME");
        IntentFilter.addAction("com.ralredor.base.ACTION_HIDE_PLAYBACK");
        IntentFilter.addAction("com.ralredor.base.ACTION_SHOW_PLAYBACK");
        IntentFilter.addAction("com.ralredor.base.ACTION_SHOW_PAY_CHANNELS");
        IntentFilter.addAction("com.ralredor.base.ACTION_AD_HIDE");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(playbackActionReceiver, IntentFilter);
    }

    /**
     * The play bill stays up while an ad, an overlay tag or either pay QR view is showing.
     */
    public void hidePlayBillAndInfo() {
        if (isAdShowing())
            return;
        Set<String> tags = OverlayState.openTags;
        if (tags != null && tags.size() != 0)
            return;
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
            return;
        }
        PlayBillView ppv = playBillView;
        if (ppv != null)
            ppv.hide();
        // streamInvalidView is used without a null check, so it must be set before this path runs.
        streamInvalidView.refresh(this, this);

    }

    /**
     * Always clears the active item first. A pending item is promoted only for one of the three
     * member pay locations, with a non-empty id and a time above 0. In every other case the
     * pending item is cleared too.
     */
    public final void refreshMemberState() {
        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance(this);
        String C = videoPlayerManager.getPayLocation();

        boolean chanReady = TextUtils.equals(C, "会员专属回看内容")
                || TextUtils.equals(C, "会员抢先看内容")
                || TextUtils.equals(C, BackGroundLoginView.payLocationName);
        videoPlayerManager.setActiveItem("", 0L);
        if (!chanReady) {
            videoPlayerManager.setPendingItem("", "", 0L);
        } else {
            String str = videoPlayerManager.getPendingItemId();
            // With location "会员抢先看内容", id "a1" and time 120, "a1"/120 becomes active. With time 0,
            // or an empty id, both active and pending end up cleared.
            long tooken = videoPlayerManager.getPendingItemTime();
            if (!TextUtils.isEmpty(str) && tooken > 0) {
                videoPlayerManager.setActiveItem(str, tooken);
            } else {
                videoPlayerManager.setPendingItem("", "", 0L);
            }
        }
    }

    @Override
    public void onChannelIndexChange(int i) {
        switchToChannel(i, null);
    }

    public void reportAlbumLike() {
        NavigationUtils.dismiss("albumlike");
    }

    public final boolean isTimeShiftShowing() {
        NavigationEntry item = NavigationUtils.find("time_shift");
        return item != null && item.isShowing();
    }

    public final void initLoginListener() {
        PlayerSession.setListener(new ActivityChannelInfoProvider(this));
    }

    public final void reportOfflineImageShow() {
        // Needs a non-null current channel. With id "cctv1", inject on and import off, the
        // recorded value is "cctv1_inject1_import0".
        PreferenceUtils.record(getApplicationContext(), "offline_image_show",
                PlayerController.getCurrentChannel().getId() + "_inject" + (InjectSettings.getInstance(getApplicationContext()).isEnabled() ? 1 : 0) + "_import" + (ImportSettings.getInstance(getApplicationContext()).isEnabled() ? 1 : 0));
    }

    /**
     * Panels and ad views are torn down and pending messages 23, 24 and 6 are cancelled before the
     * list is marked ready.
     */
    @Override
    public void onChannelListLoaded(List<ChannelGroupOuterClass.Channel> list, int selectedIndex) {
        if (null != playbackController)
            playbackController.hide();
        releaseAdViews();
        if (null != bannerController) {
            bannerController.hide();
        }
        this.selectedIndex = selectedIndex;

        handler.removeMessages(23);
        handler.removeMessages(24);
        handler.removeMessages(6);
        channelListReady = true;
    }

    public void hideNextChannelTipAndStreamInvalid() {
        // The visibility check must come before the view is hidden below. Otherwise isDestroyed
        // would never be set.
        if (tvNextChannelTips.getVisibility() == View.VISIBLE) {
            isDestroyed = true;
        }
        tvNextChannelTips.setVisibility(View.GONE);
        if (streamInvalidView != null)
            streamInvalidView.hide();
    }

    public boolean isAdContainerVisible() {
        return floatingContainer != null && floatingContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Tick text depends on the channel-ready flag. The first countdown shows network_will_reload.
     * onFinish clears the flag, so a later countdown shows network_will_reload_again.
     */
    public final void startNetworkCountdown() {
        rightContainer.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.start(new CountdownView.Callback() {
            @Override
            public void onTick(int time) {
                getTitleText(LiveVideoActivity.this).setText(getString(isChannelReady(LiveVideoActivity.this) ? com.belviza.tvlive2.R.string.network_will_reload : com.belviza.tvlive2.R.string.network_will_reload_again, String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                // The flag is cleared before reload(true), so ticks of any later countdown already
                // read false.
                setChannelReady(LiveVideoActivity.this, false);
                getCountdownView2(LiveVideoActivity.this).setVisibility(View.GONE);
                getLoadingContainer(LiveVideoActivity.this).setVisibility(View.VISIBLE);
                getTitleText(LiveVideoActivity.this).setText(com.belviza.tvlive2.R.string.network_reloading);
                getPlayerController(LiveVideoActivity.this).reload(true);
            }
        });
    }

    public final void tryRefreshIfIdle() {
        // Hints are scheduled only when message 9 is not pending and the loading view is not
        // shown.
        if (!handler.hasMessages(9) && !isLoadingShown()) {
            scheduleHideHints(false);
        }
    }

    public final void trackChannelLoginShow() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        ChannelGroupOuterClass.ChannelGroup group = PlayerController.getCurrentGroup();
        // Nothing is tracked when there is no current channel or group.
        if (channel == null || group == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("channelName", channel.getName());
            params.put("channelId", channel.getId());
            params.put("channelGroupName", group.getName());
            // The group id field is filled from the group type.
            params.put("channelGroupId", group.getType());
        } catch (Exception e) {
            // If building the params fails, pendingChannel is left unchanged and no event is sent.
            return;
        }
        // pendingChannel is set only on the path that also sends the event.
        pendingChannel = channel;
        TeaTracker.track("channel_login_show", params);
    }

    @Override
    public void onPlayerReady() {
        updateDefinitionView(false);
        payChannelAdView.hide();
    }

    /**
     * Shuts down the ad cache, play source and play record work and deactivates the play source
     * before RecommendFlowManager takes over the video view.
     */
    @Override
    public void playFlow(ChannelGroupOuterClass.Channel channel, FlowInfo flowInfo, ChannelGroupOuterClass.ChannelGroup channelGroup, String source) {
        PlayBillView playBillView = this.playBillView;
        if (playBillView != null) {
            playBillView.dismiss();
        }
        AdCacheManager.getInstance().clear();
        PlaySourceManager.getInstance().stop();
        PlayRecordManager.getInstance().stop();
        PlaySourceManager.getInstance().setActive(false);
        RecommendFlowManager.getInstance().play(this.flowAdContainer, this.playerController.getVideoView(), flowInfo, channel, channelGroup, source, new FlowPlayHelper.Callback() {
            @Override
            public void onDismiss() {
                // The playback controller is shown again only if it exists.
                if (LiveVideoActivity.getPlaybackController(LiveVideoActivity.this) != null) {
                    LiveVideoActivity.getPlaybackController(LiveVideoActivity.this).show();
                }
            }

            @Override
            public void onPlayMaterial(FlowMaterial flowMaterial, int index) {
                PlayReporter.report("轮播推荐播放");
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playFlowMaterial(flowMaterial, index);
            }

            @Override
            public void onKeyEvent(KeyEvent keyEvent, int keyCode) {
                // Any other action is dropped.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    LiveVideoActivity.this.onKeyDown(keyCode, keyEvent);
                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    LiveVideoActivity.this.onKeyUp(keyCode, keyEvent);
                }
            }
        });
    }

    /**
     * No-op when the view is absent or already GONE.
     */
    public final void hideChannelBackground() {
        RelativeLayout relativeLayout = this.channelBackgroundView;
        if (relativeLayout == null || relativeLayout.getVisibility() == View.GONE) {
            return;
        }
        this.channelBackgroundView.setVisibility(View.GONE);
    }

    public boolean isLoadingShown() {
        return this.visibleStateLayout.getVisibility() == View.VISIBLE;
    }

    public void hidePanels() {
        hideChannelList();
        hideSettingPanel();
    }

    public final void showBuffering() {
        // No buffering view while an album plays, the player container is shown or a preview is up
        if ((!ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) || !AlbumManager.getInstance().isPlaying())
                && this.playerContainer.getVisibility() != View.VISIBLE && !ChannelPreviewManager.getInstance().isShowing()) {
            updateChannelTitle();
            // These two run even when the loading layout is already visible. The steps below run
            // only when it is first shown.
            cancelLoadingTimeout();
            if (isLoadingShown()) {
                return;
            }
            NavigationUtils.dismiss("buffer");
            clearPayContainer();
            hideAdContainer();
            this.channelMessageHandler.setVisible(false);
            // Pay, ad and message views are cleared before the loading layout becomes visible.
            this.visibleStateLayout.setVisibility(View.VISIBLE);
            showLoadingView();
        }
    }

    /**
     * Sends channel_login_sucess only when the channel's id matches pendingChannel, then clears
     * pendingChannel, so one assignment yields at most one event. If there is no current group or
     * building the JSON throws, it returns with pendingChannel still set, and a later call for the
     * same channel can send it.
     */
    public final synchronized void trackChannelLogin(ChannelGroupOuterClass.Channel channel) {
        if (this.pendingChannel != null && channel != null && TextUtils.equals(channel.getId(), this.pendingChannel.getId())) {
            ChannelGroupOuterClass.ChannelGroup group = PlayerController.getCurrentGroup();
            if (group == null) {
                return;
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("channelName", this.pendingChannel.getName());
                jSONObject.put("channelId", this.pendingChannel.getId());
                jSONObject.put("channelGroupName", group.getName());
                // The channelGroupId key carries the group's getType() value.
                jSONObject.put("channelGroupId", group.getType());
            } catch (Exception e) {
                return;
            }
            TeaTracker.track("channel_login_sucess", jSONObject);
            this.pendingChannel = null;
        }
    }

    /**
     * Acts only on a CrackEntity with error code 0, non-null data and the forbidden flag set. The
     * tip is posted with runOnUiThread so it runs on the main thread whatever thread delivers the
     * result.
     */
    @Override
    public void onDataResult(Object result) {
        if (result instanceof CrackEntity) {
            CrackEntity entity = (CrackEntity) result;
            if (entity.getErrCode().intValue() == 0 && entity.getData() != null && entity.getData().getForbidden_use()) {
                runOnUiThread(() -> showForbiddenTip(entity));
            }
        }
    }

    /**
     * Resets shared play state before branching: stops the controller, clears the invalid-channel
     * marker, the trial flags and the pending messages. The lock branch at the bottom runs only
     * when the current channel is locked and a channel change is in progress; every other case
     * goes through the stream-invalid handling.
     */
    @Override
    public void onStreamInvalid(String message) {
        PlaySourceManager.getInstance().setActive(false);
        PlayerView controller = this.playerController;
        if (controller != null) {
            controller.stop();
        }
        PlayerController.setInvalidChannel(null);
        handler.removeMessages(1817);
        this.lastChannelTag = "";
        this.trialStarted = false;
        this.hdTrialStarted = false;
        this.isFirstLoad = false;
        this.isAdDelayed = false;
        removePendingMessages();
        hidePayChannelPreview();
        if (!AppSettings.getInstance().isChannelLocked(PlayerController.getCurrentChannel()) || !this.isChannelChanging) {
            ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
            // A non-VIP on a channel whose getIsWithHdGroup() is 2 and that has an HD counterpart
            // plays that counterpart instead of showing the invalid screen. Nothing else in this
            // branch runs then.
            if (channel != null && ChannelUtils.getIsWithHdGroup(channel) == 2 && !MemberManager.getInstance().isVip() && HdChannelManager.getInstance().findHdChannel(channel) != null) {
                playHdGroupChannel(channel);
            }
            else {
                // Saved even when the channel is null.
                PreferenceUtils.saveChannel(getApplicationContext(), channel);
                // A channel with a VIP stream, for a non-VIP outside a recommend flow, gets the
                // playback controller instead of the invalid view. The controller is shown only
                // while no recommend flow is playing.
                if (channel != null && channel.getHasVipStream() && !ChannelUtils.isRecommendFlow(channel) && !MemberManager.getInstance().isVip()) {
                    initSettingsMenu();
                    playBillView.dismiss();
                    playbackController.bindChannel(PlayerController.getCurrentChannel());
                    playbackController.prepare(PlayerController.getCurrentChannel(), this.isHdTrialShown());
                    if (!RecommendFlowManager.getInstance().isPlaying()){
                        playbackController.show();
                    }
                }
                else {
                    ChannelPreviewManager.getInstance().reset();
                    playerController.setStreamInvalid(true);
                    PlayerController.setInvalidChannel(PlayerController.getCurrentChannel());
                    invalidChannelText.setVisibility(View.VISIBLE);
                    streamInvalidView.setVisibility(View.VISIBLE);
                    // With no channel, the number text is hidden and the QR resource is shown
                    // instead.
                    if (channel == null) {
                        invalidChannelText.setVisibility(View.GONE);
                        streamInvalidView.setQrResource();
                    }
                    else {
                        String channelNum = "" + channel.getNum();
                        String channelName = channel.getName();
                        if (playerController.getRecommendData() != null && ChannelUtils.isRecommendFlow(channel)) {
                            channelName = playerController.getRecommendData().getExtra().get("channelName");
                            channelNum = "";
                        }
                        // The label is number, space, name, e.g. num 5 and name "CCTV" give "5
                        // CCTV". In the recommend-flow case the number is empty, so the label
                        // starts with a space.
                        streamInvalidView.setNum(channelNum + " " + channelName);
                    }
                    streamInvalidView.attach(this);
                    hidePlayBillAndInfo();
                }
                // Runs for both the VIP-stream and the invalid-view paths, after their views are
                // set up.
                handleStreamInvalid();
                handler.removeMessages(2313);
                resetPlayerView();
            }
        }
        else {
            // Locked-channel path: stops sources and ads, marks and announces the lock, then
            // releases the player rather than stopping it.
            ProgressBarHelper.getInstance(getApplicationContext()).hide(this.rootLayout);
            PlaySourceManager.getInstance().stop();
            PlayRecordManager.getInstance().stop();
            AdCacheManager.getInstance().clear();
            AppSettings.getInstance().markLocked(PlayerController.getCurrentChannel());
            AppSettings.getInstance().showLockTip(PlayerController.getCurrentChannel());
            hideFloatingView();
            playerController.release();
            refreshLockState();
        }
    }

    /**
     * Each part is released only if it exists.
     */
    public final void releaseAdViews() {
        InfoOverlay overlay = this.infoOverlay;
        if (overlay != null) {
            overlay.release();
        }
        ViewingHallOverlay manager = this.epgManager;
        if (manager != null) {
            manager.release();
        }
    }

    public boolean isHdTrialShown() {
        MainMenuFragment panel = this.channelInfoPanel;
        // False while the panel has not been created.
        return panel != null && panel.isTrialShown();
    }

    /**
     * Clears this fixed set of handler messages, stops play recording and cancels the trial tip.
     * onStreamInvalid relies on this to drop delayed work queued for the invalid channel.
     */
    public final void removePendingMessages() {
        handler.removeMessages(98);
        handler.removeMessages(105);
        handler.removeMessages(1639);
        handler.removeMessages(88);
        handler.removeMessages(84);
        handler.removeMessages(86);
        handler.removeMessages(100);
        handler.removeMessages(2402);
        PlayRecordManager.getInstance().stop();
        TrialTipManager.getInstance().cancel();
    }

    public final void showLoginMenu(String tip, long time, String from) {
        RelativeLayout relativeLayout = this.channelBackgroundView;
        // A visible channel background is dismissed before the login dialog is shown.
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.channelBackgroundView.dismiss();
        }
        // One LoginMenuDialog per activity is created lazily and reused. setup() refreshes its
        // tip, source and time on every call.
        if (this.loginMenuDialog == null) {
            this.loginMenuDialog = LoginMenuDialog.newInstance();
        }
        this.loginMenuDialog.setup(tip, from, time);
        DialogEntry entry = NavigationUtils.find("login_menudialog");
        WeakReference<?> fragmentRef;
        // Reuse the queued entry only while it still holds this dialog
        if (entry == null || (fragmentRef = entry.target) == null || fragmentRef.get() != this.loginMenuDialog) {
            entry = new DialogEntry("MenudialogLoginFragment", this, this.loginMenuDialog, "login_menudialog", 1) {
                @Override
                public boolean onShow() {
                    LiveVideoActivity.this.onLoginDialogShown();
                    return super.onShow();
                }

                @Override
                public boolean onDismiss() {
                    LiveVideoActivity.onLoginDialogDismissed(LiveVideoActivity.this);
                    return super.onDismiss();
                }
            };
            NavigationUtils.register(entry);
        }
        NavigationUtils.show(entry);
    }

    /**
     * USB, network and home-key receivers go through the platform unregisterReceiver; the others
     * go through LocalBroadcasts. A receiver must be removed through the same mechanism it was
     * registered with.
     */
    public final void unregisterReceivers() {
        UsbReceiver usbReceiver = this.usbReceiver;
        if (usbReceiver != null) {
            unregisterReceiver(usbReceiver);
        }
        ServiceBinder.unbind(LiveApplication.getInstance());
        NetworkChangeReceiver networkChangeReceiver = this.networkChangeReceiver;
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        if (this.updateChannelDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateChannelDataReceiver);
        }
        if (this.playChannelReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.playChannelReceiver);
        }
        if (this.streamInvalidReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.streamInvalidReceiver);
        }
        if (this.appointReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.appointReceiver);
        }
        if (this.refreshMenuReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.refreshMenuReceiver);
        }
        if (this.showMenuReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.showMenuReceiver);
        }
        HomeKeyReceiver homeKeyReceiver = this.homeKeyReceiver;
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.playerActionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.customRefreshReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.customCategoryReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.refreshFrequentChannelReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.eventStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.actionDialogReceiver);
        FlowAdHelper helper = this.flowAdHelper;
        if (helper != null) {
            helper.release();
        }
        if (this.voiceBindReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.voiceBindReceiver);
            // Nulling the field makes a second call skip this receiver.
            this.voiceBindReceiver = null;
        }
        if (this.payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.payResultReceiver);
            this.payResultReceiver = null;
        }
        if (this.channelActionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.channelActionReceiver);
            this.channelActionReceiver = null;
        }
        if (this.redEnvelopeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.redEnvelopeReceiver);
            this.redEnvelopeReceiver = null;
        }
        if (this.voiceTipReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.voiceTipReceiver);
            this.voiceTipReceiver = null;
        }
        if (this.buglyUpgradeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.buglyUpgradeReceiver);
            this.buglyUpgradeReceiver = null;
        }
        if (this.lockChannelReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.lockChannelReceiver);
            this.lockChannelReceiver = null;
        }
        if (this.channelRecommendReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.channelRecommendReceiver);
            this.channelRecommendReceiver = null;
        }
        if (this.childModelReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.childModelReceiver);
            this.childModelReceiver = null;
        }
        if (this.screenDelayReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenDelayReceiver);
            this.screenDelayReceiver = null;
        }
        if (this.pluginProductReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.pluginProductReceiver);
            this.pluginProductReceiver = null;
        }
        if (this.playbackActionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.playbackActionReceiver);
            this.playbackActionReceiver = null;
        }
        ReportManager.getInstance(
                getApplicationContext()).release();
    }

    @Override
    public void onPlay() {
        AppLogger.info("LiveVideoActivity", "onplay");
        showChannelAd(PlayerController.getCurrentChannel());
        releaseAdWork();
        InfoLogger.setPage("播放页");
        PlayPageMonitor.getInstance().onPlay();
        this.playerController.setStreamInvalid(false);
        this.playerController.setPlaying(true);
        updateDefinitionView(true);
        hideChannelBackground();
        hideErrorView();
        hidePayChannelPreview();
        refreshAlbumState();
        updateSongMode();
        handler.removeMessages(25);
        handler.removeMessages(88);
        handler.removeMessages(105);
        handler.removeMessages(2313);
        // Removed first, so at most one message 25 is pending, due 60000 ms after the latest play.
        handler.sendEmptyMessageDelayed(25, 60000L);
        handler.removeMessages(1161);
        handler.removeMessages(1864);
        handler.removeMessages(1281);
        handler.removeMessages(1282);
        handler.removeMessages(1283);
        this.playerState.status = PlayerState.Status.PLAYING;
        refreshFocus();
        resetPlayerView();
        hideStreamInvalid();
        AdCacheManager.getInstance().clear();
        PlaySourceManager.getInstance().stop();
        PlayReporter.reset();
        ConfigStore.getInstance().clear();
        PlayerController.setInvalidChannel(null);
        this.trialStarted = false;
        this.hdTrialStarted = false;
        this.adShowing = false;
        this.isAdPlaying = false;
        removeCountdownTip();
        ChannelPreviewManager.getInstance().reset();
        NavigationUtils.dismiss("login_menudialog");
        this.rightContainer.setVisibility(View.GONE);
        if (PlayRecordManager.getInstance().isActive() && PlayRecordManager.getInstance().getType() == 1 && this.playMode != 1) {
            NavigationUtils.dismiss("try_watch");
        }
        // Message 1639 is scheduled after 5000 ms only in playMode 1, on a supported device,
        // before a stream has loaded, and inside a preview group.
        if (this.playMode == 1 && DeviceChecker.isSupported(this) && !this.hasLoadedStream && PlayerController.getCurrentGroup() != null && ChannelPreviewManager.getInstance().isPreviewGroup(PlayerController.getCurrentGroup().getType())) {
            this.handler.sendEmptyMessageDelayed(1639, 5000L);
        }
        // In playMode 1 the switching flag is left as it is.
        if (this.playMode != 1) {
            this.channelSwitching = false;
        }
        if (this.playerController.getStartTime() != 0L && this.highDefineData != null) {
            this.resetPlayState();
        }
        boolean isShowTrial;
        if (this.shouldShowTrialTip()) {
            if (this.playMode == 1) {
                this.trialStarted = true;
                if (this.highDefineData.getType().intValue() == 2) {
                    this.hdTrialStarted = true;
                }
                // The trial end time is computed only while getDsjTime() is 0, so replaying within
                // a trial keeps the first end time. Example: now = T and getTrialTime() = 30 gives
                // T + 30000, stored in lastChannelTime, lastSwitchTime and the data bean.
                if (this.highDefineData.getDsjTime() == 0L) {
                    long trialEndTime = TimeManager.getInstance().currentTime() + this.highDefineData.getTrialTime() * 1000;
                    lastChannelTime = trialEndTime;
                    lastSwitchTime = trialEndTime;
                    this.highDefineData.setDsjTime(trialEndTime);
                }
                HdChannelManager.getInstance().markTrial(PlayerController.getCurrentChannel().getId());
                // Fires one second after the trial length. A trial time of 30 posts message 88
                // after 31000 ms.
                handler.sendEmptyMessageDelayed(88, (this.highDefineData.getTrialTime() + 1) * 1000);
            }
            HighDefineData.DataBean data = this.highDefineData;
            // Example: getTrialShowTime() = 10 and getSwitchTime() = 5 store now + 15000.
            data.setTryWatchDsjTime(TimeManager.getInstance().currentTime() + ((data.getTrialShowTime() + this.highDefineData.getSwitchTime()) * 1000));
            handler.removeMessages(2402);
            // In playMode 1 message 84 is posted at once; otherwise it waits getSwitchTime() *
            // 1000 ms, e.g. 5 gives 5000 ms.
            handler.sendEmptyMessageDelayed(84, this.playMode == 1 ? 0L : this.highDefineData.getSwitchTime() * 1000);
            isShowTrial = true;
        } else {
            // During a channel change, message 20 waits timeoutSeconds * 1000 ms (10 gives 10000
            // ms) and message 21 waits 3000 ms.
            if (this.isChannelChanging) {
                handler.sendEmptyMessageDelayed(20, this.timeoutSeconds * 1000L);
                handler.sendEmptyMessageDelayed(21, 3000L);
            } else if (this.isAdShowing) {
                // A user who is both VIP and super VIP returns here. Every later step of onPlay is
                // skipped for them, including the lastChannelTag update, the channel mask hide and
                // the play-record callback.
                if (MemberManager.getInstance().isVip() && MemberManager.getInstance().isSuperVip()) {
                    return;
                }
                PlayReporter.setAdMode(true);
                // With the default of 60, message 23 fires after 60000 ms and the label reads
                // "60秒".
                this.handler.sendEmptyMessageDelayed(23, this.adCountdownSeconds * 1000L);
                String imageUrl = AdImageProvider.getInstance().getImageUrl();
                // The countdown view and its first one-second tick appear only when an ad image
                // URL exists.
                if (!TextUtils.isEmpty(imageUrl)) {
                    this.rightContainer.setVisibility(View.VISIBLE);
                    this.countdownTextView.setText(this.adCountdownSeconds + "秒");
                    ImageLoader.load(this, imageUrl, this.countdownImageView, null);
                    handler.sendEmptyMessageDelayed(24, 1000L);
                }
            } else {
                ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                EpgPanel.getInstance(getApplicationContext()).load(channel);
            }
            isShowTrial = false;
        }
        if (isTimeShiftEnabled()) {
            this.bottomMenu.refresh();
        }
        if (FeatureSwitch.getInstance().isCheckEnabled()) {
            handler.removeMessages(1641);
            // Removed first, so only one 10000 ms check is pending.
            handler.sendEmptyMessageDelayed(1641, 10000L);
        }
        if (FeatureSwitch.getInstance().isInfoEnabled()) {
            this.channelInfoLayout.setVisibility(View.VISIBLE);
        } else {
            this.channelInfoLayout.setVisibility(View.GONE);
        }
        this.handler.sendEmptyMessageDelayed(5, 10000L);
        hideBanner();
        reportStartPlayTime();
        channelMask.setVisibility(View.GONE);
        canShowMenu = true;
        stopped = false;
        // The 500 ms and 5000 ms messages are scheduled only when no trial tip is shown and the
        // channel is new: lastChannelTag is empty or differs from the current id. onStreamInvalid
        // empties lastChannelTag, so the next play after an invalid stream always counts as new.
        if (!isShowTrial && (TextUtils.isEmpty(this.lastChannelTag) || (PlayerController.getCurrentChannel() != null && !this.lastChannelTag.equals(PlayerController.getCurrentChannel().getId())))) {
            this.handler.removeMessages(85);
            this.handler.sendEmptyMessageDelayed(85, 5000L);
            handler.removeMessages(83);
            handler.sendEmptyMessageDelayed(83, 500L);
        } else if (this.playMode != 1) {
            releaseLoadingViews();
        }
        if (PlayerController.getCurrentChannel() != null) {
            // Must stay after the comparison above, which reads the previous value.
            this.lastChannelTag = PlayerController.getCurrentChannel().getId();
        }
        SvideoTipView tipView = this.svideoTipView;
        if (tipView != null) {
            tipView.update(this.playerController.getProgram(), this.playerController.getPlayingChannel());
        }
        this.scheduleSVideoCheck();
        // A timeshift position is restored only when both the pause and seek times are positive.
        // Both are zeroed afterwards, so the restore happens once.
        if (ChannelUtils.isLyx(this.playerController.getPlayingChannel()) && LyxProgramCache.getTimeshiftPauseTime() > 0L
                && LyxProgramCache.getTimeshiftSeekTime() > 0L) {
            this.playerController.seekTimeshift((int) LyxProgramCache.getTimeshiftSeekTime(), LyxProgramCache.getTimeshiftPauseTime());
            LyxProgramCache.setTimeshiftPauseTime(0L);
            LyxProgramCache.setTimeshiftSeekTime(0L);
        }
        PayChannelQrView qrView = this.payChannelQrView;
        if (qrView != null) {
            qrView.bindChannel(this.playerController.getPlayingChannel());
        }
        PayChannelQrNewView qrNewView = this.payChannelQrNewView;
        if (qrNewView != null) {
            qrNewView.bindChannel(this.playerController.getPlayingChannel());
        }
        this.scheduleTrialTimeout();
        // The pending report is reset to an empty name and time -1.
        if (!TextUtils.isEmpty(PlayReporter.pendingName)) {
            PlayReporter.pendingName = "";
            PlayReporter.pendingTime = -1L;
        }
        PlayRecordManager.getInstance().onPlay();

        this.handleChannelChanged(playerController, playMode);

        this.checkPayChannelPreview();
        this.checkPlaybackBackground();
        this.checkLunboContent();
        this.updateTimeShiftHint();

        // Pay, video-flow and short-video-flow channels get no progress bar.
        if (!ChannelUtils.isPay(this.playerController.getPlayingChannel()) && !ChannelUtils.isVideoFlow(PlayerController.getCurrentChannel()) && !ChannelUtils.isSVideoFlow(PlayerController.getCurrentChannel())) {
            ProgressBarHelper.getInstance(getApplication()).show(rootLayout, PlayerController.getCurrentChannel());
        }
        ChannelRecorder.record(this.playerController.getPlayingChannel());

        if (ChannelUtils.isSVideoFlow(this.playerController.getPlayingChannel())) {
            RecommendFlowManager.getInstance().onSVideoPlay();
        }
        this.playPreviousLoop();
        this.payChannelAdView.bindChannel(this.playerController.getPlayingChannel());
    }

    /**
     * Holds the activity through a WeakReference so the provider does not keep a destroyed
     * activity in memory. Only getChannelInfo does any work; the playback callbacks are empty.
     */
    public static final class ActivityChannelInfoProvider implements ChannelInfoProvider {

        public WeakReference<LiveVideoActivity> activityRef;

        public ActivityChannelInfoProvider(LiveVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onProgress(int time) {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayError(int firstStart) {
        }

        @Override
        public PlayerState getChannelInfo() {
            // Returns null once the activity has been collected.
            if (activityRef == null || activityRef.get() == null) {
                return null;
            }
            PlayerState pageInfo = activityRef.get().getPageInfo();
            ChannelGroupOuterClass.Channel channel = PlayerController.getSelectedChannel();
            // Returns null when no channel is selected or the page has no state. Callers must
            // handle null.
            if (channel == null || pageInfo == null) {
                return null;
            }

            // Writes the selected channel's name, icon and id into the page's own PlayerState
            // object and returns that same instance, not a copy.
            pageInfo.channelName = channel.getName();
            pageInfo.iconUrl = channel.getIcon();
            pageInfo.channelId = channel.getId();

            return pageInfo;
        }

        @Override
        public void onDataUpdate(PlayerState.Update update) {

        }

        @Override
        public void onErrorChange(int errorLevel) {
        }
    }

    @Override
    public void onAutoPlayChanged(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        // Removing message 38 before posting it keeps at most one pending at a time. Each change
        // restarts the delay: 2000 ms when interactive, otherwise 10000 ms.
        handler.removeMessages(38);
        handler.sendEmptyMessageDelayed(38, isInteractive ? 2000L : 10000L);
    }

    public final void hideBanner() {
        // The fade runs only when bgImage is visible. Calling this again while it is hidden does
        // nothing.
        if (bgImage.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the 400 ms fade ends, bgImage is hidden.
                bgImage.setVisibility(View.GONE);
            }
        });
        bgImage.startAnimation(animation);
    }

    /**
     * 是否是时移播放
     */
    public final boolean isTimeShiftNow() {
        // Detection depends on the label text. It must be visible and equal to the time_shift_now
        // string. Changing that resource or the label text changes the result.
        if (playBackStateView != null && playBackStateView.getVisibility() == View.VISIBLE) {
            String text = playBackStateView.getText().toString();
            if (!TextUtils.isEmpty(text) && text.contentEquals(getApplicationContext().getText(R.string.time_shift_now))) {
                return true;
            }
        }
        return false;
    }

    public final void cancelDelayedTip() {
        handler.removeMessages(6);
    }

    /**
     * 播放上一个循环节目
     */
    public final boolean playPreviousLoop() {
        // Returns true only when a previous loop exists, a current channel exists and the resume
        // time is above 0. In that case playback switches and a tip is shown. Otherwise nothing
        // changes.
        boolean showed = false;
        if (playerController.hasLoopPrevious()) {
            ChannelGroupOuterClass.Channel selectedChannel = playerController.getCurrentChannel();
            long preLoopTime = playerController.getLoopResumeTime();
            if (selectedChannel != null && preLoopTime > 0) {
                // The play bill is hidden first so it does not overlap the resume tip.
                if (playBillView != null) {
                    playBillView.hide();
                }
                playerController.playLoopPrevious();
                NavigationUtils.dismiss("loop_previous");
                ProgramContent program = EpgManager.getInstance().getProgram(selectedChannel.getId(), preLoopTime);
                hidePlaybackState();
                String tipText;
                int showTime = 4;
                int level;
                // Without EPG data a generic tip is shown with showTime 4 and level 12.
                if (program == null) {
                    tipText = "正在为您续播上次观看内容";
                    level = 12;
                } else {
                    // The offset is measured from the program start. Example: start 20:00:00,
                    // resume 20:15:00 gives timeFrom = 900000 ms, which is passed to
                    // formatDuration. This tip uses showTime 0 and level 4.
                    long timeFrom = preLoopTime - program.getStartTime();
                    tipText = String.format("续播中： 您上次观看至%s %s", program.getTitle(), TimeFormatUtils.formatDuration(timeFrom));
                    level = 4;
                    showTime = 0;
                }
                ToastUtils.showTip(this, tipText, -684011, showTime, level);
                showed = true;
            }
        }
        return showed;
    }

    @SuppressLint("SetTextI18n")
    public final void updateChannelTitle() {
        if (playerController == null) {
            return;
        }
        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
        String shownNum = "";
        String channelNum = "";
        String channelName = "";
        if (channel != null) {
            channelNum = "" + channel.getNum();
            channelName = channel.getName();
        }
        // 推荐流频道只显示名称，不显示台号
        if (playerController.getLaunch() != null && ChannelUtils.isRecommendFlow(channel)) {
            channelName = playerController.getLaunch().getExtra().get("channelName");
        } else {
            shownNum = channelNum;
        }
        channelTitleText.setText(shownNum + "  " + channelName);
    }

    @Override
    public void releasePlayer() {
        runOnUiThread(() -> {
            stopServices();
        });
    }

    public final void releaseAdWork() {
        handler.removeMessages(22);
        if (channelInfoHolder != null) {
            channelInfoHolder.release();
        }
    }

    public final boolean canShowPanel() {
        // True only when time shift is enabled and the bottom menu is showing.
        return isTimeShiftEnabled() && bottomMenu.isShowing();
    }

    public final void cancelDelayedBuffering() {
        handler.removeMessages(9);
    }

    public final void checkLoopHistory() {
        // Does nothing while another tip is showing, so the loop-history tip never stacks on top
        // of one.
        if (NavigationUtils.hasShowingTip()) {
            return;
        }
        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
        long time = playerController.getCurrentPlayTime();
        if (ChannelUtils.isLunboChannel(channel) && !TextUtils.isEmpty(channel.getId()) && time > 0) {
            // VIP users never get this tip.
            if (MemberManager.getInstance().isVip()) {
                return;
            }
            ProgramContent program = EpgManager.getInstance().getProgram(channel.getId(), time);
            if (MemberManager.getInstance().isLogin() && EpgManager.getInstance().isResumable(program)) {
                String lastLoopTipDate = TimeManager.getInstance().getString("KEY_DATE_LOOPTIMER");
                String date = EpgManager.formatDate(TimeManager.getInstance().currentTimeMillis());
                // At most one tip per calendar day. The stored date is compared with today's
                // formatted date.
                if (TextUtils.equals(date, lastLoopTipDate)) {
                    return;
                }

                // The date is saved before the fragment is shown. A show that later fails still
                // counts for today.
                TimeManager.getInstance().putString("KEY_DATE_LOOPTIMER", date);

                if (playBillView != null) {
                    playBillView.hide();
                }
                LoopHistoryFragment fragment = LoopHistoryFragment.newInstance(time);
                DialogEntry task = new DialogEntry("LoopHistoryFragment", this, fragment, "loop_history_tip", 1);
                NavigationUtils.register(task);
                NavigationUtils.show(task);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event pushes the idle timeout to one hour (3600000 ms) and restarts the
        // refresh timer before normal dispatch.
        postIdleTimeout(1000 * 3600L);
        scheduleRefreshTimer();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Exceptions from touch dispatch are swallowed, and the event is reported as consumed
        // (true).
        try {
            postIdleTimeout(1000 * 3600L);
            scheduleRefreshTimer();
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.getMessage();
            return true;
        }
    }

    @Override
    public void onVote(VoteEntity.DataBean mVoteBean) {

        // The vote callback may arrive off the main thread. Handling is posted to the UI thread.
        runOnUiThread(() -> handleVote(mVoteBean));
    }

    public final void exitIfNeeded() {
        if (isExitDialogShowing()) {
            NavigationUtils.dismiss("exit");
        }
    }

    public final void cancelNextChannelTip() {
        handler.removeMessages(7);
    }

    public final void showMenuWithType(int dataType, String title) {
        // The panel object is reused across calls. Options are cleared so a previous option list
        // is not shown with the new data type.
        AppContextHolder.context = getApplicationContext();
        if (channelInfoPanel == null) {
            channelInfoPanel = new MainMenuFragment();
        }
        channelInfoPanel.setTitle(title);
        channelInfoPanel.setDataType(dataType);
        channelInfoPanel.setOptions(null);

        showMainMenu();
    }

    @Override
    public void onPausePlayback() {
        AppLogger.info("LiveVideoActivity", "requestFocus");

        ChannelGroupOuterClass.Channel selectedChannel = PlayerController.getSelectedChannel();
        // Common-flow channels close the member dialog instead of taking focus. All other channels
        // pull focus back to the root layout.
        if (ChannelUtils.isCommonFlow(selectedChannel)) {
            dismissMemberDialog();
        } else {
            rootLayout.requestFocus();
            rootLayout.requestFocusFromTouch();
        }
    }

    @Override
    public void onStreamLimited(String msg) {
        AppLogger.info("LiveVideoActivity", "showStreamLimited");
        streamTipText.setVisibility(View.VISIBLE);
        streamInvalidView.setVisibility(View.VISIBLE);
        // The limited state is shown before playback stops. Message 2313 is removed first so it
        // cannot fire after the stop.
        streamInvalidView.setLimited(this, msg);
        handleStreamInvalid();

        handler.removeMessages(2313);
        resetPlayerView();
        if (playerController != null) {
            playerController.stopPlayback();
        }
    }

    public void showProgressBar() {
        // Created and added once, as a 102×102 scaled square centered on the right edge. Later
        // calls leave the existing bar unchanged.
        if (progressBar == null) {
            progressBar = new TvLiveProgressBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scale(102), ScaleUtils.getInstance().scale(102));
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            params.rightMargin = ScaleUtils.getInstance().scale(13);
            visibleStateLayout.addView(progressBar, params);
        }
    }

    public final void releaseRmManager() {
        if (flowAdHelper != null) {
            flowAdHelper.release();
        }
    }

    public final void reportStartPlayTime() {
        // Reports only when a start time is set. startTime is reset to 0, so each start is
        // reported once. Buckets: over 6000 ms goes to the 10-second event, over 3000 ms to the
        // 5-second event, otherwise the 3-second event. Example: 4500 ms goes to
        // startplay_within_5seconds.
        if (startTime > 0) {
            long playTime = TimeManager.getInstance().currentTimeMillis() - startTime;
            startTime = 0;
            if (playTime > 6000) {
                PreferenceUtils.onEvent(getApplicationContext(), "startplay_within_10seconds");
            } else if (playTime > 3000) {
                PreferenceUtils.onEvent(getApplicationContext(), "startplay_within_5seconds");
            } else {
                PreferenceUtils.onEvent(getApplicationContext(), "startplay_within_3seconds");
            }
        }
    }

    public final void showMenuWithOptions(String[] menuData, String defaultMessage) {
        showMenuWithOptionsAndTitle(menuData, defaultMessage, "");
    }

    @Override
    public void finish() {
        // Playback is stopped before super.finish(). Any exception is ignored so finishing always
        // continues.
        try {
            PlayerView playerController = this.getPlayerHelper();
            if (playerController != null) {
                playerController.stopPlayback();
            }
        } catch (Exception e) {
        }
        super.finish();
        // Account, network and settings teardown runs after super.finish(), and isInBackground is
        // then set to true.
        AccountManager.getInstance(getApplicationContext()).stop();
        AccountManager.getInstance(getApplicationContext()).release();
        NetworkStateHelper.setActive(false);
        AppSettings.getInstance().onExit();
        isInBackground = true;
    }

    @Override
    public void onMenuRefresh() {
        // A pending message 817 is dropped before the album panel is rebound.
        handler.removeMessages(817);
        if (channelPresenter != null || albumContainer.getVisibility() == View.VISIBLE) {
            albumContainer.setVisibility(View.VISIBLE);
            albumContainer.setBackgroundColor(getResources().getColor(R.color.translate));
            channelPresenter.bindViews(albumContainer, messageText, cornerImage, closeButton, channelNameText, bottomBar, closeImage, albumCoverImage);
        }
    }

    public void showPagLoading() {
        // lastCheckTime is updated on every call, even when the view already exists. Failures are
        // ignored, so a loading error never interrupts playback.
        try {
            lastCheckTime = TimeManager.getInstance().currentTimeMillis();
            if (pagLoadingView == null) {
                pagLoadingView = new PagLoadingView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scale(120), ScaleUtils.getInstance().scale(120));
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.rightMargin = ScaleUtils.getInstance().scale(20);
                visibleStateLayout.addView(pagLoadingView, params);
            }
            pagLoadingView.play();
        } catch (Exception e) {
        }
    }

    public void hideFullScreenLoading() {
        if (fullScreenLoadingView == null) {
            return;
        }
        fullScreenLoadingView.stopLoading();
        fullScreenLoadingView.setVisibility(View.GONE);
        // The player container is hidden together with the loading view.
        playerContainer.setVisibility(View.GONE);
    }

    public final void scheduleSVideoCheck() {
        // 不管任何情况移除短视频定时器
        AppExecutors.getInstance()
                .getMainHandler()
                .removeCallbacks(getShortVideoTask());
        if (!ChannelUtils.isSVideoFlow(PlayerController.getSelectedChannel())) {
            return;
        }
        AppExecutors.getInstance()
                .getMainHandler()
                .postDelayed(getShortVideoTask(), 3000);
    }

    public final void showMenuWithOptionsAndTitle(String[] menuData, String defaultMessage, String menuTitle) {
        // A null or empty option array returns without touching the panel or showing the menu.
        if (menuData == null) {
            return;
        }

        if (menuData.length <= 0) {
            return;
        }

        if (channelInfoPanel == null) {
            channelInfoPanel = new MainMenuFragment();
        }
        channelInfoPanel.setMenuTitle(menuTitle);
        channelInfoPanel.setTitle(defaultMessage);
        channelInfoPanel.setOptions(menuData);

        showMainMenu();
    }

    public void showLoadingView() {
        // Weak network, a disabled PAG switch or lite mode falls back to the plain progress bar.
        // Otherwise the PAG animation is used.
        if ((NetworkUtils.isWeakNetwork()) || !GlobalSwitchConfig.getInstance(this).isPagLoadingEnabled() || TimeManager.getInstance().isLiteMode()) {
            showProgressBar();
        } else {
            showPagLoading();
        }
    }

    public void showFunctionTip() {
        if (rightPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        NavigationUtils.dismiss("function");
    }

    public void resetPlayState() {
        // Clears all per-play flags and pending messages, so the next channel starts from the same
        // state as a first play.
        highDefinePending = false;
        highDefineData = null;
        highDefineIndex = 0;
        isFocusLocked = false;
        hasPlayed = false;
        adShowing = false;
        isAdPlaying = false;
        isFirstLoad = false;
        isAdDelayed = false;
        removePendingMessages();
    }

    /**
     * 显示菜单栏
     */
    public final void showMainMenu() {
        // lastKeyTime is set to -1, stream-invalid and countdown overlays are cleared, and the
        // pending channel is dropped before the menu opens.
        lastKeyTime = -1;
        hideStreamInvalidView();
        ChannelPlaybackManager.getInstance().setPendingChannel(null);
        showFunctionTip();
        removeCountdownTip();
        PlayRecordManager.getInstance().dismiss();
        // The playback-state target is cleared only when nothing is prepared. The state manager is
        // disabled in both cases while the menu is up.
        if (!PlaybackStateManager.getInstance().isPrepared()) {
            PlaybackStateManager.getInstance().setTarget(null);
        }
        PlaybackStateManager.getInstance().setEnabled(false);
        // A registered "menu" record is reused only if it still points to the current
        // channelInfoPanel object. Otherwise a new task is built and registered.
        FragmentEntry record = NavigationUtils.find("menu");
        if (record == null || record.target == null || record.target.get() != channelInfoPanel) {//避免反复创建
            record = new FragmentEntry("MainMenuFragment", R.id.fragment_main_menu_container, R.anim.left_in, R.anim.left_out, this, channelInfoPanel, "menu", 1) {
                @Override
                public boolean onDismiss() {
                    return super.onDismiss();
                }

                @Override
                public boolean onShow() {
                    InfoLogger.logPage("左侧菜单");
                    ReportManager.getInstance().setPage("main");
                    ChannelGroupOuterClass.Channel channel = PlayerController.getSelectedChannel();
                    if (ChannelUtils.isAlbum(channel) && VipManager.getInstance().hasAlbumRights()) {
                        getChannelPresenter(LiveVideoActivity.this).closeAlbumPanel();
                    }
                    return super.onShow();
                }
            };
            NavigationUtils.register(record);
        }
        boolean show = NavigationUtils.show(record);
        // Side effects run only when the navigation layer actually showed the menu. They pause
        // song playback and notify any visible QR view.
        if (show) {
            if (songManager != null) {
                songManager.pause();
            }
            onMainMenuShown();
            if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
                payChannelQrView.onMainMenuOpen();
            }
            if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
                payChannelQrNewView.flushLog();
            }
        }
    }

    public final void keepMenuKeyFlag() {
        try {
            // FLAG_NEEDS_MENU_KEY is read by reflection because it is not part of the public SDK.
            // Any failure leaves the window flags unchanged.
            int flag_needs_menu_key = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
            this.getWindow().addFlags(flag_needs_menu_key);
        } catch (Throwable e) {
        }
    }

    public final void showErrorOnUi() {
        runOnUiThread(() -> {
            releaseQrController();
        });
    }

    public void pauseMenuPlayback() {
        if (channelInfoPanel != null && isHdTrialShown()) {
            channelInfoPanel.setPlayEnabled(false);
        }
    }

    public final void showNoNetworkDialog() {
        // The dialog is created once, and its retry action calls checkNetworkOrFinish. A dialog
        // that is already visible is not shown again.
        if (noNetworkDialog == null) {
            noNetworkDialog = new NoNetworkDialog();
            noNetworkDialog.setOnRetryListener(() -> checkNetworkOrFinish());
        }
        if (noNetworkDialog.isVisible()) {
            return;
        }
        noNetworkDialog.showDialog(getSupportFragmentManager(), "NoNetworkDialogFragment");
    }

    public final void putDeviceHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String cuuid = DeviceInfoProvider.getInstance(this).getCuuid(this);
        // Only non-empty identifiers are added, so analytics never receives blank header values.
        if (!TextUtils.isEmpty(cuuid)) {
            headers.put("cuuid", cuuid);
        }
        String hdDeviceid = DeviceInfoProvider.getInstance(this).getHdDeviceId(this);
        if (!TextUtils.isEmpty(hdDeviceid)) {
            headers.put("hdDeviceid", hdDeviceid);
        }
        Moneyball.addHeaders(InfoLogger.toHeaders(headers));
    }

    public void removeCoverView() {
        try {
            // Works only while the cover container is visible. coverView is reset to null so a
            // later cover is created fresh.
            if (coverContainer.getVisibility() == View.VISIBLE) {
                coverContainer.setVisibility(View.GONE);

                if (coverImage != null) {
                    coverContainer.removeView(coverImage);
                }

                coverImage = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void updateChannelId(ChannelGroupOuterClass.Channel channelToSwitch) {
        // A null channel keeps the previous pendingChannelId, but isAppointing is always cleared.
        if (channelToSwitch != null) {
            pendingChannelId = channelToSwitch.getId();
        }
        isAppointing = false;
    }

    /**
     * 显示任务奖励
     */
    public boolean showTaskReward(TaskInfo taskInfo) {
        // Returns false without showing anything while any other overlay is visible and has
        // content. That includes the left arrow, pay, ad, loading, an existing task tip, or the
        // right panel.
        if (leftArrowView.getVisibility() == View.VISIBLE || (payContainer.getVisibility() == View.VISIBLE && payContainer.getChildCount() > 0) || (adContainer.getVisibility() == View.VISIBLE && adContainer.getChildCount() > 0) || isLoadingShown() || (taskTipContainer.getVisibility() == View.VISIBLE && taskTipContainer.getChildCount() > 0) || (rightPanel.getVisibility() == View.VISIBLE && rightPanel.getChildCount() > 0)) {
            return false;
        }
        // The banner and its animation are created once and reused.
        if (infoBannerController == null) {
            infoBannerController = new CoinRewardTip(LiveVideoActivity.this);
        }
        infoBannerController.setCoin(taskInfo.getGetCoin());
        infoBannerController.refresh();
        try {
            taskTipContainer.removeAllViews();
        } catch (Exception e) {
            e.getMessage();
        }
        // If the banner view cannot be attached, nothing is animated and false is returned.
        try {
            taskTipContainer.addView(infoBannerController.getView());
        } catch (Exception e) {
            return false;
        }
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(LiveVideoActivity.this, R.anim.right_in);
        }
        taskTipContainer.startAnimation(fadeAnimation);
        taskTipContainer.setVisibility(View.VISIBLE);
        // Message 18 is posted to fire after 8000 ms.
        handler.sendEmptyMessageDelayed(18, 8000L);
        return true;
    }

    @Override
    public void onFetchStreamFail() {
        TipUtils.showToast(getApplicationContext(), R.string.fetch_stream_fail_tip);
    }

    public class ActionDialogReceiver extends BroadcastReceiver {

        public ActionDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-empty action opens the dialog. The action value itself is not checked.
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            DialogHelper
                    .newInstance(1)
                    .showDialog(getSupportFragmentManager(), DialogHelper.TAG);
        }
    }

    public final void startBuglyDownload() {
        try {
            // Status 1 shows the upgrade dialog at once without starting a download. Any error
            // reading the task falls through to a fresh download.
            int downloadStatus = Beta.getStrategyTask().getStatus();
            if (downloadStatus == 1) {
                showBuglyUpgradeDialog();
                return;
            }
        } catch (Throwable e) {
        }

        // The listener is unregistered on both completion and failure, so it does not outlive one
        // download.
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                Log.i("BuglyController","downloading: "+task.getSavedLength()*100/task.getTotalLength()+"%");
            }

            @Override
            public void onCompleted(DownloadTask task) {
                Log.i("BuglyController","download completed");
                showBuglyUpgradeDialog();
                //clean the listener
                Beta.unregisterDownloadListener();
            }

            @Override
            public void onFailed(DownloadTask task, int code, String message) {
                Log.i("BuglyController","download failed");
                //clean the listener
                Beta.unregisterDownloadListener();
            }
        });
        Beta.startDownload();
    }

    public final void clearSongHot() {
        NavigationUtils.remove("song_hot");
        songHotFragment = null;
    }

    public final void refreshChannelAd() {
        if (playbackController != null && playbackController.isShowing()) {
            showChannelAd(PlayerController.getCurrentChannel());
            refreshAdState();
        }
    }

    public void showTimeshiftPayQr(ChannelGroupOuterClass.Channel channel, long startTimeStamp, String from) {
        // The new-style QR is hidden before the time-shift QR is used.
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
            payChannelQrNewView.hideView();
        }
        if (channel == null) {
            return;
        }
        isPaused = false;
        hidePayChannelPreview();
        PlayerView hel = getPlayerHelper();
        hel.setStartTime(startTimeStamp);
        PurchaseRetryCallback listener = new PurchaseRetryCallback(this, hel, startTimeStamp, channel);
        hel.resetState();
        // With time-shift enabled the QR shows collapsed and playback is left running. Otherwise
        // playback state is reset and the full QR is shown.
        if (isTimeShiftEnabled()) {
            payChannelQrView.setExpanded(false);
            payChannelQrView.setDataFromTimeshift(channel, listener, from);
            return;
        }
        LiveHost.resetRateType();
        ProgressBarHelper.get(this).hide(rootLayout);
        PlaySourceManager.getInstance().reset();
        PlayRecordManager.getInstance().stop();
        AdCacheManager.getInstance().clear();
        PlaySourceManager.getInstance().setPlaying(false);
        hideBanner();
        // As in showPayQr, the player is stopped only when switching to a different channel.
        if (!TextUtils.equals(hel.getChannel().getId(), channel.getId())) {
            hel.stop();
        }
        dismissPopups();
        payChannelQrView.showQr(channel, listener, from);
    }

    @Override
    public void playChannel(ChannelGroupOuterClass.Channel channel) {
        NavigationUtils.remove("album_top_tip");
        currentChannel = channel;
        // Pending message 2313 is dropped so it cannot act on the previous channel.
        handler.removeMessages(2313);
        resetPlayerView();
        lastChannelTag = "";
        ProgressBarHelper.get(this).hide(rootLayout);
        PlaySourceManager.getInstance().reset();
        PlayRecordManager.getInstance().stop();
        AdCacheManager.getInstance().clear();
        PlaySourceManager.getInstance().setPlaying(false);
        // Posted so the channel state is shown after the resets above, on the view's message
        // queue.
        overlayContainer.post(() -> showChannelState(channel));
    }

    public final void switchChannelById(String id, String mode) {
        // An id or voice name with no matching channel is ignored.
        ChannelGroupOuterClass.Channel targetChannel = appSettings.findChannelById(id);
        if (targetChannel == null) {
            return;
        }
        playerController.prepare(targetChannel);
        ToastUtils.show(mode);
        playerController.startPlay(targetChannel);
    }

    public final void resetPlayerView() {
        cancelDelayedBuffering();
        hideFullScreenLoading();
        // Texts and the state layout are cleared only while loading is shown.
        if (!isLoadingShown()) {
            return;
        }
        channelMessageHandler.clear();
        nameText.setText("");
        dateText.setText("");
        visibleStateLayout.setVisibility(View.GONE);
        stopLoading();
    }

    public void showNetworkTip() {
        // The network error shows only when offline, enabled by config, and no pay or login dialog
        // is up.
        if (!NetworkUtils.isConnected(this.getApplicationContext()) && PlayConfig.isNetworkTipEnabled() && !PayDialogManager.getInstance().isShowing() && !LoginManager.getInstance().isShowing()) {
            playerController.showNetworkError();
        }
    }

    // 播放时长超过免费时长后展示付费二维码
    public final void checkPayChannel() {
        // Non-pay channels never show the new QR view. For pay channels the QR is hidden only
        // while a known start time exists and the free time has not run out. Example: started
        // 90,000 ms ago with 120 free seconds gives playLen 90, so the QR stays hidden. At 130 s
        // it is shown.
        ChannelGroupOuterClass.Channel channel = playerController.getChannel();
        if(!ChannelUtils.isPay(channel)) {
            payChannelQrNewView.hideView();
            return;
        }
        long startPlayTimeStamp = PlayerController.getPlayStartTime();
        int playLen = (int) (System.currentTimeMillis() - startPlayTimeStamp) / 1000;
        // A zero from the controller means no override, so the channel's own free seconds are
        // used.
        int freeSecond = PlayerController.getFreeSeconds();
        if (freeSecond == 0) {
            freeSecond = ChannelUtils.getFreeSeconds(channel);
        }
        // A start time of 0 or less, or no free seconds at all, falls through to the QR.
        if (startPlayTimeStamp > 0 && freeSecond > 0 && playLen < freeSecond) {
            payChannelQrNewView.hideView();
        } else {
            showPayQrIfNeeded(channel);
        }
    }

    @Override
    public void onOfflineProgram(OfflineProgram channelInfo) {
        // A null program means none is offline, so only the playback overlay is hidden.
        if (channelInfo == null) {
            if (playbackController != null) {
                playbackController.hide();
            }
        } else {
            lastChannelTag = "";
            ProgressBarHelper.get(this).hide(rootLayout);
            PlaySourceManager.getInstance().reset();
            PlayRecordManager.getInstance().stop();
            AdCacheManager.getInstance().clear();
            PlaySourceManager.getInstance().setPlaying(false);

            // Style 2 replaces the overlay, ads and banner with the full-screen recommend view and
            // stops here.
            if (channelInfo.getFullScreenStyle() == 2) {
                if (playbackController != null) {
                    playbackController.hide();
                }
                releaseAdViews();
                if (bannerController != null) {
                    bannerController.hide();
                }
                showRecommendView(channelInfo.getRecommend());
                return;
            }
            hideFullScreenRecommend();
            reportOfflineImageShow();
            handler.removeMessages(2313);
            resetPlayerView();
            if(isTimeShiftEnabled()) {
                bottomMenu.closeTimeshift();
            }

            hideChannelInfo();
            initSettingsMenu();
            playbackController.show(channelInfo.getShowType(), channelInfo.getType(), PlayerController.getCurrentChannel(), isHdTrialShown());

            // Non-VIP users also get the purchase tip. If a tip is shown, the play bill is hidden
            // so the two do not overlap.
            if (!LoginManager.getInstance().isVip()) {
                playbackController.showPurchaseTip();
            }

            if (playbackController.isTipShown()) {
                playBillView.hide();
            }
            scheduleNextChannelTip();
            ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
            if (channel != null) {
                ChannelGroupOuterClass.ChannelGroup group = AppSettings.getInstance().findGroup(channel);
                if (group != null) {
                    Analytics.reportOfflineProgram(channel.getName(), channel.getId(), group.getName(), group.getId() + "");
                }
            }
        }
    }

    @Override
    public void onChannelLocked(ChannelGroupOuterClass.Channel channel) {
        refreshLockState();
    }

    public final void switchChannelByVoice(String voiceName) {
        ChannelGroupOuterClass.Channel targetChannel = appSettings.findChannelByVoiceName(voiceName);
        if (targetChannel == null) {
            return;
        }
        playerController.prepare(targetChannel);
        ToastUtils.show("语音名称");
        playerController.startPlay(targetChannel);
    }

    public final void refreshFocus() {
        if (backgroundLoginView != null && backgroundLoginView.isShowing()) {
            playerController.setLoginShown(false);
            backgroundLoginView.hide();
        }
        // Focus is restored only for pay channels, and not while the new QR view is visible. Focus
        // errors are ignored.
        if(!ChannelUtils.isPay(playerController.getChannel())) {
            return;
        }
        if(payChannelQrNewView!=null&&payChannelQrNewView.getVisibility()==View.VISIBLE) {
            return;
        }
        try {
            if (NavigationUtils.isShowing() && getCurrentFocus() != null){
                playerController.getFocusView().requestFocus();
            }
        } catch (Exception e) {
        }
    }

    // 在凌晨四点发送消息 35
    public final void scheduleNightRefresh(boolean andSet) {
        // Skips scheduling when there is no context or handler, or when the device capability is
        // disabled.
        if (getApplicationContext() == null
                || !DeviceCapability.get(getApplicationContext()).isEnabled()
                || handler == null) {
            return;
        }

        try {
            // Builds 04:00:00 today on TimeManager's clock. Milliseconds are left as they are.
            Calendar tomorrow4AM = Calendar.getInstance();
            tomorrow4AM.setTimeInMillis(TimeManager.getInstance().currentTimeMillis());
            tomorrow4AM.set(Calendar.HOUR_OF_DAY, 4);
            tomorrow4AM.set(Calendar.MINUTE, 0);
            tomorrow4AM.set(Calendar.SECOND, 0);
            long triggerTime = tomorrow4AM.getTimeInMillis();
            // If today's 04:00 has passed, or andSet asks for the next day, move on 24 hours.
            // Example: at 22:30 the delay is 5.5 h. At 03:00 with andSet false it is 1 h.
            if (triggerTime < TimeManager.getInstance().currentTimeMillis() || andSet) {
                triggerTime += 24 * 3600 * 1000L; // 推迟到第二天
            }
            // Removing first keeps only one pending message 35, however often this is called.
            handler.removeMessages(35);
            handler.sendEmptyMessageDelayed(35, triggerTime - TimeManager.getInstance().currentTimeMillis());

        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public final void showPayQrIfNeeded(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return;
        }
        if (VipManager.getInstance().isPurchased(channel)) {
            return;
        }
        // Rank 4 channels ask for their pay programs and use the first program's start, converted
        // from seconds to ms. A null or empty list shows nothing. This result arrives later
        // through the callback.
        if (channel.getRank() == 4) {
            VipManager.getInstance().queryPayPrograms(channel, new PayManager.PayCallback() {
                @Override
                public void onResult(ChannelListPayResp resp) {
                    if (resp != null && resp.getList() != null && !resp.getList().isEmpty()) {
                        showPayQr(channel, resp.getList().get(0).getStartTime() * 1000L, "付费二维码左键", false);
                    }
                }
            });
            return;
        }
        // Other channels use the current play time.
        showPayQr(channel, playerController.getPlayTime(), "付费二维码左键", false);

    }

    @Override
    public void onSongHotDismissed() {
        dismissSongRecommend();
        releaseResources();
        clearSongHot();
    }

    public final void onDigitKey(int number) {
        // Android keycodes 7 to 16 are the digits 0 to 9, e.g. keycode 12 gives 5.
        playBillView.hide();
        // 键码 7 对应数字 0
        showChannelNumber(number - 7, "数字键");
    }

    public final void openMenu() {
        NavigationEntry task = NavigationUtils.find("menu");
        if (task != null) {
            hideSystemUi();
            onPausePlayback();
            NavigationUtils.dismiss(task);
        }
    }

    /**
     * With the playback overlay showing, back only schedules the next-channel tip when the current
     * channel has an ad. Otherwise the countdown, then the cast tips, then the invalid-stream
     * handling are tried in that order, stopping at the first that runs.
     */
    public void handleBack() {
        if (playbackController != null && playbackController.isShowing()) {
            if (ChannelAdManager.getInstance().findAd(PlayerController.getCurrentChannel(), this) != null) {
                scheduleNextChannelTip();
            }
        } else {
            if (tryShowNextChannelCountdown()) {
                return;
            }
            if (tryShowCastNextTips()) {
                return;
            }
            handleStreamInvalid();
        }
    }

    public void showPayQr(final ChannelGroupOuterClass.Channel channel, long startTimeStamp, String from, boolean forceTimeshift) {
        long payStartTime;
        if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
            payChannelQrView.setVisibility(View.GONE);
        }
        // Only pay channels the user has not purchased get a QR. The old QR view is hidden first
        // so both views never show at once.
        if (ChannelUtils.isPay(channel)&&!VipManager.getInstance().isPurchased(channel)) {
            // No QR while the HD trial is shown or while "package_produc" is the top navigation
            // entry.
            if (isHdTrialShown() || (NavigationUtils.isShowing() && TextUtils.equals(NavigationUtils.getTopTag(), "package_produc"))) {
                payChannelQrNewView.hideView();
                return;
            }
            resetPlayerView();
            playerController.setPayTime(startTimeStamp);
            isPaused = false;
            hidePayChannelPreview();
            PlayerView hel = getPlayerHelper();
            hel.setStartTime(startTimeStamp);
            payChannelQrNewView.updateBackground();
            lastStartTime = startTimeStamp;
            payStartTime = startTimeStamp;
            PayChannelQrNewView.PaySuccessListener l = createPayListener(channel, payStartTime);
            boolean isTimeshift = false;
            // With "menu" on top, the QR goes into the menu only when the HD trial is shown.
            // Otherwise any visible navigation entry keeps it in the menu.
            if (TextUtils.equals(NavigationUtils.getTopTag(), "menu")) {
                isTimeshift = isHdTrialShown();
            } else {
                isTimeshift = NavigationUtils.isShowing();
            }
            // The full-screen path stops source, record and ad state first. The player is stopped
            // only when it holds a different channel, so the same channel keeps its player.
            if (!isTimeShiftEnabled() && !isTimeshift) {
                LiveHost.resetRateType();
                ProgressBarHelper.get(LiveVideoActivity.this).hide(rootLayout);
                PlaySourceManager.getInstance().reset();
                PlayRecordManager.getInstance().stop();
                AdCacheManager.getInstance().clear();
                PlaySourceManager.getInstance().setPlaying(false);
                hideBanner();
                if (!TextUtils.equals(hel.getChannel().getId(), channel.getId())) {
                    hel.stop();
                }
                dismissPopups();
                payChannelQrNewView.showFullScreen(channel, l, from);
            } else {
                payChannelQrNewView.showInMenu(channel, l, from);
            }
        }
    }

    @Override
    public void onPayAdRequested(ChannelGroupOuterClass.Channel channel) {
        // Playback is blocked and all play, ad and focus flags are cleared before the pay ad takes
        // over.
        getPlayerHelper().setPayBlocked(true);
        playBillView.hide();
        hasPlayed = false;
        adShowing = false;
        isAdDelayed = false;
        isFocusLocked = false;
        getPlayerHelper().resetState();
        handler.removeMessages(2313);
        resetPlayerView();
        cancelDelayedBuffering();
        releasePlayback();
        removePendingMessages();
        GhPayAd payAd = null;
        // Data from highDefineData is used only when both its code and background URL are
        // non-empty. Otherwise the pay ad comes from PayAdManager for this channel.
        if (highDefineData != null && !TextUtils.isEmpty(highDefineData.getpCode()) && !TextUtils.isEmpty(highDefineData.getBgUrl())) {
            payAd = new GhPayAd();
            payAd.setCode(highDefineData.getpCode());
            payAd.setUrl(highDefineData.getBgUrl());
            payAd.setQrType(highDefineData.getQrType());
            payAd.setPayUrl(highDefineData.getPayUrl());
        } else {
            payAd = PayAdManager.getInstance().getPayAd(channel);
        }
        PayAdPresenter.getInstance().show(this, payAd, adOverlay, v -> showPayChannel(channel));
    }

    public final void showChannelNumber(int number, String title) {
        channelNumberText.setVisibility(View.VISIBLE);
        channelNumberText.clearAnimation();
        AppLogger.debug("LiveVideoActivity", "max channel num :" + 9999);
        // 9999 has 4 characters, so up to four digits build one number. Each key appends while the
        // text is shorter than 4 and isBackEnabled is set. Otherwise the number restarts from this
        // digit. Example: "12" then 3 gives "123", and "1234" then 5 gives "5".
        if (String.valueOf(9999).length() != channelNumberText.getText().length() && isBackEnabled) {
            channelNumberText.setText(channelNumberText.getText().toString() + number);
        } else {
            channelNumberText.setText(String.valueOf(number));
            isBackEnabled = true;
        }
        // Numbers longer than three digits are drawn narrower to fit.
        if (channelNumberText.getText().toString().length() > 3) {
            channelNumberText.setTextScaleX(0.8f);
        } else {
            channelNumberText.setTextScaleX(1.0f);
        }
        try {
            channelNumber = Integer.parseInt(channelNumberText.getText().toString());
        } catch (NullPointerException e) {
            AppLogger.error("LiveVideoActivity", "", e);
        }

        bgImage.setVisibility(View.VISIBLE);
        // Cancelling the previous task restarts the 2.5 s window on every digit, so the switch
        // fires only 2500 ms after the last key. java.util.Timer runs the task on its own thread,
        // not the UI thread.
        if (channelSwitchTask != null) {
            channelSwitchTask.cancel();
        }
        channelSwitchTask = new ChannelSwitchTask();
        channelSwitchTask.setChannelName(title);
        timer.schedule(channelSwitchTask, 2500);
    }

    public final void dismissOverlay() {
        if (flowAdHelper != null) {
            flowAdHelper.dismiss();
        }
    }

    public final void sendDelayedTip(String message, long delayMillis) {
        // Message 6 carries the tip text in obj.
        Message msg = handler.obtainMessage();
        msg.what = 6;
        msg.obj = message;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void showPlaybackCountdown(long countdownSeconds, long pausedTimeStamp) {
        // Nothing is shown while another overlay is up.
        if (isOverlayShowing()) {
            return;
        }
        ConfigStore.getInstance().setPaySource("试看中购买提示");
        if (playBillView != null) {
            playBillView.hide();
        }
        if (playBackStateView != null && playBackStateView.getVisibility() == View.VISIBLE) {
            playBackStateView.setVisibility(View.GONE);
        }
        PopupFragment fragment = this.popupFragment;
        // A fragment already added only gets its countdown updated.
        if (fragment != null && fragment.isAdded()) {
            this.popupFragment.setCountdown(countdownSeconds, pausedTimeStamp);
        } else {
            if (this.popupFragment == null) {
                this.popupFragment = PopupFragment.newInstance();
            }
            this.popupFragment.setCountdown(countdownSeconds, pausedTimeStamp);

            DialogEntry t = NavigationUtils.find("playback_countdown_tip");
            // A new navigation entry is registered only when none exists or the existing one
            // points at another fragment, so repeat calls do not stack entries.
            if (t == null || t.target == null || t.target.get() != popupFragment) {
                t = new DialogEntry("PlayBackTipDialog", this, popupFragment, "playback_countdown_tip", 1) {
                    @Override
                    public boolean onShow() {
                        return super.onShow();
                    }

                    @Override
                    public boolean onDismiss() {
                        return super.onDismiss();
                    }
                };
                NavigationUtils.register(t);
            }
            NavigationUtils.show(t);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String jsonData = data.getStringExtra("data");
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        // Only request code 1 is handled. Its "data" extra is parsed as an AdJump, and a missing
        // or empty extra is ignored.
        switch (requestCode) {
            case 1:
                LoginManager.handleJump(this, JsonHelper.fromJson(jsonData, AdJump.class), "新人h5:h5", "h5", "");
                break;
            default:
                return;
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 恢复的 fragment 状态无法解析时，不带状态创建
        Bundle state = savedInstanceState;
        if (savedInstanceState != null) {
            try {
                savedInstanceState.getParcelable("android:support:fragments");
            } catch (BadParcelableException e) {
                e.printStackTrace();
                state = null;
            }
        }
        // If creating with the restored state fails for any other reason, a second try runs with
        // no state. If that also throws, the error is only printed and setup continues.
        try {
            super.onCreate(state);
        } catch (Exception e) {
            try {
                super.onCreate(null);
            } catch (Exception retryError) {
                retryError.printStackTrace();
            }
        }
        Analytics.logLifecycle("oncreate");
        InfoLogger.setPage("播放页");
        Analytics.reportStartupTime(System.currentTimeMillis() - LiveApplication.launchTime);
        isCreated = false;
        // Holds uptime in milliseconds, which stops counting during deep sleep, not wall-clock
        // time.
        createTime = SystemClock.uptimeMillis();
        try {
            Glide.get(getApplicationContext()).clearMemory();
        } catch (Exception e) {
            e.getMessage();
        }
        PlayRecordManager.getInstance().attach(this);
        RequestHeaders.getInstance().setEnabled(false);
        RequestHeaders.getInstance().setUserId(HttpUtils.urlEncode(ServerConfig.getInstance().getUserId()));
        initMessageHandler();
        registerReceivers();

        handleSavedState(savedInstanceState);
        accountManager = TimeManager.getInstance();
        initPage();
        initPlayerView();

        BootTracker.setFlag(false);
        BootTracker.init(getApplicationContext());

        keepMenuKeyFlag();
        initLoginListener();

        PreferenceUtils.put(getApplicationContext(), "plugin_version", AppStateManager.getPluginVersion());
        showPendingDialogs();
        MemberManager.getInstance().attach(getSupportFragmentManager());

        getPlayerHelper().getFocusView().setOnFocusChangeListener((v, hasFocus) -> setViewVisible(v, hasFocus));

        putDeviceHeaders();

        registerRxEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logLifecycle("onDestroy");

        // A check within the last second resets TimeManager.
        if (TimeManager.getInstance().currentTimeMillis() - lastCheckTime < 1000) {
            TimeManager.getInstance().reset();
        }
        if (playerController != null) {
            playerController.release();
        }
        if (downloadApkView != null) {
            downloadApkView.release();
        }
        NetworkStateHelper.setEnabled(false);
        PayDialogManager.getInstance().release();
        TaskScheduler.shutdown();
        ResumeManager.getInstance().release();
        MemberManager.getInstance().detach();
        StatsReporter.release();
        VideoPlayerManager.get(getApplicationContext()).release();
        AdCacheManager.getInstance().release();
        // The holders the screen attached itself to let go of it, unless a newer screen took them.
        if (PlaySourceManager.getInstance().activity == this) PlaySourceManager.getInstance().init(null, null, null);
        if (ChannelOverlay.getInstance().activity == this) ChannelOverlay.getInstance().attach(null, null);
        if (ViewRegister.activity == this) ViewRegister.register(null, null);
        if (ScreenSaverManager.getInstance().activity == this) ScreenSaverManager.getInstance().attach(null, null);
        if (EventSubscriber.getInstance().activity == this) EventSubscriber.getInstance().register(null);
        DataCache.clear();
        AppStateManager.setRunning(false);
        InfoLogger.release();
        stopService(new Intent(this, AppointmentService.class));
        unregisterReceivers();
        disposables.dispose();
        PayStateNotifier.removeListener(payStateListener);
        // When in background, bindAppContext runs 100 ms later on the handler.
        if (isInBackground) {
            handler.postDelayed(() -> bindAppContext(), 100);
        }
        // Cancelling the timer also drops any pending channel-number task.
        if (timer != null) {
            timer.cancel();
        }
        AppExecutors.getInstance().shutdown();
        LogUtils.flush();
        LiveSession.getInstance().setActive(false);
        VipManager.getInstance().release();
        ProgressBarHelper.with(this).detach(rootLayout);
        // The navigation host is cleared last, after the other managers are released.
        NavigationUtils.setHost(null);
    }


    /**
     * Logging, idle reset and the album guide dismissal run for every key event. Only the first
     * ACTION_DOWN (repeat count 0) is routed below. Every path inside that block returns, so super
     * sees only repeats and other actions.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.info("LiveVideoActivity", "focus:" + hintContainer.findFocus());
        InfoLogger.reportKey(keyCode, hintContainer.findFocus());
        ToastUtils.setShowing(false);
        IdleTimer.reset(LiveApplication.getInstance());
        if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())) {
            AlbumGuide.getInstance().dismiss();
        }

        // Held-key repeats skip all handling here, so holding Up or Down never steps through
        // channels repeatedly.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

            // The short-video player gets the key first when it is visible and navigation is not
            // showing. If it consumes the key, nothing else runs.
            if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE && !NavigationUtils.isShowing()) {
                if (svideoPlayerView.handleKeyEvent(keyCode)) {
                    return true;
                }
            }
            // Order matters for OK. The guide and adContainer5 are checked before the fast-click
            // guard, so they always respond. The pay check comes before the VIP check.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (autoStartGuide.isShowing()) {
                    autoStartGuide.dismiss();
                    // Confirming the guide with OK turns auto-start on. Dismissing it with Back
                    // does not.
                    GuideSettings.getInstance().setAutoStart(true);
                    Analytics.reportGuideResult("引导提示", "是");
                    Analytics.reportGuideClick("引导提示", "引导提示");
                    ToastHelper.showRes(getApplicationContext(), R.string.auto_start_set_success);
                    return true;
                }
                // While adContainer5 is visible, OK switches to the stored current channel instead
                // of opening anything.
                if (adContainer5.getVisibility() == View.VISIBLE) {
                    getPlayerHelper().switchChannel(currentChannel);
                    return true;
                }
                if (ClickGuard.isFastClick()) {
                    return true;
                }
                ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                // On an unauthorized pay channel, OK never reaches the general path. If either QR
                // view is already visible, OK resets the counter and calls handleBack2. Otherwise
                // it opens the new QR view. With no new QR view, the key is consumed and nothing
                // happens.
                if (ChannelUtils.isPay(channel) && !VipManager.getInstance().isAuthorized(channel)) {
                    if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
                        pendingCounter.set(0);
                        handleBack2();
                        return true;
                    }
                    if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
                        pendingCounter.set(0);
                        handleBack2();
                        return true;
                    }
                    if (payChannelQrNewView != null) {
                        showPayQrIfNeeded(channel);
                        PayChannelQrNewView.reportEnterSetPage(channel.getName(), "OK键", null);
                    }
                    return true;
                }
                // A VIP video for a non-VIP user is blocked only while the background view is
                // intercepting. Otherwise it falls through to the general OK path.
                if (ChannelUtils.isVipVideo(channel)) {
                    if (!MemberManager.getInstance().isVip()) {
                        if (channelBackgroundView != null && channelBackgroundView.isIntercepting()) {
                            return true;
                        }
                    }
                }
                // Every path that calls handleBack2 first resets pendingCounter to 0.
                pendingCounter.set(0);
                handleBack2();
                return true;
            } else {
                // handleKeyEvent runs for every non-OK key before the branches below, so its
                // effect happens even when a later branch consumes the key.
                handleKeyEvent(keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back with the new QR view visible is always consumed. The text ad is
                    // reported before any navigation is dismissed, and the text ad is hidden only
                    // when no navigation was open.
                    if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
                        if (TextAdManager.getInstance().isShowing()) {
                            if (TextAdManager.getInstance().getCurrent() != null) {
                                Analytics.reportTextAd("文字类型", TextAdManager.getInstance().getCurrent().getName(), "否", "是", "否");
                            }
                        }

                        if (NavigationUtils.isShowing()) {
                            NavigationUtils.dismiss();
                            return true;
                        }
                        TextAdManager.getInstance().hide();

                        int payChannelHoldSec = PlayerController.getPayHoldSeconds();
                        long payTipShowTime = PlayerController.getPayTipShowTime();
                        long currentTime = System.currentTimeMillis();
                        // Elapsed whole seconds since the pay tip appeared. For example, a tip
                        // shown 4,500 ms ago gives 4; with a hold of 10 seconds, 4 < 10, so the QR
                        // view is hidden and the preview resumes. A tip time or hold of zero or
                        // less skips this and falls through to the rank check.
                        int currentHoldSec = (int) (currentTime - payTipShowTime) / 1000;
                        if (payTipShowTime > 0 && payChannelHoldSec > 0 && currentHoldSec < payChannelHoldSec) {
                            payChannelQrNewView.hideView();
                            ChannelGroupOuterClass.Channel channel = getPlayerHelper().getCurrentChannel();
                            showPayChannelPreview(channel, payChannelHoldSec == 0 ? VipManager.getInstance().getTrialSeconds(channel) : payChannelHoldSec);
                            return true;
                        }
                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        // Only ranks 3 and 4 restart the current channel from position 0, tagged
                        // "返回键". For any other rank the QR view stays up, and Back is still
                        // consumed.
                        if (channel.getRank() == 3) {
                            payChannelQrNewView.hideView();
                            playChannel(channel, 0L, "返回键");
                        }

                        else if (channel.getRank() == 4) {
                            payChannelQrNewView.hideView();
                            playChannel(channel, 0L, "返回键");
                        }
                        return true;
                    }
                    if (autoStartGuide.isShowing()) {
                        autoStartGuide.dismiss();
                        return true;
                    }

                    // Focus moves to adContainer5, but the key keeps going through the navigation
                    // handling below.
                    if (adContainer5.getVisibility() == View.VISIBLE) {
                        adContainer5.requestFocus();
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())){
                        if (isHdTrialShown()){
                            Analytics.reportAlbumMenu("收起左侧菜单", "混合");
                        }else {
                            Analytics.reportAlbumMenu("退出应用", "混合");
                        }
                    }
                    // dismiss() returning false means no navigation was open. Back then works
                    // through a fixed chain: reopen the recent menu, play bill, info holder,
                    // recent-key menu, time-shift intercept, and finally the exit dialog. The exit
                    // dialog appears only when nothing earlier handled the key.
                    if (!NavigationUtils.dismiss()) {
                        // 短时间内再按返回，重新打开上次的菜单分类
                        if (lastRecordTime > 0 && System.currentTimeMillis() - lastRecordTime < ConfigCenter.getInstance().getMenuReturnWindow()){
                            if(selectedIndex != -1) {
                                if (channelInfoPanel != null) {
                                    channelInfoPanel.dismiss();
                                    // By default the index is paired with "24" and the text is
                                    // empty. Indices 1 and 25 replace the second entry with a
                                    // label and pass that label as the text.
                                    String[] names =  new String[]{selectedIndex + "", 24 + ""};
                                    String text = "";
                                    if (selectedIndex == 1) {
                                        names = new String[]{selectedIndex + "", "我的"};
                                        text = "我的";
                                    } else if (selectedIndex == 25) {
                                        names = new String[]{selectedIndex + "", "专题"};
                                        text =  "专题";
                                    }
                                    // Both markers are cleared before the menu opens, so one
                                    // recorded selection reopens at most once.
                                    selectedIndex = -1;
                                    lastRecordTime = 0;
                                    showMenuWithOptions(names, text);
                                    return true;
                                }
                            }

                        }
                        if (playBillView.getVisibility() == View.VISIBLE) {
                            playBillView.hide();
                            return true;
                        }

                        if (channelInfoHolder != null && channelInfoHolder.isShowing()) {
                            channelInfoHolder.hide();
                            return true;
                        }

                        // A key time within 60 * 1000 ms (60 s) opens the menu with these options
                        // instead of exiting. lastKeyTime is not updated anywhere in this method.
                        if((System.currentTimeMillis()) - lastKeyTime < 60 * 1000){
                            showMenuWithOptions(new String[]{"6", "searchMan"},"返回键");
                            return true;
                        }

                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        // A null channel counts as not rank 4.
                        boolean isRankFour = channel != null && channel.getRank() == 4;
                        // When playback is not live, the play mode is non-zero and the rank is not
                        // 4, Back offers the intercept. If the login view is already showing, Back
                        // goes on to the exit dialog instead.
                        if (playerController.getPlayMode() != 0 && !playerController.isLiveState() && !isRankFour) {
                            if (backgroundLoginView == null || !backgroundLoginView.isShowing()) {
                                showBackLiveIntercept();
                                return true;
                            }
                        }
                        showExitDialog(null);
                    } else {
                        // When navigation was dismissed, a refresh broadcast is sent and any
                        // showing ad is closed. Back is still consumed.
                        Intent intent = new Intent("com.ralredor.base.ACTION_StreamInvalid_Refresh");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        if (isAdShowing()) {
                            if (playerHost != null) {
                                playerHost.closeAd();
                            }
                        }
                    }
                    return true;
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Disabled digit keys return false so the key is not swallowed here.
                    if (!digitKeyEnabled) {
                        return false;
                    }
                    onDigitKey(keyCode);
                    openMenu();
                    return true;
                }

                // While the product list is shown, Up and Down move the selection and return its
                // result. Left, Right and Menu are consumed so they do not leave the list. Any
                // other key returns false. This is skipped during an HD trial or while navigation
                // is expanded.
                if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE
                        && payChannelQrNewView.isProductListVisible()
                        && !isHdTrialShown()
                        && !NavigationUtils.isExpanded()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // 上键
                        return payChannelQrNewView.moveProductSelection(keyCode);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // 下键
                        return payChannelQrNewView.moveProductSelection(keyCode);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // 左右键
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        return true;
                    }
                    return false;
                }

                // During an HD trial only the channel up and down keys go on. Every other key
                // returns false unhandled.
                if (isHdTrialShown()
                        && (keyCode != KeyEvent.KEYCODE_CHANNEL_UP)
                        && (keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN)) {
                    return false;
                }

                // CHANNEL_UP counts as Up only when channel keys are enabled. Otherwise it reaches
                // the end of the method and returns false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || (ChannelHistory.isChannelKeyEnabled() && keyCode == KeyEvent.KEYCODE_CHANNEL_UP)) {
                    // The fast-click guard runs before any state change, so rapid presses move at
                    // most one step.
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    // An album whose list is not loaded yet only reports the key and shows the ad.
                    // No switch happens.
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())
                            && !AlbumManager.getInstance().isListLoaded()) {
                        Analytics.reportAlbumKey(this, "上键");
                        showAdIfNeeded("无广告", this);
                        return true;
                    }

                    // The short-video player is released and hidden before switching, so it does
                    // not stay over the new content.
                    if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE) {
                        svideoPlayerView.releaseResources();
                        svideoPlayerView.setVisibility(View.GONE);
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && AlbumManager.getInstance().isSwitchable() ) {
                        if (AlbumManager.getInstance().getVideoAlbums() != null && AlbumManager.getInstance().getVideoAlbums().size() == 1) {
                            ToastHelper.showText(this, getResources().getString(R.string.album_next_tip));
                            return true;
                        }

                        if (shouldHandleClick()) {
                            // A null previous album means the current one is first. A tip is shown
                            // and nothing plays.
                            AlbumEntity upAlbum = AlbumManager.getInstance().getPrevious(AlbumManager.getCurrentAlbum());
                            if(upAlbum == null) {
                                ToastHelper.showText(this, getResources().getString(R.string.album_up_tip));
                            }else {
                                Analytics.reportAlbumSwitch("上下键切换影集列表", "影集");
                                getPlayerHelper().playAlbum(AlbumManager.getInstance().getAlbumList(), upAlbum);
                            }
                        }
                    } else {
                        // The click is recorded before the channel moves.
                        recordClick();
                        onUpKey();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || ((ChannelHistory.isChannelKeyEnabled() && keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN))) {
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())
                            && !AlbumManager.getInstance().isListLoaded()) {
                        Analytics.reportAlbumKey(this, "下键");
                        showAdIfNeeded("无广告", this);
                        return true;
                    }

                    if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE) {
                        svideoPlayerView.releaseResources();
                        svideoPlayerView.setVisibility(View.GONE);
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && AlbumManager.getInstance().isSwitchable() ) {
                        if (AlbumManager.getInstance().getVideoAlbums() != null && AlbumManager.getInstance().getVideoAlbums().size() == 1) {
                            ToastHelper.showRes(this, R.string.album_next_tip);
                            return true;
                        }
                        if (shouldHandleClick()) {
                            // A null next album means the current one is last. The same tip as the
                            // single-album case is shown.
                            AlbumEntity downAlbum = AlbumManager.getInstance().getNext(AlbumManager.getCurrentAlbum());
                            if(downAlbum == null) {
                                ToastHelper.showRes(this, R.string.album_next_tip);
                            }else {
                                Analytics.reportAlbumSwitch("上下键切换影集列表", "影集");
                                getPlayerHelper().playAlbum(AlbumManager.getInstance().getAlbumList(), downAlbum);
                            }
                        }
                    } else {
                        recordClick();
                        onDownKey();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left is consumed with no action while adContainer5 or an ad is showing.
                    if (adContainer5.getVisibility() != View.VISIBLE && !isAdShowing()) {
                        boolean payViewShown = (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE)
                                || (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE);
                        // The key lock blocks Left except while a pay QR view is up, so that view
                        // can still take the key.
                        if (KeyLock.getInstance().isLocked() && !payViewShown) {
                            return true;
                        }
                        if (!playerController.isHdAllowed() && ChannelUtils.isHdChannel(PlayerController.getCurrentChannel()) && !HdAccess.hasAccess(this)) {
                            return true;
                        }
                        if (PlayRecordManager.getInstance().isShowing()) {
                            return true;
                        }
                        if (channelBackgroundView != null && channelBackgroundView.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        // A banner with back history takes Left as a step back.
                        if (bannerController != null && bannerController.isShowing() && bannerController.canGoBack()) {
                            bannerController.goBack();
                            return true;
                        }

                        // Album Left requires login. It steps to the previous picture or video
                        // depending on the current album type. The key is consumed even when the
                        // matching list is empty.
                        if (!isHdTrialShown() && ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && channelPresenter != null) {
                            if (!MemberManager.getInstance().isLoggedIn()){
                                return true;
                            }
                            if (AlbumManager.getCurrentAlbum() != null && !AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getPictureAlbums().isEmpty()){
                                ViewUtils.setVisible(leftArrowImage, true);
                                channelPresenter.previousPicture();
                            }else if (AlbumManager.getCurrentAlbum() != null && AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getVideoAlbums().isEmpty()){
                                ViewUtils.setVisible(leftArrowImage, true);
                                channelPresenter.previousVideo();
                            }
                            return true;
                        }
                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        // Unauthorized pay channel: a visible new QR view consumes the key. A
                        // visible old QR view is replaced by the new one. Otherwise the new view
                        // opens. Entry is reported as "左键".
                        if (ChannelUtils.isPay(channel) && !VipManager.getInstance().isAuthorized(channel)) {
                            if(payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE){
                                return true;
                            }
                            if(payChannelQrView != null){
                                if(payChannelQrView.getVisibility() == View.VISIBLE){
                                    payChannelQrView.setVisibility(View.GONE);
                                    if(payChannelQrNewView != null){
                                        showPayQrIfNeeded(channel);
                                        PayChannelQrNewView.reportEnterSetPage(channel.getName(),"左键", null);
                                    }
                                    return true;
                                }
                            }
                            if(payChannelQrNewView != null){
                                showPayQrIfNeeded(channel);
                                PayChannelQrNewView.reportEnterSetPage(channel.getName(),"左键", null);
                            }
                            return true;
                        }
                        if (backgroundLoginView != null && backgroundLoginView.isShowing()){
                            return true;
                        }
                        //时移
                        if (globalSwitchConfig.isTimeShiftOpen() && PlayerController.getCurrentChannel() != null && playerController.supportsTimeShift()) {
                            if (!isTimeShiftEnabled()
                                    && (playbackController == null || !playbackController.isShowing())
                                    && (infoOverlay == null || !infoOverlay.isShowing())
                                    && (guideOverlay == null || !guideOverlay.isShowing())
                                    && (bannerController == null || !bannerController.isShowing())
                                    && (channelInfoHolder == null || !channelInfoHolder.hasQuestion())) {
                                if (MemberManager.getInstance().isLoggedIn()) {
                                    // The Right-key time-shift paths record this same preference
                                    // key.
                                    PreferenceUtils.record(getApplication(), "timeshift_click_left");
                                    showPlaybackPanel(0);
                                    showTimeShiftDialog(false);
                                }else {
                                    showLoginMenu("null", 0L, "");
                                }
                            }
                            return true;
                        }
                        // Reached only when time shift is unavailable for this channel.
                        ToastHelper.showRes(getApplication(), R.string.no_shift_time_stream);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // On a video-flow channel, Right follows the material's jump. Type 2 opens a
                    // banner, and any other type goes through LoginManager. Only a present jump
                    // returns here; otherwise handling continues.
                    if (ChannelUtils.isVideoFlow(PlayerController.getCurrentChannel())){
                        FlowInfo flowInfo = AppSettings.getInstance()
                                .getFlowInfo(PlayerController.getCurrentChannel().getId());
                        FlowMaterial flowMaterial = getPlayerHelper().getFlowMaterial();
                        if (getPlayerHelper() != null){
                            Analytics.reportFlowClick(flowInfo.getMode(), getPlayerHelper().getFlowIndex(), flowMaterial);
                        }
                        if (flowMaterial != null){
                            AdJump jump = flowMaterial.getJump();
                            if (jump != null){
                                if (jump.getType() == AdJump.APK_JUMP){
                                    showAdBanner(flowMaterial.getJump(), flowMaterial.getLabel());
                                }else {
                                    LoginManager.jump(this, flowMaterial.getJump(), "信息流", flowMaterial.getName(), "");
                                }
                                return true;
                            }
                        }
                    }
                    // A right panel with children plays currentAlbum from the album list.
                    if (rightPanel.getVisibility()==View.VISIBLE){
                        if (rightPanel.getChildCount() > 0) {
                            playerController.playAlbum(AlbumManager.getInstance().getAlbumList(), currentAlbum);
                            showFunctionTip();
                            return true;
                        }
                    }
                    if (TextAdManager.getInstance().isShowing()){
                        // The text ad decides consumption, so false lets the key pass on.
                        return TextAdManager.getInstance().open(this);
                    }
                    boolean payViewShown = (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE)
                            || (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE);
                    if(KeyLock.getInstance().isLocked() && !payViewShown){
                        return true;
                    }
                    if (PlayRecordManager.getInstance().isShowing()){
                        return true;
                    }
                    // The flow ad helper's result decides whether the key is consumed.
                    if (flowAdHelper != null && flowAdHelper.isShowing()) {
                        return flowAdHelper.onRightKey();
                    }

                    if (channelBackgroundView != null && channelBackgroundView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    // Most Right actions apply only while adContainer5 is hidden and no ad is
                    // showing. Otherwise the key is consumed with no action.
                    if (adContainer5.getVisibility() != View.VISIBLE && !isAdShowing()) {
                        if (channelInfoHolder != null && channelInfoHolder.hasQuestion()) {
                            showAnswerDialog();
                            return true;
                        }
                        // The play source panel is closed only before playback has a positive play
                        // time.
                        if (PlaySourceManager.getInstance().isShowing() && getPlayerHelper().getPlayTime() <= 0){
                            PlaySourceManager.getInstance().hide();
                            return true;
                        }

                        if (ScreenAdManager.getInstance(this).hasAd()){
                            AdScreen adScreen = ScreenAdManager.getInstance(this).getAdScreen();
                            if (adScreen != null){
                                // Ad type 3 copies the screen ad's SKU, images, pay type and pay
                                // page into a right-key ad. Type 4 needs non-empty recommend
                                // content. Other types fall through.
                                if (adScreen.getAdType() == 3){
                                    hideAllPanels();
                                    AdNewRightKey rightKey = new AdNewRightKey();
                                    rightKey.setpCode(adScreen.getSkuCode());
                                    rightKey.setName(adScreen.getName());
                                    rightKey.setVipBigImage(adScreen.getVipBigImage());
                                    rightKey.setVipSmallImage(adScreen.getVipSmallImage());
                                    rightKey.setVipPayType(adScreen.getVipPayType());
                                    rightKey.setPayUrl(adScreen.getPayH5());
                                    LoginManager.getInstance().showRightKeyAd(hintContainer, this, rightKey);
                                    return true;
                                }else if (adScreen.getRecommendContent() != null
                                        && !adScreen.getRecommendContent().isEmpty()
                                        && adScreen.getAdType() == 4){
                                    hideAllPanels();
                                    LoginManager.getInstance().showRecommend(this, adScreen.getRecommendContent());
                                    return true;
                                }

                            }
                        }

                        // Removing the progress bar, hiding the ad and floating view, and
                        // refreshing the lock all happen together before the key is consumed.
                        if (isAdContainerVisible()) {
                            ProgressBarHelper.getInstance(getApplicationContext()).remove(adLayout);
                            playerController.hideAd();
                            // 隐藏悬浮图片
                            hideFloatingView();
                            refreshLockState();
                            return true;
                        }

                        if (!isHdTrialShown() && ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && channelPresenter != null) {
                            if (!MemberManager.getInstance().isLoggedIn()){
                                return true;
                            }
                            if (AlbumManager.getCurrentAlbum() != null && !AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getPictureAlbums().isEmpty()){
                                ViewUtils.setVisible(closeButton, true);
                                channelPresenter.nextPicture();
                            }else if (AlbumManager.getCurrentAlbum() != null && AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getVideoAlbums().isEmpty()){
                                ViewUtils.setVisible(closeButton, true);
                                channelPresenter.nextVideo();
                            }
                            return true;
                        }
                        if (ChannelUtils.isSongSation(PlayerController.getCurrentChannel())) {
                            showSongRecommendDialog();
                            return true;
                        }
                        // A visible adContainer4 is hidden and the menu opens with option "1",
                        // tagged "其他".
                        if (adContainer4.getVisibility() == View.VISIBLE) {
                            hideAdContainer();
                            showMenuWithOptions(new String[]{"1"}, "其他");
                            return true;
                        }
                        if( channelListView != null){
                            if (channelListView.isShowing()){
                                channelListView.dismiss();
                                return true;
                            }
                        }
                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        if (ChannelUtils.isPay(channel) && !VipManager.getInstance().isAuthorized(channel)) {
                            if(payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE){
                                return true;
                            }
                            if(payChannelQrView != null){
                                if(payChannelQrView.getVisibility() == View.VISIBLE){
                                    payChannelQrView.setVisibility(View.GONE);
                                    if(payChannelQrNewView != null){
                                        showPayQrIfNeeded(channel);
                                        PayChannelQrNewView.reportEnterSetPage(channel.getName(),"右键", null);
                                    }
                                    return true;
                                }
                            }
                            if(payChannelQrNewView != null){
                                showPayQrIfNeeded(channel);
                                PayChannelQrNewView.reportEnterSetPage(channel.getName(),"右键", null);
                            }
                            return true;
                        }


                        if (backgroundLoginView != null && backgroundLoginView.isShowing()){
                            return true;
                        }
                        //时移
                        if (globalSwitchConfig.isTimeShiftOpen()) {
                            ChannelGroupOuterClass.Channel current = PlayerController.getCurrentChannel();
                            if (!VipManager.getInstance().isAuthorized(current)){
                                return true;
                            }
                            if (current != null && playerController.supportsTimeShift()&& current.getRank() == 4) {
                                if (MemberManager.getInstance().isLoggedIn()) {
                                    PreferenceUtils.record(getApplication(), "timeshift_click_left");
                                    showPlaybackPanel(0);
                                    showTimeShiftDialog(false);
                                }else {
                                    showLoginMenu("null", 0, "");
                                }
                                return true;
                            }
                        }

                        // This general time-shift entry needs a positive play time, unlike the
                        // rank-4 block above.
                        if (globalSwitchConfig.isTimeShiftOpen() && PlayerController.getCurrentChannel() != null
                                && playerController.supportsTimeShift() && getPlayerHelper().getPlayTime() > 0L) {
                            if (!isTimeShiftEnabled()
                                    && (playbackController == null || !playbackController.isShowing())
                                    && (infoOverlay == null || !infoOverlay.isShowing())
                                    && (guideOverlay == null || !guideOverlay.isShowing())
                                    && (bannerController == null || !bannerController.isShowing())
                                    && (channelInfoHolder == null || !channelInfoHolder.hasQuestion())) {
                                if (MemberManager.getInstance().isLoggedIn()) {
                                    PreferenceUtils.record(getApplication(), "timeshift_click_left");
                                    showPlaybackPanel(0);
                                    showTimeShiftDialog(false);
                                }else {
                                    showLoginMenu("null", 0L, "");
                                }
                            }
                            return true;
                        }
                        // Default Right: hide the play bill and show the default right-key
                        // content.
                        playBillView.hide();
                        LoginManager.getInstance().showRightKeyDefault(hintContainer, this);
                    }
                    return true;
                } else if ( keyCode == KeyEvent.KEYCODE_MENU) {
                    ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                    if( ChannelUtils.isAlbum(channel)){
                        Analytics.reportAlbumKey(this, "菜单键");
                        showAdIfNeeded("无广告", this);
                        return true;
                    }
                    if(ChannelUtils.isSongSation(channel)){
                        MessageTip.show(this, "点歌台暂不支持按菜单键");
                        return true;
                    }
                    if (backgroundLoginView != null && backgroundLoginView.isShowing()){
                        return true;
                    }
                    if (channelBackgroundView != null && channelBackgroundView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    long cur = playerController.getPlayTime();
                    ChannelGroupOuterClass.Channel current = playerController.getCurrentChannel();
                    if(ChannelUtils.isPay(current) && !VipManager.getInstance().isAuthorized(current)){
                        return true;
                    }

                    // For a free channel with a positive play time, the program at that time gates
                    // the menu. A logged-out user is blocked, and a non-free program blocks
                    // non-VIP users. An unknown program does not block.
                    if(cur > 0){
                        if(current != null){
                            if(!ChannelUtils.isPay(current)){
                                EpgManager epg = EpgManager.getInstance();
                                ProgramContent p = epg.getProgram(current.getId(), cur);
                                if(p != null){
                                    if(!MemberManager.getInstance().isLoggedIn()){
                                        return true;
                                    }
                                    if(!epg.isFreeProgram(p)){
                                        if (!MemberManager.getInstance().isVip()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The menu opens before the settings dialog.
                    openMenu();
                    showSettingDialogDefault();
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_HOME){
                    return true;
                }
                // Unhandled keys return false without calling super.
                return false;
            }
        }
        // Reached only for repeated or non-ACTION_DOWN events.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The method is used to handle the key up event.
     * @param keyCode the key code
     * @param event the key event object
     * @return true if the event is handled, otherwise false
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The method is used to handle the new intent event.
     * @param intent the intent object
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppLogger.debug("LiveVideoActivity", "onNewIntent");
    }

    /**
     * The method is used to handle the onPause event.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing marks the player state as stopped before the session is told.
        this.playerState.status = PlayerState.Status.STOPPED;
        PlayerSession.onActivityPaused();
    }

    /**
     * The method is called when the activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log(0, "LiveVideoActivity", "onResume");
        Analytics.onPageEvent("onResume");
        hasLoaded = SystemClock.uptimeMillis() - createTime > 10 *
                DateUtils.SECOND_IN_MILLIS ? true : false;

        // isCreated is set only in onStop, so restoring happens on a resume that follows a stop
        // and never on the first resume. It is cleared right after. A stop within 30 s of launch
        // removed the delayed start of the components, so it is posted again.
        if (isCreated) {
            ResumeManager.getInstance().restore();
            ToastUtils.reset();
            if (!appComponentsStarted) handler.postDelayed(() -> initAppComponents(), 30000L);
        }
        this.isCreated = false;
        ForegroundFlag.isForeground = true;
        PlayerSession.onActivityResumed();

        // Order of checks: no network shows the no-network dialog. If settings are initialized, a
        // mobile connection that is not allowed while the traffic tip is on shows the traffic
        // dialog. Otherwise play resumes only when there is no active playback controller. Before
        // initialization, only buffering is shown.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            ToastUtils.trace("网络断开");
            showNoNetworkDialog();
        } else {
            if (AppSettings.getInstance().isInitialized()) {
                if (NetworkUtils.isMobile(getApplicationContext()) && !LoginManager.getInstance().isMobileAllowed()
                        && TimeManager.getInstance().isTrafficTipEnabled()) {
                    ToastUtils.trace("流量提示");
                    showNetworkCheckDialog();
                } else {
                    if (playbackController == null || !playbackController.isActive()) {
                        this.resumePlay();
                    }
                }
            } else {
                showBuffering();
            }
        }

        // A pending ad jump takes priority and opens its dialog 500 ms later. The boot menu is
        // considered only when there is no ad jump and every listed condition holds.
        if (adJump != null) {
            this.adBannerContainer.postDelayed(() -> showOpenAdDialog(), 500L);
        } else if (!NetworkStateHelper.isBootAdShown() && AppSettings.getInstance().isBootMenuEnabled()
                && !NetworkUtils.isMobile(getApplicationContext())
                && GlobalSwitchConfig.getInstance(getApplicationContext()).getBootMenuSwitch() > 0
                && DeviceUtils.getFreeSpace() > 100.0F && !DeviceInfoUtils.isLowEndDevice()
                && !AccountManager.getInstance(getApplicationContext()).isRestricted()) {
            StatsReporter.report(6);
            // If the short-video player is visible, it is released and the boot menu is not shown
            // on this resume.
            if (this.svideoPlayerView != null && this.svideoPlayerView.getVisibility() == View.VISIBLE) {
                this.svideoPlayerView.releaseResources();
                this.svideoPlayerView.setVisibility(View.GONE);
                this.updateSvideoPlayer();
            } else {
                ToastUtils.setBootMenuShown(true);
                // isEnabled is set back to false at the end of onResume, so this check sees only a
                // value set since the last resume.
                if (!isEnabled) {
                    this.showMenuWithType(6, "开机启动");
                }
            }

        }
        // These timers are set again on every resume. The handler is emptied in onStop, so each
        // visible period starts them fresh.
        this.handler.postDelayed(() -> initPlayerModule(), 10 * DateUtils.MINUTE_IN_MILLIS);
        this.handler.sendEmptyMessageDelayed(72, ConfigCenter.getInstance().getCheckInterval());
        this.handler.sendEmptyMessageDelayed(3, 30 * DateUtils.MINUTE_IN_MILLIS);
        this.scheduleDailyRefresh();
        this.scheduleRefreshTimer();
        this.postIdleTimeout(60L * DateUtils.MINUTE_IN_MILLIS);
        this.scheduleNightRefresh(false);
        this.scheduleEveningRefresh(false);
        this.checkUpgrade();
        StartupHelper.run(getApplicationContext());
        ResumeManager.getInstance().attach(getApplicationContext(), this);
        isEnabled = false;
    }

    /**
     * The method is used to save the instance state.
     * @param outState the state to be saved
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores RELOAD=true in every saved state bundle.
        outState.putBoolean("RELOAD", true);
    }

    /**
     * The method is called when the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppLogger.debug("LiveVideoActivity", "onStart");
        NetworkStateHelper.setActivityStarted(true);
        AppInitializer.init(getApplicationContext());
        AppStateManager.setActive(true);
        ActivityTracker.track(this);
        ConfigStore.getInstance().update();
        ServiceManager.getInstance().start();
    }

    /**
     * The method is called when the activity is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        getPlayerHelper().pause();
        Analytics.onPageEvent("onStop");
        LogUtils.log(0, "LiveVideoActivity", "onStop");
        // This runs before the players are stopped and the views are hidden below.
        openMenu();
        if (this.playerController != null) {
            this.playerController.stopPlayback();
        }
        if (this.svideoPlayerView != null) {
            this.svideoPlayerView.releaseResources();
            this.svideoPlayerView.setVisibility(View.GONE);
        }
        this.isCreated = true;
        if (this.playbackController != null) {
            this.playbackController.cancel();
        }
        if (this.songManager != null) {
            this.songManager.stop();
        }
        this.releaseAdViews();
        if (this.bannerController != null) {
            this.bannerController.hide();
        }
        if (this.playBillView != null) {
            this.playBillView.dismiss();
        }
        hideFullScreenRecommend();
        ForegroundFlag.isForeground = false;
        NetworkStateHelper.setActivityStarted(false);
        playerController.hideOverlays();
        dismissTimeShift();
        ReportManager.getInstance(getApplicationContext()).flush();
        EpgPanel.getInstance(this).dismiss();
        releaseRmManager();
        showErrorOnUi();
        ProgressBarHelper.getInstance(this).hide(rootLayout);
        LoginManager.getInstance().dismissLoginDialog();
        LoginManager.getInstance().dismissQrDialog();
        // Clears every pending message and runnable on this handler, including the timers posted
        // in onResume, so none of them fire while the activity is stopped. onResume posts them
        // again.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The method is used to handle the touch event.
     * @param event the motion event object
     * @return true if the event is handled, otherwise false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Any touch restarts both the 60-minute idle timeout and the 3-hour refresh timer.
            this.postIdleTimeout(60L * DateUtils.MINUTE_IN_MILLIS);
            this.scheduleRefreshTimer();
            if (this.gestureDetector != null) {
                return this.gestureDetector.onTouchEvent(event);
            }
        } catch (Exception e) {
            // Exceptions are dropped here. The method then returns true, as it does when there is
            // no gesture detector, so the touch counts as handled.
            e.getMessage();
        }
        return true;
    }

    /**
     * The method is used to handle the user leave hint event.
     */
    @Override
    public void onUserLeaveHint() {
        AppLogger.debug("LiveVideoActivity", "onUserLeaveHint");
        if (this.playerController != null) {
            this.playerController.pause();
            this.playerController.hideOverlays();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The method is called when the player starts playing.
     */
    @Override
    public void onStartPlay() {
        AppLogger.debug("LiveVideoActivity", "onStartPlay");
        // The view changes run through the hint container's message queue rather than inside this
        // callback.
        hintContainer.post(new Runnable() {
            @Override
            public void run() {
                View view = getPlayerController(LiveVideoActivity.this).getVideoView();
                // Because of operator precedence, this reads as (view != null && view differs from
                // the recorded one) || always-reattach. Recording the view below lets the next
                // start skip re-adding a view that is already in the top bar.
                if (view != null && getLoadingView(LiveVideoActivity.this) != view
                        || GlobalSwitchConfig.getInstance(LiveVideoActivity.this).isAlwaysReattachView()) {
                    getTopBar(LiveVideoActivity.this).removeAllViews();
                    // The player made its view in the player container; it moves to the top bar.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    getTopBar(LiveVideoActivity.this).addView(view, layoutParams);
                    setLoadingView(LiveVideoActivity.this, view);
                }
                resetPlayback();
                hideStreamInvalid();
                getPlaybackInfo(LiveVideoActivity.this).status = PlayerState.Status.BUFFERING;
                getPlayBackStateView(LiveVideoActivity.this).setVisibility(View.GONE);
                // Mode 0 with the right arrow hidden takes the first branch. Any other mode, or a
                // visible arrow, takes the second.
                if (getPlayerController(LiveVideoActivity.this).getPlayMode() == 0
                        && getRightArrowView(LiveVideoActivity.this).getVisibility() != View.VISIBLE) {
                    hideChannelInfo(LiveVideoActivity.this);
                } else {
                    onChannelEnd(LiveVideoActivity.this);
                }
                onResumeReady(LiveVideoActivity.this);
            }
        });
    }

    /**
     * Plays the given channel from the given position.
     * @param channel the channel object
     * @param position the play position
     */
    @Override
    public void onPlayAt(ChannelGroupOuterClass.Channel channel, long position) {
        // A null channel is ignored and nothing is played.
        if (channel == null) {
            return;
        }

        getPlayerHelper().playAt(channel, position);
    }

    /**
     * Reports the launch time and finishes the first-launch setup.
     */
    public final void reportLaunchTime() {
        if (getApplicationContext() == null) {
            return;
        }
        if (!DeviceCapability.getInstance(getApplicationContext()).isLaunchReportEnabled()) {
            return;
        }
        // Reporting goes on only when isOlderThanOneDay accepts the stored launch time.
        if (!isOlderThanOneDay(AppSettings.getLaunchTime())) {
            return;
        }
        // The duration is uptimeMillis minus the stored launch time, so that value has to be on
        // the uptime clock.
        Analytics.reportLaunchTime(SystemClock.uptimeMillis() - AppSettings.getLaunchTime(),
                AppSettings.getInstance().isFirstLaunch());
        // These steps run only while isFirstLaunch is true.
        if (AppSettings.getInstance().isFirstLaunch()) {
            LoginManager.getInstance().onFirstLaunch();
            AppSettings.getInstance().markLaunched();
            ChannelHistory.clear();
        }
    }


    /**
     * Closes the menu, dialogs and the tagged fragments.
     */
    public final void dismissAllDialogs() {
        this.openMenu();
        this.dismissSettingDialog();
        this.exitIfNeeded();
        NavigationUtils.dismiss("time_shift");
        NavigationUtils.dismiss("product_dialog_tag");
        NavigationUtils.dismiss("intercept_recommend");
        LoginManager.getInstance().dismissLoginDialog();
        LoginManager.getInstance().dismissQrDialog();
    }

    /**
     * The method is used to schedule the idle timeout.
     * @param delay the delay in milliseconds
     */
    public final void postIdleTimeout(long delay) {
        if (this.handler != null) {
            // Removing before sending keeps exactly one idle message, and each call restarts its
            // countdown from the full delay.
            this.handler.removeMessages(33);
            this.handler.sendEmptyMessageDelayed(33, delay);
        }
    }


    public boolean isFragmentShowing() {
        return popupFragment != null && popupFragment.isAdded();
    }

    /**
     * Handles an info-flow ad for the given channel.
     * @param channel the channel object
     * @param arg the argument
     */
    @Override
    public void onFlowAd(ChannelGroupOuterClass.Channel channel, String arg) {
        InfoLogger.log("信息流广告");
        // Pending messages 2313 and 83 and the play-source request are cancelled, and the play
        // source is disabled, before the flow ad is tried.
        this.handler.removeMessages(2313);
        resetPlayerView();
        this.flowAdTag = "";
        ProgressBarHelper.getInstance(this).hide(rootLayout);
        this.handler.removeMessages(83);
        PlaySourceManager.getInstance().cancelRequest();
        PlayRecordManager.getInstance().save();
        AdCacheManager.getInstance().clear();
        PlaySourceManager.getInstance().setEnabled(false);
        // If no flow ad is shown, the finish path runs at once with an empty tag. The play bill is
        // dismissed only when an ad is shown.
        if (!showFlowAd(channel, arg)) {
            onFlowAdFinished("");
        } else {
            this.playBillView.dismiss();
        }
    }

    /**
     * Handles the end of playback.
     */
    @Override
    public void onPlayStopped() {
        this.playerState.status = PlayerState.Status.STOPPED;
        this.playBackStateView.setVisibility(View.GONE);
        if (this.songManager != null) {
            this.songManager.reset();
        }
    }

    /**
     * Shows the first startup dialog that applies.
     */
    public final void showStartupDialogs() {
        // Dialogs are tried only for a member who is not logged in or whose login has expired. The
        // expire dialog comes first, then the login dialog, and the pay dialog only when the login
        // dialog was not shown.
        if (!MemberManager.getInstance().isLoggedIn() || MemberManager.getInstance().isLoginExpired()) {
           if (MemberManager.getInstance().showExpireDialog(getSupportFragmentManager(), new DialogChangeListener.DialogResultCallback() {
               @Override
               public void onCancel() {

               }
               @Override
               public void onConfirm() {

               }
            })){
                // Once the expire dialog is shown, no other startup dialog is tried.
                return;
           }

            if (!LoginManager.getInstance().showLoginDialog(getSupportFragmentManager(), new ConfirmDialog.ConfirmDialogCallback() {
                @Override
                public void onCancel() {
                    getPlayerController(LiveVideoActivity.this).retry();
                }

                @Override
                public void onConfirm() {
                    if (NetworkUtils.isMobile(LiveVideoActivity.this.getApplicationContext())
                            && TimeManager.getInstance().isTrafficTipEnabled()) {
                        checkPlayerState(LiveVideoActivity.this);
                    } else {
                        onChannelEnd(LiveVideoActivity.this);
                        resumePlay();
                    }
                }
            })) {
                PayDialogManager.getInstance().show(getApplicationContext(), getSupportFragmentManager(), new PayDialogCallback() {
                    @Override
                    public void onClose() {
                        getPlayerController(LiveVideoActivity.this).retry();
                    }

                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            onChannelEnd(LiveVideoActivity.this);
                            getPlayerController(LiveVideoActivity.this).replay(true);
                        } else {
                            // An unsuccessful pay result closes the activity.
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears and hides the ad container.
     */
    public void hideAdContainer() {
        this.adContainer.removeAllViews();
        this.adContainer.setVisibility(View.GONE);
    }

    /**
     * Restarts the periodic refresh timer.
     */
    public final void scheduleRefreshTimer() {
        if (playerStats != null) {
            playerStats.resetTimer();
        }

        if (this.handler != null) {
            this.handler.removeMessages(37);
            this.handler.sendEmptyMessageDelayed(37, 3 * DateUtils.HOUR_IN_MILLIS);
        }
    }

    /**
     * The method is used to update the time shift hint.
     */
    public final void updateTimeShiftHint() {
        // The hidden flag overrides every play mode.
        if(playBackStateHidden){
            playBackStateView.setVisibility(View.GONE);
            return;
        }
        playBackStateView.setVisibility(View.VISIBLE);
        int type = this.playerController.getPlayMode();
        if (type == 2 && !this.playerController.isAdShowing() && !this.playerController.isPaused() && !this.playerController.isLoading()) {
            if (PlayerController.getLastChannel() != null) {
                // The last channel id is saved only in mode 2, and only when neither an ad, a
                // pause nor loading is in progress.
                PreferenceUtils.put(this.getApplication(), "timeshift_channel_order", PlayerController.getLastChannel().getId());
            }
            this.playBackStateView.setVisibility(View.VISIBLE);
            try {
                long nowDeal = this.playerController.getPlayTime();
                ChannelGroupOuterClass.Channel channel = this.playerController.getCurrentChannel();
                EpgManager epgManager = EpgManager.getInstance();
                // A missing channel or schedule throws here, and the catch below falls back to the
                // plain text.
                List<ProgramContent> programs = epgManager.getSchedule(channel.getId(), EpgManager.formatDate(nowDeal)).getContent();
                ProgramContent current = null;
                for (ProgramContent p : programs) {
                    // Programs match on a half-open range [start, end). A program from 20:00 to
                    // 21:00 covers 20:59:59 but not 21:00, which belongs to the next program.
                    if (p != null && p.getStartTime() <= nowDeal && p.getEndTime() > nowDeal) {
                        current = p;
                        break;
                    }
                }
                // The member text appears only for a VIP whose current program is neither free nor
                // marked as playing.
                if (epgManager.isFreeProgram(current) || (current != null && current.isPlaying()) || !MemberManager.getInstance().isVip()) {
                    this.playBackStateView.setText("回看中，按", "键返回直播");
                } else {
                    this.playBackStateView.setText("会员回看中，按", "键返回直播");
                }
            } catch (Exception e) {
                this.playBackStateView.setText("回看中，按", "键返回直播");
            }

            // The hint message 16 is pushed back to 15 s after the latest update.
            this.handler.removeMessages(16);
            this.handler.sendEmptyMessageDelayed(16, 15 * DateUtils.SECOND_IN_MILLIS);
        } else if (type == 1 && !this.playerController.isAdShowing() && !this.playerController.isPaused() && !this.playerController.isLoading()) {
            this.playBackStateView.setVisibility(View.VISIBLE);
            if (!MemberManager.getInstance().isVip()) {
                this.playBackStateView.setText("正在抢先看，按", "键返回直播");
            } else {
                this.playBackStateView.setText("会员抢先看中，按", "键返回直播");
            }
            this.handler.removeMessages(16);
            this.handler.sendEmptyMessageDelayed(16, 15 * DateUtils.SECOND_IN_MILLIS);
        } else {
            this.playBackStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches playback to the given channel.
     * @param channel the channel object
     */
    @Override
    public void onChannelSelected(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return;
        }
        getPlayerHelper().setCurrentChannel(channel);
        getPlayerHelper().playChannel(channel);
    }

    /**
     * The method is used to handle the schedule loop timer event.
     * @param epg the program content
     */
    public final void scheduleLoopTimer(ProgramContent epg) {
        if (epg == null) {
            return;
        }
        // Goes on only for a free program watched by a logged-in member.
        if (!(EpgManager.getInstance().isFreeProgram(epg) && MemberManager.getInstance().isLoggedIn())) {
            return;
        }
        String key = "KEY_DATE_LOOPTIMER";
        String oldDate = TimeManager.getInstance().getString(key);
        String now = EpgManager.formatDate(TimeManager.getInstance().currentTimeMillis());
        // The timer is skipped when the stored date equals today's formatted date.
        if (TextUtils.equals(now, oldDate)) {
            return;
        }
        String min = RemoteConfigManager.getInstance().getString("common_document", "loop_timer_min");
        long minValue = 0;
        // A missing or non-numeric value leaves 0, and zero or below turns the timer off. A value
        // of "15" gives 900000 ms.
        try {
            minValue = Long.parseLong(min);
        } catch (Exception e) {
        }
        if (minValue <= 0) {
            return;
        }
        this.handler.sendEmptyMessageDelayed(820, minValue * DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Hides the pay channel QR view if it is visible.
     */
    public void hidePayChannelQr() {
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
            payChannelQrNewView.hideView();
        }
    }

    /**
     * Schedules the daily refresh for three seconds past the next midnight.
     */
    public final void scheduleDailyRefresh() {
        if (this.handler == null) {
            return;
        }
        Calendar target = Calendar.getInstance();
        target.set(Calendar.HOUR_OF_DAY, 0);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 3);

        // The target is today at 00:00:03 (milliseconds are left as they are), and one day is
        // added, so the message always lands just after the coming midnight. For example, at
        // 22:15:00 the target becomes tomorrow 00:00:03, and the delay is about 1 h 45 min 3 s.
        long triggerTime = target.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;

        // Removing first keeps only one pending message 34 however often this is called.
        this.handler.removeMessages(34);
        this.handler.sendEmptyMessageDelayed(34, triggerTime - TimeManager.getInstance().currentTimeMillis());
    }

    /**
     * Shows the background login view for the current channel.
     */
    public final void showBackgroundLogin() {
        resetPlayerView();
        if (this.playerController == null) {
            return;
        }
        long posDeal = this.playerController.getPlayTime();
        String loginCode = ConfigStore.getInstance().getLoginCode();
        // The player is marked for background login before the view is shown.
        this.playerController.setBackgroundLogin(true);
        if (backgroundLoginView == null) {
            backgroundLoginView = new BackGroundLoginView(this);
        }
        ChannelGroupOuterClass.Channel channel = this.playerController.getCurrentChannel();
        // A missing channel shows an empty name.
        String name = channel != null ? channel.getName() : "";
        backgroundLoginView.show(loginContainer, loginCode, posDeal, false, name);
    }

    /**
     * Stores the play position and posts message 817 five seconds before it.
     * @param position the position of the video
     */
    @Override
    public void onPlayPosition(long position) {
        this.playPosition = position;
        // The message fires 5 s before the given position, with a floor of zero. A position of
        // 12000 gives 7000 ms, and 3000 gives 0, so it fires at once.
        long delay = position < 5000L ? 0L : position - 5000L;
        this.handler.sendEmptyMessageDelayed(817, delay);
    }

    /**
     * Passes a key event on to the key down or key up handler.
     * @param event the key event object
     * @param keyCode the key code
     */
    @Override
    public void onKeyDispatch(KeyEvent event, int keyCode) {
        // Only ACTION_DOWN and ACTION_UP are forwarded, and other actions are dropped.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            onKeyDown(keyCode, event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            onKeyUp(keyCode, event);
        }
    }



    /**
     * The method is used to register the network listener.
     */
    public final void registerNetworkListener() {
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            return;
        }
        // This flag is never cleared in this class, so the network check starts at most once per
        // activity instance. It starts only while connected.
        if (this.networkListenerRegistered) {
            return;
        }
        this.networkListenerRegistered = true;

        NetworkUtils.checkNetwork(new NetworkUtils.NetworkCallback() {
            @Override
            public void onConnected() {
                // Both results are handled on the UI handler 3 s after the callback.
                getUiHandler(LiveVideoActivity.this).postDelayed(() -> {
                    handleNetworkSuccess();
                }, 3000);
            }

            @Override
            public void onDisconnected() {
                getUiHandler(LiveVideoActivity.this).postDelayed(() -> {
                    handleNetworkError();
                }, 3000);
            }

            private void handleNetworkSuccess() {
                Log.e("LiveVideoActivity", "onNetworkSuccess ==========");
                setStopped(LiveVideoActivity.this, false);
                getRootView(LiveVideoActivity.this).setVisibility(View.GONE);
            }

            private void handleNetworkError() {
                Log.e("LiveVideoActivity", "onNetworkError ==========");
                setStopped(LiveVideoActivity.this, false);
                // A disconnect report is ignored while playback is still in the PLAYING state.
                if (getPlaybackInfo(LiveVideoActivity.this).status == PlayerState.Status.PLAYING) {
                    AppLogger.debug("LiveVideoActivity", "check network error, but still playing");
                    return;
                }
                setFinishing(LiveVideoActivity.this, true);
                getUiHandler(LiveVideoActivity.this).removeMessages(2313);
                hideBanner(LiveVideoActivity.this);
                resetPlayback();
                getPlayerController(LiveVideoActivity.this).stop();
                getRootView(LiveVideoActivity.this).setVisibility(View.VISIBLE);

                checkVote(LiveVideoActivity.this);


            }
        });
    }

    /**
     * The method is used to remove the countdown tip.
     */
    public final void removeCountdownTip() {
        NavigationUtils.dismiss("playback_countdown_tip");
    }

    /**
     * The method is used to schedule the night refresh.
     * @param scheduleNext whether to force schedule the next night refresh
     */
    public final void scheduleEveningRefresh(boolean scheduleNext) {
        if (getApplicationContext() == null) {
            return;
        }
        if (!DeviceCapability.getInstance(getApplicationContext()).isNightRefreshEnabled()) {
            return;
        }
        if (this.handler == null) {
            return;
        }
        try {
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(TimeManager.getInstance().currentTimeMillis());
            target.set(Calendar.HOUR_OF_DAY, 21);
            target.set(Calendar.MINUTE, 0);
            target.set(Calendar.SECOND, 0);

            long triggerTime = target.getTimeInMillis();
            // 21:00 today is used only if it is still ahead. Otherwise, or when scheduleNext is
            // set, it moves to 21:00 tomorrow. At 20:00 the delay is 1 h, and at 22:30 it is 22 h
            // 30 min.
            if (triggerTime < TimeManager.getInstance().currentTimeMillis() || scheduleNext) {
                triggerTime += DateUtils.DAY_IN_MILLIS;
            }

            // Only one message 36 stays pending, so a later call replaces the earlier schedule.
            this.handler.removeMessages(36);
            this.handler.sendEmptyMessageDelayed(36, triggerTime - TimeManager.getInstance().currentTimeMillis());
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public class RefreshMenuReceiver extends BroadcastReceiver {

        public RefreshMenuReceiver() {}

        /**
         * The method is called when the broadcast is received.
         * @param context the context
         * @param intent the intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!"com.ralredor.base.action.REFRESH_MENU".equals(intent.getAction())) {
                return;
            }
            // The tabs are refreshed only for the refresh-menu action and only while
            // isHdTrialShown is true.
            if (!isHdTrialShown()) {
                return;
            }
            getStatusManager(LiveVideoActivity.this).refreshTab(1);
            getStatusManager(LiveVideoActivity.this).refreshTab(2);
        }
    }

    public void showProductDialog(String productUrl, int productType, String productCode) {
        // Playback is released before the checks, so it stops even when the dialog is already
        // added and nothing new is shown.
        releasePlayback();
        Fragment fragment = this.productDialog;
        // A single ProductDialog instance is reused. It is only configured and shown while it is
        // not already attached.
        if (fragment == null || !fragment.isAdded()) {
            if (this.productDialog == null) {
                this.productDialog = ProductDialog.newInstance();
            }
            this.productDialog.setProduct(productUrl, productType);
            this.productDialog.setProductCode(productCode);
            // An existing navigation entry is reused only if it still points at this same
            // fragment. Otherwise a new entry is registered under the same tag. Showing it calls
            // onTimeShiftStart, and dismissing it calls onResumeRefresh.
            NavigationEntry entry = NavigationUtils.find("product_dialog_tag");
            if (entry == null) {
                entry = new DialogEntry("ProductDialog", this, this.productDialog, "product_dialog_tag", 1) {
                    @Override
                    public boolean onDismiss() {
                        LiveVideoActivity.this.onResumeRefresh();
                        return super.onDismiss();
                    }

                    @Override
                    public boolean onShow() {
                        LiveVideoActivity.onTimeShiftStart(LiveVideoActivity.this);
                        return super.onShow();
                    }
                };
                NavigationUtils.register(entry);
            } else {
                if (entry.target == null) {
                    entry = new DialogEntry("ProductDialog", this, this.productDialog, "product_dialog_tag", 1) {
                        @Override
                        public boolean onDismiss() {
                            LiveVideoActivity.this.onResumeRefresh();
                            return super.onDismiss();
                        }

                        @Override
                        public boolean onShow() {
                            LiveVideoActivity.onTimeShiftStart(LiveVideoActivity.this);
                            return super.onShow();
                        }
                    };
                    NavigationUtils.register(entry);
                } else if (entry.target.get() != this.productDialog) {
                    entry = new DialogEntry("ProductDialog", this, this.productDialog, "product_dialog_tag", 1) {
                        @Override
                        public boolean onDismiss() {
                            LiveVideoActivity.this.onResumeRefresh();
                            return super.onDismiss();
                        }

                        @Override
                        public boolean onShow() {
                            LiveVideoActivity.onTimeShiftStart(LiveVideoActivity.this);
                            return super.onShow();
                        }
                    };
                    NavigationUtils.register(entry);
                }
            }
            NavigationUtils.show(entry);
        }
    }

    @Override
    public void onChannelSwitch(ChannelGroupOuterClass.Channel channel, int i) {
        refreshCurrentChannel();

        releaseAdViews();

        // The second argument replaces timeoutSeconds on every switch.
        timeoutSeconds = i;

        // Clears pending handler messages 20, 21 and 6, so none queued before the switch runs
        // afterwards.
        handler.removeMessages(20);
        handler.removeMessages(21);
        handler.removeMessages(6);

        this.isChannelChanging = true;
    }

    @Override
    public void updateSvideoTip() {
        if (svideoTipView != null) {
            // Only the tip view is null-checked here. playerController must already be set.
            svideoTipView.show(null, playerController.getChannel());
        }
    }

    public final void showBackgroundLoginAndRecordChannel() {
        long playTime = playerController.getPlayTime();
        String loginState = ConfigStore.getInstance().getLoginTip();

        if (backgroundLoginView == null) {
            backgroundLoginView = new BackGroundLoginView(this);
        }
        ChannelGroupOuterClass.Channel channel = playerController.getChannel();
        String channelName;
        // With no current channel the login view gets an empty name, and nothing is recorded.
        if (channel == null) {
            channelName = "";
        } else {
            channelName = channel.getName();
        }
        backgroundLoginView.show(containerView, loginState, playTime, true, channelName);
        if (channel != null) {
            VideoPlayerManager.getInstance(this).recordChannel(channel.getId(), channel.getName(), playerController.getPlayTime());
        }
    }

    public final void dismissPopups() {
        // Each overlay is hidden only when it exists and is showing, so this is safe to call
        // whatever is currently open.
        hideAdOverlays();
        if (playBillView != null) {
            playBillView.hide();
        }

        pauseFullScreenRecommend();

        if (playbackController != null && playbackController.isShowing()) {
            playbackController.hide();
        }
        if (infoOverlay != null && infoOverlay.isShowing()) {
            infoOverlay.hide();
        }
        if (epgManager != null && epgManager.isShowing()) {
            epgManager.hide();
        }
        if (bannerController != null && bannerController.isShowing()) {
            bannerController.hide();
        }
        if (this.channelInfoHolder != null && this.channelInfoHolder.isShowing()) {
            this.channelInfoHolder.hide();
        }
    }

    public final void setChannelAdSize(int rawWidth, int rawHeight) {
        // Sizes may be the LayoutParams constants MATCH_PARENT and WRAP_CONTENT. Any value below
        // WRAP_CONTENT is clamped to WRAP_CONTENT.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        int width = rawWidth < ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : rawWidth;
        int height = rawHeight < ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : rawHeight;
        try {
            // The raw arguments are logged, before clamping.
            AppLogger.debug("LiveVideoActivity", "Channel bottom advertisement width: " + rawWidth);
            AppLogger.debug("LiveVideoActivity", "Channel bottom advertisement height: " + rawHeight);
            // Sizes are given against a 1920x1080 layout and scaled to the real screen. On a
            // 1280x720 screen, width 300 becomes 200 and height 100 becomes 66, since the cast
            // truncates.
            float heightScale = ScaleUtils.getInstance().getScreenHeight() / 1080.0f;
            float widthScale = ScaleUtils.getInstance().getScreenWidth() / 1920.0f;
            int scaledWidth;
            // Only real pixel sizes are scaled. MATCH_PARENT and WRAP_CONTENT pass through
            // unchanged.
            if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                scaledWidth = (int) (width * widthScale);
            } else {
                scaledWidth = width;
            }

            if (height != ViewGroup.LayoutParams.MATCH_PARENT) {
                height = height == ViewGroup.LayoutParams.WRAP_CONTENT ? height : (int) (height * heightScale);
            }
            layoutParams.height = height;
            layoutParams.width = scaledWidth;
        } catch (NumberFormatException e) {
            AppLogger.error("LiveVideoActivity", "", e);
        }
        // The params are applied even if the block above threw.
        this.logoImage.setLayoutParams(layoutParams);
    }

    public void showTrialPurchase(long i) {
        int payType;
        // payType is 2 when the given time is still ahead of TimeManager's current time, and 1
        // otherwise.
        if (i > TimeManager.getInstance().getCurrentTime()) {
            payType = 2;
        } else {
            payType = 1;
        }
        ChannelGroupOuterClass.Channel channel = playerController.getChannel();
        if (channel != null) {
            long playTime = playerController.getPlayTime();
            VideoPlayerManager.getInstance(this).recordChannel(channel.getId(), channel.getName(), playTime);
        }
        // The channel record and the purchase report happen before the popup type is checked. They
        // still happen when the type is neither 1 nor 2 and nothing is shown.
        ConfigStore.reportPurchase(playerController, "试看中购买提示");
        int popupType = ConfigStore.getInstance().getPopupType();
        String dialogParam = ConfigStore.getInstance().getDialogParam();
        String productCode = ConfigStore.getInstance().getProductCode();
        // The pay callback is cleared before either popup path.
        PayManager.getInstance().setCallback(null);
        // Popup type 1 asks for menu "7-100" through a local broadcast. Type 2 opens the product
        // dialog in this activity.
        if (popupType == 1) {
            String adPosition = VideoPlayerManager.getInstance(this).getAdPosition(payType);
            Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
            intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
            intent.putExtra("com.ralredor.base.param.AD_POSITION", adPosition);
            intent.putExtra("com.ralredor.base.param.MENU_PRODUCT_CODE", productCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (popupType == 2) {
            showProductDialog(dialogParam, payType, productCode);
        }
    }

    @Override
    public void onBufferingEnd() {
        AppLogger.debug("LiveVideoActivity", "onBufferingEnd");
        // Order: the helper is told first, then the state becomes PLAYING before the view reset
        // and the play record.
        channelCallbackHelper.onBufferingEnd();
        playerState.state = PlayerState.Status.PLAYING;
        resetPlayerView();
        PlayRecordManager.getInstance().onPlaying();
    }

    @Override
    public void onAlbumShow(AlbumEntity albumEntity) {
        // Message 2313 is removed before the album replaces the player view.
        handler.removeMessages(2313);
        resetPlayerView();
        albumContainer.setVisibility(View.VISIBLE);
        albumContainer.setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.black));
        this.channelPresenter.showAlbum(albumContainer, albumEntity, this.messageText, this.albumCornerImage, this.albumCloseImage, this.channelNameText, this.bottomBar, this.closeImage, this.arrowImage);

        refreshAlbumState();
    }

    public final boolean isOlderThanOneDay(long detectTime) {
        // Both values use uptimeMillis, so detectTime must come from the same clock. A value of 0
        // or less counts as never set and returns false. If detectTime is ahead of the current
        // uptime, elapsed is negative and the result is false.
        long elapsed = SystemClock.uptimeMillis() - detectTime;
        // 86400000 ms is 24 hours.
        return detectTime > 0L && elapsed > 86400000L;
    }

    public final void hideFullScreenRecommend() {
        RecommendViewBase recommendView = channelListView;
        if (recommendView != null) {
            recommendView.hide();
        }
    }

    public void setStatusCode(int statusCode) {
        selectedIndex = statusCode;
    }

    public void showRetainDialog() {
        // The retain popup is skipped when playback is restricted, when the switch is off, or
        // while an ad is showing.
        if (isPlayRestricted()) {
            return;
        }
        if (!GlobalSwitchConfig.getInstance(this).isRetainPopupEnabled()) {
            return;
        }
        if (isAdShowing) {
            return;
        }
        // onPopupShown runs before the dialog is actually shown.
        TimeManager.getInstance().onPopupShown();
        if (flowManager == null) {
            flowManager = SongRecommendDialogFragment.newInstance();
        }
        RetainPopupEntity.DataBean.JumpUrlsBean jumpBean = RetainPopupManager.getInstance(AppProvider.application).getJumpUrl();
        // Without a jump URL, the dialog gets type -1 and an empty URL.
        flowManager.setData(interceptChannelId, adRetryCount, pageIndex, interceptChannelName, (jumpBean == null ? -1 : jumpBean.getType()), (jumpBean == null ? "" : jumpBean.getUrl()));
        NavigationEntry entry = NavigationUtils.find("intercept_recommend");
        // The entry is rebuilt unless it still refers to the current flowManager. In this dialog
        // onShow calls onResumeRefresh and onDismiss calls onTimeShiftStart, the reverse of the
        // product dialog.
        if (entry == null || entry.target == null || entry.target.get() != flowManager) {
            entry = new DialogEntry("SongRecommendDialogFragment", this, flowManager, "intercept_recommend", 1) {
                @Override
                public boolean onDismiss() {
                    LiveVideoActivity.onTimeShiftStart(LiveVideoActivity.this);
                    return super.onDismiss();
                }

                @Override
                public boolean onShow() {
                    LiveVideoActivity.this.onResumeRefresh();
                    RetainPopupManager.getInstance(AppProvider.application).markShown();
                    return super.onShow();
                }
            };
            NavigationUtils.register(entry);
        }
        NavigationUtils.show(entry);
    }

    @Override
    public boolean handleBack2() {
        // The play bill is hidden even while the HD trial is shown.
        playBillView.hide();
        if (!isHdTrialShown()) {

            if (bottomContainer.getVisibility() == View.VISIBLE) {
                Analytics.reportBottomClose();
            }
            if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
                payChannelQrNewView.updateLayout(true);
            }
            if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
                payChannelQrView.dismiss();
            }
            if (channelBackgroundView != null && channelBackgroundView.getVisibility() == View.VISIBLE) {
                channelBackgroundView.hideAllViews();
            }

            // The entrance and the channel record are cleared before the menu opens.
            ConfigStore.getInstance().setEntrance("");
            VideoPlayerManager.getInstance(this).recordChannel("", "", 0L);
            // Option 24 is used only for an album channel with subscriptions enabled and a VIP
            // user. Every other case opens menu type 0.
            if (!ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) || !SubscriptionManager.getInstance().isEnabled() || !VipManager.getInstance().isVip()) {
                showMenuWithType(0, "ok键");
            } else {
                showMenuWithOptions(new String[]{String.valueOf(24)}, "ok键");
            }
        }

        // The OK press is passed to AdBlockManager only once per activity instance.
        if (!hasShownAdBlock) {
            AdBlockManager.getInstance(this).setOkPressed(true);
            hasShownAdBlock = true;
        }
        // Always returns true, so the key is always treated as handled.
        return true;
    }

    public final void initSongManager() {
        if (songManager == null) {
            // Created once and then reused.
            songManager = new SongManger(this, getSupportFragmentManager(), songContainer, this);
        }
    }

    public final void pauseFullScreenRecommend() {
        ChannelListView channelListView = this.channelListView;
        if (channelListView != null) {
            channelListView.pause();
        }
    }

    public void setLastRecordTime(long lastTime) {
        lastRecordTime = lastTime;
    }

    public final void showRecommendView(OfflineRecommend recommendInfo) {
        // A null recommendInfo is ignored and nothing is hidden or reset.
        if (recommendInfo == null) {
            return;
        }
        showFunctionTip();
        handler.removeMessages(2313);
        resetPlayerView();

        if (channelListView == null) {
            // Built once with the application context and then reused with new data.
            channelListView = new ChannelListView(getApplicationContext(), playerController, null, com.belviza.tvlive2.R.layout.layout_full_screen_recommend);
        }
        channelListView.setData(recommendInfo, null);

        channelListView.show(containerView);
    }

    @Override
    public void onHighDefineInfo(boolean hasLogin, boolean needUpdateHd, HighDefineData.DataBean dataBean, int retryCount, boolean isPaused) {
        hasLoginState = hasLogin;
        highDefineData = dataBean;
        highDefineRetryCount = retryCount;
        highDefinePaused = isPaused;
        this.isLoading = needUpdateHd;
    }

    @Override
    public void showSettingDialog(boolean isFirstShow) {

        // Reported before the guard, so refused attempts are counted too.
        Analytics.reportSettingOpen();
        // Not shown without a player or current channel, or for album, common flow or short video
        // channels.
        if (playerController == null || PlayerController.getCurrentChannel() == null || ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) || ChannelUtils.isCommonFlow(PlayerController.getCurrentChannel()) || ChannelUtils.isSVideoFlow(PlayerController.getCurrentChannel())) {
            return;
        }

        playBackStateView.setVisibility(View.GONE);

        hideNextChannelTipAndStreamInvalid();
        playBillView.hide();

        // The fragment is reused. On later calls it is pointed at the current player instead of
        // being rebuilt.
        if (settingDialogFragment == null) {
            settingDialogFragment = SettingDialogFragment.newInstance(playerController);
        } else {
            settingDialogFragment.setPlayer(playerController);
        }
        settingDialogFragment.setFirstShow(isFirstShow);

        settingDialogFragment.setSongManager(songManager);
        NavigationEntry entry = NavigationUtils.find("set");
        if (entry == null || entry.target == null || entry.target.get() != settingDialogFragment) {
            entry = new DialogEntry("SettingDialogFragment", this, settingDialogFragment, "set", 1);
            NavigationUtils.register(entry);
        }
        NavigationUtils.show(entry);
    }

    /**
     * 处理按键事件
     */
    public final void handleKeyEvent(int keyCode) {
        // Only D-pad, enter and channel keys close the ad block, and only while it is showing.
        // Other keys leave it open.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)
                && AdBlockManager.getInstance(getApplicationContext()).isShowing()) {
            AdBlockManager.getInstance(getApplicationContext()).setShowing(false);
            AdBlockManager.getInstance(getApplicationContext()).dismiss(getApplicationContext());
            hasPendingAd = false;
        }
    }

    public void dismissSettingDialog() {
        NavigationUtils.dismiss("set");
    }

    public void setPlayFlags(boolean isSuccess, long time) {
        lastSwitchTime = time;
        hasPlayed = isSuccess;
    }

    /**
     * 显示设置对话框（默认参数）
     */
    public void showSettingDialogDefault() {
        showSettingDialog(false);
    }

    @Override
    public void showSvideoPlayer() {
        PlayerView player = playerController;
        if (player != null) {
            player.onSvideoShow();
            // Runs only when the view exists and is not yet visible, so repeated calls do not
            // restart playback.
            if (svideoPlayerView != null && svideoPlayerView.getVisibility() != View.VISIBLE) {
                svideoPlayerView.setVisibility(View.VISIBLE);
                FlowMaterial material = getPlayerHelper().getFlowMaterial();
                if (material != null) {
                    svideoPlayerView.setMaterialId(material.getId());
                }
                List<ChannelGroupOuterClass.Channel> channels = playerController.getChannelList();
                ChannelGroupOuterClass.ChannelGroup group = PlayerController.getCurrentGroup();
                // Holds the ids of the previous and next channels as "prev.next". With ids 101,
                // 102, 103 and 102 playing it is "101.103". For the first channel it is ".102",
                // and for the last it is "102".
                String neighbourIds = "";
                if (group != null) {
                    svideoPlayerView.setGroupId(group.getType());
                    svideoPlayerView.setGroupName(group.getName());
                } else {
                    svideoPlayerView.setGroupId("");
                    svideoPlayerView.setGroupName("");
                }
                try {
                    ChannelGroupOuterClass.Channel channel = playerController.getChannel();
                    // A failure here is swallowed, and whatever ids were built so far are still
                    // passed on.
                    if (channels != null && !channels.isEmpty()) {
                        int index = channels.indexOf(channel);
                        if (index > 0) {
                            neighbourIds = "" + channels.get(index - 1).getId();
                        }
                        if (index < channels.size() - 1) {
                            neighbourIds = neighbourIds + "." + channels.get(index + 1).getId();
                        }
                    }
                } catch (Exception e) {
                    // Neighbour ids are best effort only
                }
                svideoPlayerView.setNeighbourID(neighbourIds);
                String source = getPlayerHelper().getFlowSource();
                svideoPlayerView.play(playerController.getSvideoData(), source);
            }
        }
    }

    public final void checkUpgrade() {
        // Runs only when upgrades are enabled and the last check is more than one day old by
        // uptime. The elapsed time is reported first.
        if (getApplicationContext() != null && DeviceCapability.getInstance(getApplicationContext()).isUpgradeEnabled() && isOlderThanOneDay(AppInitializer.getLastCheckTime())) {
            Analytics.reportUpgradeCheck(SystemClock.uptimeMillis() - AppInitializer.getLastCheckTime(), AppSettings.getInstance().getMarketChannel());
            AppInitializer.checkUpdate(this, new UpgradeCallback() {
                @Override
                public void onUpdateAvailable(AppUpdateInfo appUpdateInfo) {
                    // An update found while the activity is paused is dropped. In that case
                    // setChecking(false) is not reached.
                    if (LiveVideoActivity.isPaused(LiveVideoActivity.this)) {
                        return;
                    }
                    UpgradeChecker.setChecking(false);
                    UpgradeDialogFragment dialog = UpgradeDialogFragment.newInstance();
                    dialog.setListener(new UpgradeDialogListener() {
                        @Override
                        public void onExit(String str) {
                            // Exiting from the upgrade dialog finishes this activity. Cancel does
                            // nothing.
                            LiveVideoActivity.this.finish();
                        }

                        @Override
                        public void onCancel(String str) {
                        }
                    });
                    dialog.setUpdateInfo(appUpdateInfo, null);
                    dialog.showDialog(LiveVideoActivity.this.getSupportFragmentManager(), "UpgradeFragment");
                }

                @Override
                public void onFailed(String str) {
                }
            });
        }
    }

    public void stopLoading() {
        if (this.coverImage != null) {
            BannerAnimator bannerAnimator = this.bannerView;
            if (bannerAnimator != null) {
                bannerAnimator.stop();
                throw null;
            }
        }
        PagLoadingView pagLoadingView = this.pagLoadingView;
        if (pagLoadingView != null) {
            pagLoadingView.hide();
        }
    }

    public void setLastTimestamp(long lastTimestamp) {
        lastKeyTime = lastTimestamp;
    }

    public class PlaybackActionReceiver extends BroadcastReceiver {
        public PlaybackActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_RECORD_CLICKPLAYBACK")) {
                LiveVideoActivity.reloadPage(LiveVideoActivity.this);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SVIDEO_HIDE")) {
                // Check if current channel is svideo flow - don't hide if it is
                if (ChannelUtils.isSVideoFlow(LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getCurrentChannel())) {
                    return;
                }
                // The player is stopped and removed from layout only when it exists and is
                // visible. A hidden player is left untouched.
                if (LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this) != null && LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this).stop();
                    LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this).setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_REFRESH_PAYQR")) {
                if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).resetQr();
                    LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).loadQr();
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SHOW_PLAYBACKTIP")) {
                LiveVideoActivity.showTitle(LiveVideoActivity.this, null);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_HIDE_PLAYBACK")) {
                LiveVideoActivity.onChannelListShown(LiveVideoActivity.this);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SHOW_PLAYBACK")) {
                // The player is reset only when the menu is showing, the login background exists
                // but is hidden, and the user is not a VIP.
                if (LiveVideoActivity.isMenuShowing(LiveVideoActivity.this) && LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this) != null && !LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this).isShowing() && !MemberManager.getInstance().isVip()) {
                    LiveVideoActivity.resetPlayer(LiveVideoActivity.this);
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_AD_HIDE")) {
                // An exception from any of these views stops the remaining hides and is only
                // printed, so the receiver never throws.
                try {
                    if (LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this) != null && LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                        LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).hide();
                    }
                    if (LiveVideoActivity.getChannelBackgroundView(LiveVideoActivity.this) != null && LiveVideoActivity.getChannelBackgroundView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                        LiveVideoActivity.getChannelBackgroundView(LiveVideoActivity.this).hide();
                    }
                    if (LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this) != null && LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this).isShowing()) {
                        LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this).hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SHOW_PAY_CHANNELS")) {
                String channelId = null;
                if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELID")) {
                    channelId = intent.getStringExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELID");
                }
                String skuId = null;
                if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SUKID")) {
                    skuId = intent.getStringExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SUKID");
                }
                // The price extra defaults to an empty string, not null, when absent. The boolean
                // and int extras below default to false and 0.
                String curType = "";
                if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRICE")) {
                    curType = intent.getStringExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRICE");
                }
                // Both the channel id and the SKU id must be present. If either extra is missing
                // or empty, the whole action is ignored.
                if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(skuId)) {
                    if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                        LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).hide();
                    }
                    String requestedSkuId = skuId;
                    String requestedChannelId = channelId;
                    ChannelGroupOuterClass.Channel channel = LiveVideoActivity.this.getPlayerHelper().getCurrentChannel();
                    int index = PlayerController.getStreamIndex();
                    // A stream index of 0 means the controller has none chosen, so the index is
                    // taken from VipManager for this channel. The current channel is then replayed
                    // at that index before the pay dialog opens.
                    if (index == 0) {
                        VipManager mgr = VipManager.getInstance();
                        index = mgr.getStreamIndex(channel);
                    }
                    LiveVideoActivity.playChannelAt(LiveVideoActivity.this, channel, index);
                    PayChannelsDialog oldFragment = new PayChannelsDialog(requestedChannelId, requestedSkuId, curType);
                    oldFragment.setHasSingle(intent.getBooleanExtra("com.ralredor.base.PARAM_PAY_CHANNELS_HASSINGLE", false));
                    oldFragment.setSongType(intent.getIntExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SONGTYPE", 0));
                    oldFragment.setProductPrice(intent.getIntExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRODUCT_PRICE", 0));
                    int channelNumber = 0;
                    if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELNUM")) {
                        channelNumber = intent.getIntExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELNUM", 0);
                    }
                    ChannelGroupOuterClass.Channel curChannel = null;
                    // When a channel number came with the intent, look the channel up by id and
                    // number first. If that finds nothing, or no number was given, fall back to
                    // the id alone.
                    if (channelNumber != 0) {
                        AppSettings cache = AppSettings.getInstance();
                        curChannel = cache.findChannel(requestedChannelId, channelNumber);
                    }
                    if (curChannel == null) {
                        curChannel = AppSettings.getInstance().findChannel(requestedChannelId);
                    }
                    ChannelGroupOuterClass.Channel payChannel = curChannel;
                    LiveVideoActivity activity = LiveVideoActivity.this;
                    oldFragment.setChannelData(LiveVideoActivity.getChannelQrView(activity, payChannel, LiveVideoActivity.getLastUpdateTime(activity)));
                    DialogEntry liveDialog = NavigationUtils.find("package_produc");
                    // A registered entry is reused only while its fragment reference still points
                    // at this exact dialog instance. Otherwise a new entry is registered under the
                    // same key before it is shown.
                    if (liveDialog == null || liveDialog.target == null || liveDialog.target.get() != oldFragment) {
                        liveDialog = new DialogEntry("TimeShiftControlDialogFragment", LiveVideoActivity.this, oldFragment, "package_produc", 1);
                        NavigationUtils.register(liveDialog);
                    }
                    NavigationUtils.show(liveDialog);
                }
            }
        }
    }

    public class PluginProductReceiver extends BroadcastReceiver {
        public PluginProductReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched case-insensitively. Each branch only stores intent extras and
            // posts a message id, so the visible work happens when the UI handler processes that
            // message.
            if ("PLUGIN_PRODUCT_ACTION".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.this.adPositionId = intent.getStringExtra("plugin_pcode");
                // The intent extras are passed through unchecked. Missing strings arrive as null
                // and a missing size arrives as 0.
                LiveVideoActivity.setCurrentChannelUrl(LiveVideoActivity.this, intent.getStringExtra("plugin_meal_name"));
                LiveVideoActivity.setErrorCount(LiveVideoActivity.this, intent.getIntExtra("plugin_qr_size", 0));
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(1156);
            } else if ("PLUGIN_REFRESH_BG".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.this.channelName = intent.getStringExtra("plugin_bg_url");
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(1157);
            } else if ("plugin_reset_init".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.this.pauseMenuPlayback();
            } else if ("PLUGIN_PRODUCT_SHOW_POWER".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(838);
            } else if ("PLUGIN_PRODUCT_SHOW_PRICY".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(839);
            } else if ("PLGUIN_SHOW_INTERCEPT_WINDOW".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.setLastIndex(LiveVideoActivity.this, intent.getIntExtra("PARAMS_SHOW_INTERCEPT_ORIGINPRICE", 0));
                LiveVideoActivity.setPageIndex(LiveVideoActivity.this, intent.getIntExtra("PARAMS_SHOW_INTERCEPT_MINIPRICE", 0));
                LiveVideoActivity.this.interceptChannelId = intent.getStringExtra("PARAMS_SHOW_INTERCEPT_CODE");
                LiveVideoActivity.setChannelName(LiveVideoActivity.this, intent.getStringExtra("PARAMS_SHOW_INTERCEPT_PRODUCTPAYTYPE"));
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(871);
            }
        }
    }

    public final void initPayQrView() {
        // The dialog manager is created lazily, once, on controlLayout.
        if (this.dialogManager == null) {
            this.dialogManager = new DialogManager(this, this.controlLayout);
        }
    }

    public void showPlaybackPanel(int type) {
        // The panel is built and bound to the player only once. Later calls reuse it with the same
        // player.
        if (bottomMenu == null) {
            bottomMenu = new TimeShiftControlDialog();
            bottomMenu.setPlayer(playerController);
        }
        bottomMenu.show(type);
    }

    public final void hidePlaybackState() {
        playBackStateView.setVisibility(View.GONE);
    }

    public final void showReplayHint(String msg) {
        // Message 16 is removed and re-posted 15 000 ms (15 s) later on every call, so repeated
        // calls push the deadline back instead of queueing several copies.
        handler.removeMessages(16);
        handler.sendEmptyMessageDelayed(16, 15000L);
        // The hint appears only while playback is prepared and time-shifted (shift time above
        // zero), not loading, failed or completed, and no navigation dialog is showing. Otherwise
        // the view is hidden and message 16 is cancelled, at the bottom of this method.
        if (playerController.isPrepared() && playerController.getShiftTime() > 0L && !playerController.isLoading() && !playerController.isError() && !playerController.isCompleted() && !NavigationUtils.isShowing()) {
            playBackStateView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(msg, "轮播历史记录弹窗")) {
                playBackStateView.setText("", "回看中");
                return;
            }
            // The text is only worked out while the view is empty. Once a label is set, later
            // calls keep it until something clears the text.
            if (TextUtils.isEmpty(playBackStateView.getText())) {
                try {
                    long time = playerController.getShiftTime();
                    ChannelGroupOuterClass.Channel currentChannel = playerController.getCurrentChannel();
                    EpgManager epgManager = EpgManager.getInstance();
                    List<ProgramContent> content = epgManager.getPrograms(currentChannel.getId(), EpgManager.formatDate(time)).getContent();
                    ProgramContent programContent = null;
                    for (ProgramContent pc : content) {
                        // Picks the first program whose half-open range [start, end) contains the
                        // shift time. A program ending exactly at the shift time does not match,
                        // and programContent stays null if nothing matches.
                        if (pc != null && pc.getStartTime() <= time && pc.getEndTime() > time) {
                            programContent = pc;
                            break;
                        }
                    }
                    int i = playerController.getPlayType();
                    if (i == 2) {
                        // The member-only label needs three things: the program is not free to
                        // replay, it is not the one currently airing, and the user is a VIP. A
                        // null program counts as not airing.
                        if (!epgManager.isFreeReplay(programContent) && (programContent == null || !programContent.isPlaying()) && MemberManager.getInstance().isVip()) {
                            playBackStateView.setText("会员回看中，按", "键返回直播");
                            return;
                        }
                        playBackStateView.setText("回看中，按", "键返回直播");
                        return;
                    } else if (i == 1) {
                        if (MemberManager.getInstance().isVip()) {
                            playBackStateView.setText("会员抢先看中，按", "键返回直播");
                            return;
                        } else {
                            playBackStateView.setText("正在抢先看，按", "键返回直播");
                            return;
                        }
                    }
                    // Play types other than 1 and 2 get no label, so the view is hidden and its
                    // pending message 16 is dropped.
                    playBackStateView.setVisibility(View.GONE);
                    handler.removeMessages(16);
                    return;
                } catch (Exception e) {
                    playBackStateView.setText("回看中，按", "键返回直播");
                    return;
                }
            }
            return;
        }
        playBackStateView.setVisibility(View.GONE);
        handler.removeMessages(16);
    }

    public void setPayChannelInfo(boolean b, String id) {
        this.isPayChannel = b;
        this.payChannelId = id;
    }

    public void showSongRecommendDialog() {
        // The recommend dialog needs several conditions to hold. No HD trial or exit dialog may be
        // showing, and recommendation must not be blocked in settings. No channel change or switch
        // may be in progress, adContainer5 must not be visible, and no ad may be showing. The
        // channel must also be a song station.
        if (!isHdTrialShown() && !isExitDialogShowing() && !SongDialogSettings.getInstance().isRecommendBlocked() && !this.isChannelChanging && !this.isSwitching && this.adContainer5.getVisibility() != View.VISIBLE && !isAdShowing()) {
            if (!ChannelUtils.isSongSation(PlayerController.getCurrentChannel())) {
                return;
            }
            Analytics.trackSongStation();
            // The fragment is created once and kept, so the registered entry below can be reused
            // on later calls as long as its reference still holds this instance.
            if (this.songRecommendFragment == null) {
                this.songRecommendFragment = SongRecommendFragment.newInstance();
            }
            this.songRecommendFragment.setListener(this);
            this.songRecommendFragment.prepare();
            DialogEntry manager = NavigationUtils.find("song_recommend");
            if (manager == null || manager.target == null || manager.target.get() != this.songRecommendFragment) {
                // onShow and onDismiss flip auto-play on and off as a pair. Any other show or hide
                // path must keep them balanced, or auto-play stays in the wrong state.
                manager = new DialogEntry("SongRecommendDialogFragment", this, this.songRecommendFragment, "song_recommend", 1) {
                    @Override
                    public boolean onDismiss() {
                        LiveVideoActivity.setAutoPlay(LiveVideoActivity.this, false);
                        return super.onDismiss();
                    }

                    @Override
                    public boolean onShow() {
                        LiveVideoActivity.setAutoPlay(LiveVideoActivity.this, true);
                        return super.onShow();
                    }
                };
                NavigationUtils.register(manager);
            }
            NavigationUtils.show(manager);
        }
    }

    public void showSongHotDialog() {
        // Unlike the recommend dialog, this one does not check isChannelChanging or isAdShowing.
        if (!isHdTrialShown() && !isExitDialogShowing() && !SongDialogSettings.getInstance().isHotBlocked() && !this.isSwitching && this.adContainer5.getVisibility() != View.VISIBLE) {
            if (!ChannelUtils.isSongSation(PlayerController.getCurrentChannel())) {
                return;
            }
            Analytics.trackSongStation();
            if (this.songHotFragment == null) {
                this.songHotFragment = SongHotFragment.newInstance();
            }
            this.songHotFragment.setListener(this);
            DialogEntry manager = NavigationUtils.find("song_hot");
            if (manager == null || manager.target == null || manager.target.get() != this.songHotFragment) {
                // The player volume is halved while the hot list is shown and set back to full
                // (1.0) on dismiss. It is a fixed value, not the volume in effect before the
                // dialog opened.
                manager = new DialogEntry("SongRecommendDialogFragment", this, this.songHotFragment, "song_hot", 1) {
                    @Override
                    public boolean onDismiss() {
                        LiveVideoActivity.setInteractive(LiveVideoActivity.this, false);
                        LiveVideoActivity.this.getPlayerHelper().setVolume(1.0f);
                        return super.onDismiss();
                    }

                    @Override
                    public boolean onShow() {
                        LiveVideoActivity.setInteractive(LiveVideoActivity.this, true);
                        LiveVideoActivity.this.getPlayerHelper().setVolume(0.5f);
                        return super.onShow();
                    }
                };
                NavigationUtils.register(manager);
            }
            NavigationUtils.show(manager);
        }
    }

    public final void dismissSongRecommend() {
        NavigationUtils.dismiss("song_recommend");
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // A real key event goes through the normal onKeyDown path. Only a null event uses the raw
        // code mapping below, and that path always returns true, consuming the key.
        if (event != null) {
            return onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            onUpKey();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            onDownKey();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            handleBack2();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Left and right open the time-shift dialog only while already shifted. In live
            // playback they are consumed and do nothing.
            if (playerController.getShiftTime() > 0L) {
                showTimeShiftDialog(false);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(null);
        }
        return true;
    }

    @Override
    public void onErrorHook(Throwable t) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public void onBufferingProgress(int percent) {
        // Every progress callback re-runs showBuffering, whatever the percent value.
        showBuffering();
    }

    @Override
    public void onBufferingStart() {
        AppLogger.verbose("LiveVideoActivity", "onBufferingStart");
        channelCallbackHelper.onBuffering();
        // The state is marked BUFFERING before the idle refresh check and the network listener
        // run, so both already see the buffering state.
        playerState.status = PlayerState.Status.BUFFERING;
        tryRefreshIfIdle();
        registerNetworkListener();
    }

    public boolean shouldShowTrialTip() {
        if (!DeviceUtils.isLimited(this) && this.isLoading && this.hasLoginState) {
            // The trial tip needs several conditions: an unrestricted device, isLoading and
            // hasLoginState set, and high-definition data with a trial time above zero. The player
            // must be live, with a shift time of 0. A paused state still qualifies when
            // highDefineRetryCount is exactly 1.
            if (this.highDefineData != null && this.highDefineData.getTrialTime() > 0 && (!this.highDefinePaused || this.highDefineRetryCount == 1) && getPlayerHelper().getShiftTime() == 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStartHook() {
    }

    @Override
    public void onStopHook() {
    }

    public final void onEmptyHook() {
    }

    public class PayResultReceiver extends BroadcastReceiver {
        public PayResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "PayReceiver");
            String action = intent.getAction();
            if (!"action_pay_result".equals(action)) {
                return;
            }
            boolean result = intent.getBooleanExtra("param_result", false);
            if (!result) {
                return;
            }
            if (isHdTrialShown()) {
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).dismissHdTrial();
            }

            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1281);
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1282);
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1283);
            NavigationUtils.dismiss("vipvideo_countdown_tip");
            LiveVideoActivity.onChannelListShown(LiveVideoActivity.this);
            String pcode = intent.getStringExtra("param_pay_ordid");
            LogUtils.log(0, "LiveVideoActivity", "PayReceiver:" + pcode);
            // a result for an order that was already handled is ignored
            if (LiveVideoActivity.getChannelIds(LiveVideoActivity.this) != null
                    && LiveVideoActivity.getChannelIds(LiveVideoActivity.this).size() != 0
                    && LiveVideoActivity.getChannelIds(LiveVideoActivity.this).contains(pcode)) {
                return;
            }
            if (LiveVideoActivity.getChannelIds(LiveVideoActivity.this) == null) {
                LiveVideoActivity.setChannelIds(LiveVideoActivity.this, new ArrayList<>());
            }
            LiveVideoActivity.getChannelIds(LiveVideoActivity.this).add(pcode);
            Analytics.trackPaySuccess();
            int returnPrice = intent.getIntExtra("param_returnPrice", 0);
            int price = intent.getIntExtra("param_pay_price", 0);
            String pCode = intent.getStringExtra("param_pay_pcode");
            ChannelGroupOuterClass.Channel channel = getPlayController().getPlayingChannel();
            PlaybackController2.getInstance().setProductCode(pCode);
            String aJumpUrl = intent.getStringExtra("param_aJumpUrl");

            boolean isJumpRemoved = intent.getBooleanExtra("param_coupon_send", false);
            if (LiveVideoActivity.isLoading(LiveVideoActivity.this) || LiveVideoActivity.isMenuShowing(LiveVideoActivity.this)) {
                ConfigStore.reportPayPrice(LiveVideoActivity.getPlayerController(LiveVideoActivity.this), price,
                        ConfigStore.getInstance().getPayEntrance());
            }
            int productType = intent.getIntExtra("param_pay_producttype", 1);
            String vipJumpUrl = intent.getStringExtra("param_pay_vipjumpurl");
            LiveVideoActivity.setRetryCount(LiveVideoActivity.this, intent.getIntExtra("param_change_type", 0));
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1865);
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1864);
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1281);
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1282);
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(1283);
            EpgManager.getInstance().refresh();
            if (!result || MemberManager.getInstance().isLoggedIn()) {
                LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                if (!ChannelUtils.isPay(channel)) {
                    if (ChannelUtils.isVipVideo(channel)) {
                        PlayerView playController = getPlayController();
                        if (playController != null && playController.isTrialPlaying()) {
                            return;
                        }
                        PlaybackController2.getInstance().unlockVipVideo(channel.getId());
                        return;
                    }
                    if (PlayerController.getCurrentChannel() != null) {
                        LogUtils.log(0, "LiveVideoActivity", "PayReceiver:baselivecontronl" + PlayerController.getCurrentChannel().getName() + ",hasHdStream:" + PlayerController.hasHdStream());
                    }
                    VideoPlayerManager instance = VideoPlayerManager.getInstance(LiveVideoActivity.this);
                    boolean useCacheDefine = (TextUtils.isEmpty(instance.getCachedDefinition()) || instance.getCachedDefinitionTime() <= 0L) ? false : true;
                    boolean useCacheRTS = (TextUtils.isEmpty(instance.getCachedRts()) || instance.getCachedRtsTime() <= 0L) ? false : true;
                    if (LiveVideoActivity.getAdManager(LiveVideoActivity.this) != null
                            && LiveVideoActivity.getAdManager(LiveVideoActivity.this).isShowing()
                            || !PlayerController.hasHdStream() && !ChannelUtils.isHdChannel(PlayerController.getCurrentChannel())
                            || LiveHost.filterChannel()) {
                        LogUtils.log(0, "LiveVideoActivity", "come normalLoading");
                        LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (useCacheDefine || useCacheRTS || LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlaybackOffset() != 0L) {
                                    LiveVideoActivity.this.refreshAfterPay();
                                    return;
                                }
                                VideoPlayerManager.getInstance(LiveVideoActivity.this.getApplicationContext()).showPaySuccess(LiveVideoActivity.this, price, productType, vipJumpUrl);
                            }
                        }, 1000L);
                        return;
                    }
                    if (useCacheDefine || useCacheRTS || LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlaybackOffset() != 0L) {
                        return;
                    }
                    Analytics.trackHdStreamPay(DeviceInfo.getInstance().getSource(), DeviceInfo.getInstance().getSourceDetail(), pCode);
                    LogUtils.log(0, "LiveVideoActivity", "come high stream loading");
                    LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InfoLogger.reset();
                            LiveVideoActivity.setWaitingDialog(LiveVideoActivity.this, true);
                            LiveVideoActivity.updatePlayer(LiveVideoActivity.this);
                            LiveVideoActivity.refreshStreamState(LiveVideoActivity.this);
                            getPlayController().reloadStream();
                            startInitialize(true);
                        }
                    }, 1500L);
                }
            } else {
                MemberManager.showLogin(LiveVideoActivity.this, "payLogin", com.belviza.tvlive2.R.drawable.bg_pay_login);
            }
        }
    }

    public class RefreshFrequentChannelReceiver extends BroadcastReceiver {
        public RefreshFrequentChannelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                AppLogger.info("FrequentChannelManager", "RefreshFrequentChannelReceiver");
                if (LiveVideoActivity.getStatusManager(LiveVideoActivity.this) == null) {
                    return;
                }
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshFrequentChannels(2);
            }
        }
    }

    public class LockChannelReceiver extends BroadcastReceiver {
        public LockChannelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.ralredor.base.action.LOCK_CHANNEL".equals(intent.getAction())) {
                return;
            }
            ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel) intent.getSerializableExtra("channel");
            if (channel != null) {
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(20);
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(21);
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(6);
                LiveVideoActivity.this.hideFloatingView();
                LiveVideoActivity.setPayVisible(LiveVideoActivity.this, false);
                AppSettings.getInstance().markUnlocked(channel);
                AppSettings.getInstance().saveUnlocked(channel);
                ToastUtils.show("投屏解锁成功");
                if (PlayerController.getCurrentChannel().getId().equals(channel.getId())) {
                    LiveVideoActivity.this.showNetworkTip();
                } else {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setCurrentChannel(channel);
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchChannel(channel);
                }
                if (LiveVideoActivity.getUiController(LiveVideoActivity.this) != null)
                    LiveVideoActivity.getUiController(LiveVideoActivity.this).refresh();
            }
        }
    }

    public class ChannelActionReceiver extends BroadcastReceiver {
        public ChannelActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_CHANNEL_HIDETIP")) {
                LiveVideoActivity.hideEpg(LiveVideoActivity.this);
                return;
            }
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_SHOW_LOGIN_FROM_MENUDIALOG")) {
                ChannelGroupOuterClass.Channel currentChannel = LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayingChannel();
                if (currentChannel != null) {
                    EventTracker.track("high_definition_login", true, false, new EventTracker.EventParam("channelName", currentChannel.getName()));
                }
                String channelId = "";
                if (intent.hasExtra("com.ralredor.base.PARAM_PROGRAM_LOGIN_CHANNEL")) {
                    channelId = intent.getStringExtra("com.ralredor.base.PARAM_PROGRAM_LOGIN_CHANNEL");
                }
                String channelName = "";
                if (intent.hasExtra("com.ralredor.base.PARAM_PROGRAM_LOGIN_CHANNEL_NAME")) {
                    channelName = intent.getStringExtra("com.ralredor.base.PARAM_PROGRAM_LOGIN_CHANNEL_NAME");
                }

                long program_startTime = intent.getLongExtra("com.ralredor.base.PARAM_PROGRAM_LOGIN_TIME", 0L);
                LiveVideoActivity.startPlayback(LiveVideoActivity.this, channelId, program_startTime, channelName);
                return;
            }
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_CHANNEL_HIDEPAYQR")) {
                if (LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this) != null
                        && LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).setVisibility(View.GONE);
                }
                if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null
                        && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).hideView();
                }
                return;
            }
            if (TextUtils.equals(action, "PRESS_KEYCODE_ACTION")) {
                int keyCode = intent.getIntExtra("PARAMS_KEYCODE", 0);
                if (keyCode != 0) {
                    LiveVideoActivity.this.dispatchKeyCode(keyCode, null);
                }
                return;
            }

            if (TextUtils.equals(action, "com.ralredor.base.actoin.ACTION_LOADING_SHOW")) {
                boolean isLoading = intent.getBooleanExtra("com.ralredor.base.param.PARAM_LOADING_State", true);
                if (isLoading) {
                    LiveVideoActivity.hideEpg(LiveVideoActivity.this);
                    if (LiveVideoActivity.getBottomMenu(LiveVideoActivity.this) != null) {
                        LiveVideoActivity.getBottomMenu(LiveVideoActivity.this).setMenuShowing(false);
                    }
                } else {
                    LiveVideoActivity.showLoginPrompt(LiveVideoActivity.this);
                }
                return;
            }
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_CHANNEL_HIDEPExit")) {
                ChannelGroupOuterClass.Channel channel = LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayingChannel();
                if (ChannelUtils.isPay(channel) && !VipManager.getInstance().isUnlocked(channel)
                        && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null) {
                    if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                        LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).updateLayout(false);
                        LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).loadProducts();
                    } else {
                        LiveVideoActivity.refreshMenu(LiveVideoActivity.this);
                    }
                }
                return;
            }
            String channelId = intent.getStringExtra("com.ralredor.base.PARAM_CHANNEL_PLAYPAY_ID");
            if (TextUtils.isEmpty(channelId)) {
                return;
            }
            int channelNum = intent.getIntExtra("com.ralredor.base.PARAM_CHANNEL_PLAYPAY_Num", 0);
            ChannelGroupOuterClass.Channel channel = null;
            if (channelNum != 0) {
                channel = AppSettings.getInstance().findChannelByNumber(channelId, channelNum);
            }
            if (channel == null) {
                channel = AppSettings.getInstance().findChannelById(channelId);
            }
            if (channel == null) {
                return;
            }
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_CHANNEL_PLAYPAY")) {
                if (channel.getRank() == 3 && ChannelUtils.getFreeSeconds(channel) <= 0) {
                    getPlayController().showPayPanel();
                } else if (channel.getRank() == 4) {
                    VipManager.getInstance().queryPayStatus(channel, new PayManager.PayCallback() {
                        @Override
                        public void onResult(ChannelListPayResp channelListPayResp) {
                            AppExecutors.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (channelListPayResp == null || channelListPayResp.getList() == null || channelListPayResp.getList().isEmpty()) {
                                        getPlayController().showPayPanel();
                                        return;
                                    }
                                    ChannelListPayResp.PayProgram payProgram = channelListPayResp.getList().get(0);
                                    if (payProgram.getStatus() != 1) {
                                        getPlayController().showPayPanel();
                                    }
                                }
                            });
                        }
                    });
                }
                boolean fromStep = false;
                if (intent.hasExtra("com.ralredor.base.PARAM_CHANNEL_FROMSTEP")) {
                    fromStep = intent.getBooleanExtra("com.ralredor.base.PARAM_CHANNEL_FROMSTEP", false);
                }

                long time = intent.getLongExtra("com.ralredor.base.PARAM_CHANNEL_PLAYPAY_Time", 0L);
                String from = intent.getStringExtra("com.ralredor.base.PARAM_CHANNEL_PLAYPAY_From");
                if (fromStep) {
                    LiveVideoActivity.this.playChannel(channel, time, from);
                } else {
                    if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null
                            && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE
                            && !LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).needReload(channelId)) {
                        return;
                    }
                    LiveVideoActivity.this.showPayQr(channel, time, from, true);
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_CHANNEL_TRYPAY")) {
                getPlayController().startTrial(channel, VipManager.getInstance().getTrialSeconds(channel));
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_CHANNEL_PLAYPAY_BYQUERY")) {
                LiveVideoActivity.onChannelSwitchEnd(LiveVideoActivity.this);
                getPlayController().switchChannel(channel);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_CHANNEL_TRYPAY_UI")) {
                int tryTime = intent.getIntExtra("com.ralredor.base.PARAM_CHANNEL_TRYPLAY_Time", 0);
                if (tryTime == 0) {
                    tryTime = PlayerController.getTrialTime();
                }
                if (tryTime == 0) {
                    tryTime = VipManager.getInstance().getTrialSeconds(channel);
                }
                LiveVideoActivity.playChannelAt(LiveVideoActivity.this, channel, tryTime);
            }
        }
    }

    public class VoiceTipReceiver extends BroadcastReceiver {
        public VoiceTipReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"ACTION_VOICE_TIP".equals(intent.getAction())) {
                return;
            }
            // Any exception from parsing or display is caught and dropped, so a malformed tip
            // broadcast shows nothing.
            try {
                String name = intent.getStringExtra("ACTION_NAME");
                if ("ACTION_VOICE_LAUNCH".equals(name)) {
                    String launchInfo = intent.getStringExtra("VOICE_LAUNCH_INFO");
                    VoiceLaunchInfo voiceLaunchInfo = JsonHelper.fromJson(launchInfo, VoiceLaunchInfo.class);
                    // Every branch calls prepareVoiceTip before asking the dialog manager to show
                    // anything.
                    LiveVideoActivity.prepareVoiceTip(LiveVideoActivity.this);
                    LiveVideoActivity.getDialogManager(LiveVideoActivity.this).showVoiceLaunch(voiceLaunchInfo);
                } else if ("ACTION_VOICE_PARSE_FAIL".equals(name)) {
                    String failInfo = intent.getStringExtra("VOICE_FAIL_INFO");
                    ParseFailInfo parseFailInfo = JsonHelper.fromJson(failInfo, ParseFailInfo.class);
                    LiveVideoActivity.prepareVoiceTip(LiveVideoActivity.this);
                    LiveVideoActivity.getDialogManager(LiveVideoActivity.this).showParseFail(parseFailInfo);
                } else if ("ACTION_NAME_VOICE_PARSE_SUCCESS".equals(name)) {
                    // The success text travels in the VOICE_FAIL_INFO extra. It is passed on as a
                    // raw string, not parsed as JSON.
                    String failInfo = intent.getStringExtra("VOICE_FAIL_INFO");
                    LiveVideoActivity.prepareVoiceTip(LiveVideoActivity.this);
                    LiveVideoActivity.getDialogManager(LiveVideoActivity.this).showParseSuccess(failInfo);
                }
            } catch (Exception e) {
                e.getMessage();

            }
        }
    }

    public class PlayerActionReceiver extends BroadcastReceiver {
        public PlayerActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"ACTION_PLAYER".equals(intent.getAction())) {
                return;
            }
            // Every ACTION_PLAYER broadcast resets channel playback and all voice singletons
            // before ACTION_NAME is read. This happens even when the name matches none of the
            // branches below.
            LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
            LiveVideoActivity.refreshChannelState(LiveVideoActivity.this);
            LiveVideoActivity.onChannelSwitchEnd(LiveVideoActivity.this);
            // Each voice singleton is null-checked on its own, so a missing one does not stop the
            // others from resetting.
            if (VoiceRecognizer.getInstance() != null) {
                VoiceRecognizer.getInstance().reset();
            }
            if ((VoiceParser.getInstance() != null)) {
                VoiceParser.getInstance().reset();
            }
            if ((VoiceFeedbackManager.getInstance() != null)) {
                VoiceFeedbackManager.getInstance().reset();
            }
            if (VoiceCommandHandler.getInstance() != null) {
                VoiceCommandHandler.getInstance().reset();
            }
            if (VoiceTipManager.getInstance() != null) {
                VoiceTipManager.getInstance().reset();
            }
            String name = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_CHANGE_CHANNEL".equals(name)) {
                String channelInt = intent.getStringExtra("CHANGE_CHANNEL_NUM");
                LiveVideoActivity.reportPlayEvent(LiveVideoActivity.this, Integer.parseInt(channelInt), "语音数字");
            } else if ("ACTION_NEXT_CHANNEL".equals(name)) {
                LiveVideoActivity.reportStatus(LiveVideoActivity.this, 1, 19, "语音上下键");
            } else if ("ACTION_PRE_CHANNEL".equals(name)) {
                LiveVideoActivity.reportStatus(LiveVideoActivity.this, -1, 20, "语音上下键");
            } else if ("ACTION_PLAY_CHANNEL_ID".equals(name)) {
                String from = intent.getStringExtra("operate_from");
                String channelId = intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY");
                if (TextUtils.isEmpty(channelId))
                    return;

                // An empty channel id ends handling with no feedback. Without an operate_from
                // extra, the source label defaults to 语音id.
                if (TextUtils.isEmpty(from))
                    from = "语音id";
                LiveVideoActivity.showNoticeDialog(LiveVideoActivity.this, channelId, from);

            } else if ("ACTION_PLAY_CHANNEL_NAME".equals(name)) {
                String callName;
                callName = intent.getStringExtra("CHANGE_CHANNEL_NAME");

                // An empty channel name is ignored rather than shown as a banner.
                if (TextUtils.isEmpty(callName))
                    return;

                LiveVideoActivity.showBannerText(LiveVideoActivity.this, callName);
            } else if ("ACTION_SWITCH_VOICE".equals(name)) {
                String switchVoiceJson = intent.getStringExtra("SWITCH_VOICE_IFFO");
                SwitchVoiceInfo voiceInfo = JsonHelper.fromJson(switchVoiceJson, SwitchVoiceInfo.class);

                // A null parse result ends handling without any feedback.
                if (voiceInfo == null)
                    return;

                // The four modes are tested in this order and the first true flag wins. When the
                // controller returns false, the remote-control hint is shown as a long toast.
                if (voiceInfo.isAbsolute()) {
                    if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchAbsolute(voiceInfo.getVnum())) {
                        Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                    }
                } else if (voiceInfo.isRelative()) {
                    if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchRelative(voiceInfo.getVnum())) {
                        Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                    }
                } else if (voiceInfo.isAbsolutePercent()) {
                    if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchAbsolutePercent(voiceInfo.getVnum())) {
                        Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                    }
                } else if (voiceInfo.isRelativePercent()
                        && !LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchRelativePercent(voiceInfo.getVnum())) {
                    Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Dispatches on the action string. Each parsing branch catches its own exceptions, so
     * malformed extras end that branch quietly.
     */
    public class AppointReceiver extends BroadcastReceiver {
        public AppointReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is ignored before any branch runs.
            if ((intent == null) || (TextUtils.isEmpty(intent.getAction())))
                return;
            ProgramContent programContent;

            if ("com.ralredor.base.action.REGISTER_APPOINT".equals(intent.getAction())) {
                try {
                    LogUtils.log(0, "LiveVideoActivity", "ACTION_REGISTER_APPOINT");
                    String title = intent.getStringExtra("com.ralredor.base.param.appoint.TITLE");
                    String id = intent.getStringExtra("com.ralredor.base.param.appoint.CHANNELID");
                    String startTime = intent.getStringExtra("com.ralredor.base.param.appoint.STARTTIME ");
                    String endTime = intent.getStringExtra("com.ralredor.base.param.appoint.ENDTIME");
                    String adPosition = intent.getStringExtra("com.ralredor.base.param.AD_POSITION");
                    // Long.parseLong throws NumberFormatException on a missing or non-numeric
                    // extra, and the catch below drops it, so the request ends with no feedback.
                    // Parsing runs before the empty id check, so bad times end the branch even
                    // when the id is present.
                    long start = Long.parseLong(startTime);
                    long end = Long.parseLong(endTime);
                    start = TimeUtils.normalize(start);
                    end = TimeUtils.normalize(end);
                    programContent = new ProgramContent();
                    if (TextUtils.isEmpty(id))
                        return;

                    LogUtils.log(0, "LiveVideoActivity", "appoint:" + start);
                    // An appointment must lie wholly in the future. If the start or end is before
                    // the current time, or the end is before the start, the request is dropped
                    // silently. Both bounds are compared after normalization.
                    if ((start < TimeManager.getInstance().now()) || (end < TimeManager.getInstance().now()) || (end < start))
                        return;
                    programContent.setChannelId(id);
                    programContent.setStartTime(start);
                    programContent.setPlaytime(PlaytimeUtils.toPlaytime(start));
                    programContent.setEndTime(end);
                    if (!TextUtils.isEmpty(title))
                        programContent.setTitle(title);
                    AppointManager.add(programContent, adPosition, LiveVideoActivity.this);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                }

            } else if ("com.ralredor.base.action.CANCEL_APPOINT".equals(intent.getAction())) {
                try {
                    String title = intent.getStringExtra("com.ralredor.base.param.appoint.TITLE");
                    String id = intent.getStringExtra("com.ralredor.base.param.appoint.CHANNELID");
                    String startTime = intent.getStringExtra("com.ralredor.base.param.appoint.STARTTIME ");
                    String endTime = intent.getStringExtra("com.ralredor.base.param.appoint.ENDTIME");
                    long start = Long.parseLong(startTime);
                    long end = Long.parseLong(endTime);
                    start = TimeUtils.normalize(start);
                    end = TimeUtils.normalize(end);
                    programContent = new ProgramContent();

                    if (TextUtils.isEmpty(id))
                        return;
                    // The same time window as registration applies, so a cancel for a program that
                    // has already started or ended is ignored.
                    if ((start < TimeManager.getInstance().now()) || (end < TimeManager.getInstance().now()) || (end < start))
                        return;
                    programContent.setChannelId(id);
                    programContent.setStartTime(start);
                    programContent.setPlaytime(PlaytimeUtils.toPlaytime(start));
                    programContent.setEndTime(end);
                    if (!TextUtils.isEmpty(title))
                        programContent.setTitle(title);
                    AppointManager.cancel(programContent, LiveVideoActivity.this);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if ("com.ralredor.base.action.SWITCH_CHANNEL".equals(intent.getAction())) {
                try {
                    // Only steps 1 and -1 do anything; other values are ignored. A missing or
                    // non-numeric step is dropped by the catch.
                    int switchValue = Integer.parseInt(intent.getStringExtra("com.ralredor.base.param.switch.step"));
                    if (switchValue == 1) {
                        LiveVideoActivity.onDataReady(LiveVideoActivity.this);
                    } else if (switchValue == -1) {
                        LiveVideoActivity.hideStreamLoading(LiveVideoActivity.this);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            } else if ("com.ralredor.base.action.TIMESHIFT".equals(intent.getAction())) {
                try {
                    String id = intent.getStringExtra("com.ralredor.base.param.appoint.CHANNELID");
                    String startTime = intent.getStringExtra("com.ralredor.base.param.appoint.STARTTIME ");
                    String endTime = intent.getStringExtra("com.ralredor.base.param.appoint.ENDTIME");

                    long start = Long.parseLong(startTime);
                    long end = Long.parseLong(endTime);
                    start = TimeUtils.normalize(start);
                    end = TimeUtils.normalize(end);

                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.show(LiveVideoActivity.this, "当前暂无节目");
                        return;
                    }
                    // Unlike appointments, a time shift may start in the past. Only an inverted
                    // range is rejected here, and that happens without a toast.
                    if (end < start)
                        return;

                    ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(id);
                    if (channel == null) {
                        ToastUtils.show(LiveVideoActivity.this, "当前暂无节目");
                        return;
                    }
                    // The controller's current channel is set first. Playback then starts at the
                    // normalized start time, and listeners are notified last.
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setCurrentChannel(channel);

                    LiveVideoActivity.this.getPlayerHelper().playTimeShift(channel, start);

                    PlayerController.notifyTimeShift(channel);
                    return;


                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if ("com.ralredor.base.action.SHOW_BOOT_CHOOSE".equals(intent.getAction())) {
                try {
                    String from = intent.getStringExtra("from");
                    String adName = intent.getStringExtra("adName");
                    // With no channel presenter, the request is dropped silently.
                    if (LiveVideoActivity.getChannelPresenter(LiveVideoActivity.this) != null) {
                        LiveVideoActivity.getChannelPresenter(LiveVideoActivity.this).showBootChoose(from, 2, adName, LiveVideoActivity.this);
                        return;
                    }
                } catch (Throwable e) {
                    e.getMessage();

                }
            } else if ("com.ralredor.base.action.REGISTER_APPOINT_STATUSs".equals(intent.getAction())) {
                String message = intent.getStringExtra("com.ralredor.base.param.appoint.APPOINT_STATUS");

                // An empty status message shows no toast.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(LiveVideoActivity.this, message);
                }
                return;

            } else if ("broadcast_appoint_failed".equals(intent.getAction())) {
                ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.appoint_failed, com.belviza.tvlive2.R.drawable.ic_negative);
            } else if ("broadcast_appoint_success".equals(intent.getAction())) {
                // Requests from 信息流 get their own success message and return before the generic
                // one.
                if ("信息流".equals(intent.getStringExtra("param_from"))) {
                    ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.appoint_success_adflow, com.belviza.tvlive2.R.drawable.ic_positive);
                    return;
                }
                ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.appoint_success, com.belviza.tvlive2.R.drawable.ic_positive);


            } else if ("broadcast_cancel_success".equals(intent.getAction())) {
                ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.cancel_appointment, com.belviza.tvlive2.R.drawable.ic_positive);
            } else {
                if ("com.ralredor.base.action.SHOW_APPOTINT".equals(intent.getAction())) {
                    byte[] programContentByte = intent.getByteArrayExtra("param_program");
                    ProgramContent appointedProgram = null;
                    // Without the param_program bytes, the program stays null and is still passed
                    // to addAppointment.
                    if (programContentByte != null) {
                        appointedProgram = Parcelables.toParcelable(programContentByte, ProgramContent.CREATOR);
                    }
                    String channelName = intent.getStringExtra("channelName");

                    // The playback controller is created lazily, so an appointment broadcast may
                    // be the first thing to need it. The same controller then becomes the target
                    // of the navigation item below.
                    if (LiveVideoActivity.getPlaybackController(LiveVideoActivity.this) == null) {
                        LiveVideoActivity.setPlaybackController(LiveVideoActivity.this, PlaybackController.create());
                    }

                    LiveVideoActivity.getPlaybackController(LiveVideoActivity.this).addAppointment(channelName, appointedProgram);
                    WeakReference weakReference;
                    NavigationEntry navigationItem = NavigationUtils.find("appoint_program");
                    // The existing "appoint_program" item is reused only while its weak target
                    // still points at the current playback controller. If that reference was
                    // cleared or holds an earlier controller, a new item is built and registered
                    // before it is shown.
                    if (navigationItem == null || ((weakReference = navigationItem.target) == null || weakReference.get() != LiveVideoActivity.getPlaybackController(LiveVideoActivity.this))) {
                        navigationItem = new ActivityEntry("AppointmentDialog", LiveVideoActivity.this, LiveVideoActivity.getPlaybackController(LiveVideoActivity.this), "appoint_program", 1) {
                            @Override
                            public boolean isShowable() {
                                return super.isShowable();
                            }
                        };
                        NavigationUtils.register(navigationItem);
                    }
                    NavigationUtils.show(navigationItem);

                } else if ("com.ralredor.base.action.REPLACE_APPOTINT".equals(intent.getAction())) {
                    byte[] appointBytes = intent.getByteArrayExtra("appointProgramContent");
                    // Either program may be null when its byte extra is absent. Both are passed on
                    // as they are.
                    ProgramContent appointProgramContent = (appointBytes != null) ? Parcelables.toParcelable(appointBytes, ProgramContent.CREATOR) : null;
                    byte[] replacedBytes = intent.getByteArrayExtra("replacedProgramContent");
                    ProgramContent replacedProgramContent = (replacedBytes != null) ? Parcelables.toParcelable(replacedBytes, ProgramContent.CREATOR) : null;
                    String appointChannelName = intent.getStringExtra("appointChannelName");
                    String replacedChannelName = intent.getStringExtra("replaceChannelName");
                    if (LiveVideoActivity.getPlaybackController(LiveVideoActivity.this) == null) {
                        LiveVideoActivity.setPlaybackController(LiveVideoActivity.this, PlaybackController.create());
                    }

                    LiveVideoActivity.getPlaybackController(LiveVideoActivity.this).replaceAppointment(appointChannelName, appointProgramContent, replacedChannelName, replacedProgramContent);

                    WeakReference weakReference;
                    NavigationEntry navigationItem = NavigationUtils.find("appoint_program");
                    // Same reuse rule as the show branch: a new item is registered unless the
                    // stored one still targets this playback controller.
                    if (navigationItem == null || ((weakReference = navigationItem.target) == null || weakReference.get() != LiveVideoActivity.getPlaybackController(LiveVideoActivity.this))) {
                        navigationItem = new ActivityEntry("ChannelRecommendFragment", LiveVideoActivity.this, LiveVideoActivity.getPlaybackController(LiveVideoActivity.this), "appoint_program", 1) {
                            @Override
                            public boolean isShowable() {
                                return super.isShowable();
                            }
                        };
                        NavigationUtils.register(navigationItem);

                    }
                    NavigationUtils.show(navigationItem);
                }
            }
        }
    }

    public class CustomRefreshReceiver extends BroadcastReceiver {
        public CustomRefreshReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int result = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", -1);
            int type = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
            // Both extras default to -1 when missing. Result 0 dismisses the dialogs unless type
            // is 3. Results 1 and 2 restart the stream directly when type is missing or 3, and
            // otherwise end the switch and show a result dialog. Any other result does nothing.
            switch (result) {
                case 0:
                    if (type != 3) {
                        CustomSourceDialogs.dismiss(getSupportFragmentManager());
                    }
                    break;

                case 1:
                case 2:
                    LiveVideoActivity.showChannelInfo(LiveVideoActivity.this);
                    if (type == -1 || type == 3) {
                        if (LiveVideoActivity.getStatusManager(LiveVideoActivity.this) != null) {
                            LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
                        }
                        ToastUtils.show("自建刷新");
                        LiveVideoActivity.restartStream(LiveVideoActivity.this);
                    } else {
                        LiveVideoActivity.onChannelSwitchEnd(LiveVideoActivity.this);
                        CustomSourceManager.Callback refresh = () -> postCustomRefresh(context);
                        CustomSourceDialogs.showResultDialog(type, result, getSupportFragmentManager(), refresh);
                    }
                    break;

                default:
                    break;
            }
            // The custom source state is cleared after every broadcast, including unknown results.
            CustomSourceManager.getInstance(getApplicationContext()).clear();
        }

        private void postCustomRefresh(Context context) {
            // The dialog callback only queues the refresh on the activity's UI handler, so it runs
            // later rather than inside the callback.
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).post(() -> handleCustomRefresh(context));
        }

        private void handleCustomRefresh(Context context) {
            ToastUtils.show("自建刷新");
            LiveVideoActivity.restartStream(LiveVideoActivity.this);
            // A deleted user-defined category gets a notice. Otherwise the refresh is reported
            // with type 3 and an error is shown.
            if (CategoryManager.getInstance(LiveVideoActivity.this.getApplicationContext())
                    .isCategoryDeleted("tvlive_userdefined_identifier")) {
                ToastHelper.show(context, "自建分类已删除，如需使用，请先恢复", Toast.LENGTH_SHORT, 0.0F);
            } else {
                StatsReporter.reportType(3);
                LiveVideoActivity.showError(LiveVideoActivity.this, 3, "其他");
            }
        }
    }

    public class CustomCategoryReceiver extends BroadcastReceiver {
        public CustomCategoryReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            List<ChannelGroupOuterClass.ChannelGroup> groups = AppSettings.getInstance().getGroups();
            if (groups == null || groups.isEmpty()) {
                return;
            }
            // The dialog is shown only when at least one custom category exists. A null or empty
            // group list also returns early.
            boolean contains = false;
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : groups) {
                if (CategoryUtils.isCustomCategory(channelGroup)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                return;
            }
            int type = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
            String from = intent.getStringExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM");
            // Type 2 marks the custom source as confirmed before the dialog is shown.
            if (type == 2) {
                ChannelDataCache.setCustomConfirmed(true);
            }
            CustomSourceDialogs.getInstance().showDialog(from, type, getSupportFragmentManager());
        }
    }

    public class ShowMenuReceiver extends BroadcastReceiver {
        public ShowMenuReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"com.ralredor.base.action.SHOW_MENU".equals(action)) {
                return;
            }
            String exitType = intent.getStringExtra("com.ralredor.base.param.EXITSURPRISE_TYPE");
            // An exit type takes precedence over all menu handling. Navigation is reset before the
            // exit dialog opens.
            if (!TextUtils.isEmpty(exitType)) {
                NavigationUtils.reset();
                showExitDialog(exitType);
                return;
            }
            String channelId = intent.getStringExtra("com.ralredor.base.param.MENU_ID");
            String adId = intent.getStringExtra("com.ralredor.base.param.COLUMN_ID");
            String title = intent.getStringExtra("com.ralredor.base.param.COLUMN_NAME");
            String position = intent.getStringExtra("com.ralredor.base.param.AD_POSITION");
            String channelCode = "";
            // channelCode stays "" unless the extra is present.
            if (intent.hasExtra("com.ralredor.base.param.MENU_PRODUCT_CODE")) {
                channelCode = intent.getStringExtra("com.ralredor.base.param.MENU_PRODUCT_CODE");
            }
            // The pending id is set from position before the menu id is validated, so it is
            // recorded even when a later check returns.
            LiveVideoActivity.setPendingChannelId(LiveVideoActivity.this, position);
            String name = intent.getStringExtra("com.ralredor.base.param.AD_NAME");
            boolean isSetting = intent.getBooleanExtra("com.ralredor.base.param.MENU_ID.Setting", false);
            if (StringUtils.isEmpty(channelId)) {
                return;
            }
            // Only the first dash-separated segment is parsed. For example, "5-12" gives menu id
            // 5, while the whole array is passed on to showChannelNotice. A non-numeric first
            // segment leaves -1 and returns.
            String id[] = channelId.split("-");
            if (id == null || id.length <= 0) {
                return;
            }
            int menuId = -1;
            try {
                menuId = Integer.parseInt(id[0]);
            } catch (Exception e) {
                e.getMessage();
            }
            if (menuId < 0) {
                return;
            }
            // Menu id 100 opens a page instead of a menu. The from value is
            // JumpConstants.FROM_PREFIX followed by position.
            if (menuId == 100) {
                PageJumper.open(context, JumpConstants.PAGE_TYPE, JumpConstants.FROM_PREFIX + position, adId, title, 0);
                return;
            }
            if (isSetting) {
                if (LiveVideoActivity.getStatusManager(LiveVideoActivity.this) != null) {
                    LiveVideoActivity.getStatusManager(LiveVideoActivity.this).selectTab(0);
                }
            }
            // For example, position "top" and name "News" give "top-News". An empty name leaves
            // position unchanged.
            String noticeTitle = position;
            if (!TextUtils.isEmpty(name)) {
                noticeTitle = noticeTitle + "-" + name;
            }
            LiveVideoActivity.showChannelNotice(LiveVideoActivity.this, id, noticeTitle, channelCode);
        }
    }

    public class PlayChannelReceiver extends BroadcastReceiver {
        public PlayChannelReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                MemberManager.setPaySuccess(false);
                return;
            }
            String action = intent.getAction();
            if (!"com.ralredor.base.action.PLAY_CHANNEL".equals(action)) {
                MemberManager.setPaySuccess(false);
                return;
            }

            LiveVideoActivity.updateTimer(LiveVideoActivity.this);
            LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
            if (isHdTrialShown()) {
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshCurrent();
            }
            ChannelGroupOuterClass.Channel currentChannel = null;
            // Read before the flag is cleared further down. It decides whether the HD counterpart
            // of the current channel is preferred.
            boolean isLoginOrPaySuccess = MemberManager.isPaySuccess();
            ChannelGroupOuterClass.Channel hdChannel = null;
            ChannelGroupOuterClass.Channel customChannel = null;

            if (isLoginOrPaySuccess) {
                if (PlayerController.getCurrentChannel() != null) {
                    hdChannel = LiveVideoActivity.getChannelManager(LiveVideoActivity.this)
                            .findChannel(PlayerController.getCurrentChannel().getChannelHd());
                }
            }
            int playType = intent.getIntExtra("com.ralredor.base.param.PLAY_CHANNEL", 1);
            Object channel = null;
            if (playType == 1) {
                channel = ChannelPlayCache.getPlayObject();
            } else {
                channel = ProgramPlayCache.getPlayObject();
            }
            // Only a Channel object is used. It is looked up again by id in the channel manager,
            // so playback gets the manager's instance rather than the cached one.
            if (channel instanceof ChannelGroupOuterClass.Channel) {
                ChannelGroupOuterClass.Channel adTypeChannel = (ChannelGroupOuterClass.Channel) channel;
                customChannel = LiveVideoActivity.getChannelManager(LiveVideoActivity.this)
                        .findChannel(adTypeChannel.getId());
            }
            // The HD channel wins over the cached play object. The default channel is used only
            // when the cached object did not resolve and payment succeeded.
            if (hdChannel != null) {
                currentChannel = hdChannel;
            } else {
                currentChannel = customChannel;
            }
            if (currentChannel == null && MemberManager.isPaySuccess()) {
                currentChannel = LiveVideoActivity.getChannelManager(LiveVideoActivity.this).getDefaultChannel();
            }
            LiveVideoActivity.playChannel(LiveVideoActivity.this, currentChannel);
            ToastUtils.show("频道刷新");

            boolean isPlayChannel = false;
            // A switch happens only when the resolved channel differs from the one already
            // playing. A null result plays nothing here.
            if (currentChannel != null && !currentChannel.equals(PlayerController.getCurrentChannel())) {
                LiveVideoActivity.selectChannel(LiveVideoActivity.this, currentChannel);
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playChannel(currentChannel);
                isPlayChannel = true;
            }

            // Time shift with a nonzero position resumes at that same position. A free last
            // channel is replayed unless it is a zc channel, yet isPlayChannel is still set in
            // that case, so the delayed message below is suppressed. A paid last channel takes
            // neither branch.
            if (PlayerController.getLastChannel() != null) {
                if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this).isTimeShift()
                        && LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getTimeShiftPosition() != 0L) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playTimeShift(
                            PlayerController.getLastChannel(),
                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getTimeShiftPosition());
                } else if (!ChannelUtils.isPay(PlayerController.getLastChannel())) {
                    if (!ChannelUtils.isZcChannel(PlayerController.getLastChannel())) {
                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this)
                                .playChannel(PlayerController.getLastChannel());
                    }
                    isPlayChannel = true;
                }
            }
            // This is a fallback when nothing was started and the player is idle at position 0.
            // Removing message 786 before posting keeps at most one pending, so rapid broadcasts
            // restart the 1000 ms delay instead of stacking.
            if (!isPlayChannel && !LiveVideoActivity.getPlayerController(LiveVideoActivity.this).isPlaying()
                    && LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getStartPosition() == 0L) {
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(786);
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(786, 1000L);
            }

            // The pay-success flag is consumed here on the main path, and also on the null-intent
            // and wrong-action exits. It is cleared before the pay-source checks so that none of
            // their early returns leave it set for the next broadcast.
            MemberManager.setPaySuccess(false);

            if ("couponsLogin".equals(MemberManager.getInstance().getPaySource())) {
                CouponDialogHelper.show(context);
                return;
            }
            if (MemberManager.isPaying && !MemberManager.isPayFinished) {
                return;
            }
            if ("song".equals(MemberManager.getInstance().getPaySource())) {
                return;
            }
            if ("album".equals(MemberManager.getInstance().getPaySource())) {
                return;
            }
            if ("vipProduct".equals(MemberManager.getInstance().getPaySource())) {
                return;
            }
            // Stats are reported only when the HD trial is not shown and the cached object
            // resolved to a channel.
            if (!isHdTrialShown() && customChannel != null) {
                StatsReporter.reportChannel(customChannel);
                StatsReporter.reportType(5);
                if (!ChannelUtils.isHdChannel(PlayerController.getCurrentChannel())
                        && !ChannelUtils.isPay(PlayerController.getCurrentChannel())) {
                    return;
                }
            }
            if (!isHdTrialShown() && !ChannelUtils.isHdChannel(PlayerController.getCurrentChannel())) {
                ChannelUtils.isPay(PlayerController.getCurrentChannel());
            }
        }
    }

    public class UpdateChannelDataReceiver extends BroadcastReceiver {
        public UpdateChannelDataReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"com.ralredor.base.action.UPDATE_CHANNEL_DATA".equals(action)) {
                return;
            }
            String type = intent.getStringExtra("type");
            // The cache is reloaded first so the lookups below see the updated channel data.
            ChannelDataCache.reload(getApplicationContext());

            int status = 0;
            if (isHdTrialShown()) {
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(1);
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
            }

            String lastId = VideoPlayerManager.getInstance(LiveVideoActivity.this).getLastChannelId();
            long lastTime = VideoPlayerManager.getInstance(LiveVideoActivity.this).getLastPlayTime();
            ChannelGroupOuterClass.Channel lastCurrentChannel = AppSettings.getInstance().findChannel(lastId);

            // status becomes 1 when the last played id no longer exists in the reloaded data,
            // which forces the restart path.
            if (!TextUtils.isEmpty(lastId) && !TextUtils.isEmpty(lastId) && lastCurrentChannel == null) {
                status = 1;
            }

            // Playback is left alone only when every check passes: the player is playing live from
            // position 0, no last play time is stored, the last played id still resolves, a group
            // is current, and the last channel is not hidden in that group. Any other case takes
            // the restart path. The null checks on the last channel and the current group must
            // stay ahead of the calls that dereference them, because short-circuit evaluation is
            // what guards those calls.
            if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).isPlaying()
                    || LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getStartPosition() != 0L
                    || lastTime != 0L
                    || status != 0
                    || PlayerController.getLastChannel() == null
                    || AppSettings.getInstance().findChannel(PlayerController.getLastChannel().getId()) == null
                    || PlayerController.getCurrentGroup() == null
                    || CategoryManager.getInstance(LiveVideoActivity.this).isChannelHidden(
                            PlayerController.getLastChannel().getId(), PlayerController.getCurrentGroup().getType())) {
                ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                if (channel == null) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).startWithIntent(getIntent());
                    ToastUtils.show("启动");
                } else {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long interval = uptimeMillis - LiveVideoActivity.getLastSyncTime(LiveVideoActivity.this);
                    // uptimeMillis is monotonic, so clock changes do not affect this window. For
                    // example, a last sync at 100000 ms and now 110000 ms gives 10000 ms, under
                    // 15000, so the channel resumes. VIP video always refreshes instead.
                    if (interval < 15000L && !ChannelUtils.isVipVideo(channel)) {
                        ToastUtils.show("启动");
                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this).resumeWithIntent(getIntent());
                    } else {
                        ToastUtils.show("频道刷新");
                        LiveVideoActivity.updateTimer(LiveVideoActivity.this);
                        LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
                        LiveVideoActivity.playChannel(LiveVideoActivity.this, PlayerController.getCurrentChannel());
                        if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(786);
                            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(786, 1500L);
                        }
                        LiveVideoActivity.showChannel(LiveVideoActivity.this, PlayerController.getCurrentChannel());
                        // Records the wall-clock time of this refresh. The return skips the
                        // generic show-and-notify path below.
                        LiveVideoActivity.setPendingDelay(LiveVideoActivity.this, System.currentTimeMillis());
                        return;
                    }
                }
                // Reached after a fresh start or a resume. When the channel is unchanged across
                // the resume, only a network tip is shown. A fresh start with no prior channel
                // always counts as a channel change.
                LiveVideoActivity.updateTimer(LiveVideoActivity.this);
                LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
                ChannelGroupOuterClass.Channel resumedChannel = PlayerController.getCurrentChannel();
                LiveVideoActivity.showChannel(LiveVideoActivity.this, resumedChannel);
                if (channel != null && channel.equals(resumedChannel)) {
                    showNetworkTip();
                } else {
                    onChannelChanged();
                }
            } else {
                // When playback is left alone, type "2" only reschedules message 786, with a 1500
                // ms delay.
                if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                    LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(786);
                    LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(786, 1500L);
                }
            }
        }
    }


    public class StreamInvalidReceiver extends BroadcastReceiver {
        public StreamInvalidReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_REFRESH_SIMPLE")) {
                // Only the reference is dropped, so the next use obtains a new dialog.
                dialogFragment = null;
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SIMPLE_OPENEXIT")) {
                showExitDialog(null);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_StreamInvalid_Refresh")) {
                // A refresh applies only while playing directly. The flag is cleared before the
                // reload so the refresh runs once.
                if (LiveVideoActivity.isPlayingDirectly(LiveVideoActivity.this)) {
                    LiveVideoActivity.setPlayingDirectly(LiveVideoActivity.this, false);
                    LiveVideoActivity.getTimeView(LiveVideoActivity.this).setVisibility(View.VISIBLE);
                    LiveVideoActivity.reloadPlayer(LiveVideoActivity.this);
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_StreamInvalid_Cancle")) {
                // Cancel clears the flag and empties and hides the time view, then re-syncs the
                // channel id from the player controller.
                LiveVideoActivity.setPlayingDirectly(LiveVideoActivity.this, false);
                LiveVideoActivity.getTimeView(LiveVideoActivity.this).setText("");
                LiveVideoActivity.getTimeView(LiveVideoActivity.this).setVisibility(View.GONE);
                LiveVideoActivity activity = LiveVideoActivity.this;
                activity.updateChannelId(LiveVideoActivity.getPlayerController(activity).getChannelId());
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_StreamInvalid_Hide")) {
                hideNextChannelTipAndStreamInvalid();
            }
        }
    }

    /**
     * Thresholds come from dimension resources, so they scale with screen density. They are read
     * when the listener is constructed.
     */
    public class ChannelGestureListener implements GestureDetector.OnGestureListener {
        public final double swipeThreshold = getResources().getDimension(R.dimen.p_10);
        public final int flingDistance = (int) getResources().getDimension(R.dimen.p_120);
        public final int flingVelocity = (int) getResources().getDimension(R.dimen.p_200);

        public float lastX = 0;

        public ChannelGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            lastX = e.getX();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            if (!hasTouchInput(LiveVideoActivity.this)) {
                // Touch mode is saved only for events reporting a nonzero size or pressure, but
                // the touch-input flag is set either way, so this block runs at most once.
                if (e.getSize() > 0 || e.getPressure() > 0) {
                    SoundController.getInstance(getApplicationContext()).setTouchMode(true);
                    SoundController.getInstance(getApplicationContext())
                            .save(getApplicationContext());
                }
                setTouchInput(LiveVideoActivity.this, true);
            }
            // A tap in the menu area opens settings. A tap anywhere else opens the channel list.
            if (GestureArea.isMenuArea(LiveVideoActivity.this, e.getX())) {
                prepareSettingDialog(LiveVideoActivity.this);
                showSettingDialogDefault();
            } else {
                showChannelList(LiveVideoActivity.this, 0, "其他");
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (isMenuShowing())
                return false;
            // Null events are consumed without action.
            if (e1 == null || e2 == null)
                return true;
            float x = e2.getX();

            // Movement is measured from lastX, not from the gesture's start, and lastX only moves
            // when a step fires, so each extra step needs another full swipeThreshold of travel.
            // With a threshold of 10px and lastX at 100, reaching 105 does nothing; reaching 112
            // fires one step and lastX becomes 112.
            final float deltaX = x - lastX;
            // Mostly vertical drags are left unconsumed so onFling can switch channels.
            if (Math.abs(distanceY) > Math.abs(distanceX))
                return false;
            if (GestureArea.isSeekArea(LiveVideoActivity.this, e1.getX())) {
                // Rightward travel calls seekBackward and leftward travel calls seekForward.
                if (deltaX > 0 && deltaX > swipeThreshold) {

                    // When the manager is available and the global switch is enabled, a swipe only
                    // shows the seek tip, once while it is hidden, and never seeks.
                    if (getPlaybackManager(LiveVideoActivity.this).isAvailable() && getGlobalSwitchConfig(LiveVideoActivity.this).isEnabled()) {
                        if (!isSeekTipShown(LiveVideoActivity.this))
                            showSeekTip(LiveVideoActivity.this, false);
                    } else {
                        getPlaybackManager(LiveVideoActivity.this).seekBackward(LiveVideoActivity.this);
                        showSeekProgress(LiveVideoActivity.this);
                    }
                    lastX = x;

                }
                if (deltaX < 0 && Math.abs(deltaX) > swipeThreshold) {

                    if (getPlaybackManager(LiveVideoActivity.this).isAvailable() && getGlobalSwitchConfig(LiveVideoActivity.this).isEnabled()) {
                        if (!isSeekTipShown(LiveVideoActivity.this))
                            showSeekTip(LiveVideoActivity.this, false);
                    } else {
                        getPlaybackManager(LiveVideoActivity.this).seekForward(LiveVideoActivity.this);
                        showSeekProgress(LiveVideoActivity.this);
                    }

                    lastX = x;

                }
            } else if (GestureArea.isVolumeArea(LiveVideoActivity.this, e1.getX())) {
                if (deltaX > 0 && deltaX > swipeThreshold) {
                    getPlaybackManager(LiveVideoActivity.this).increaseVolume(LiveVideoActivity.this, 15);
                    showVolumeProgress(LiveVideoActivity.this);
                    lastX = x;
                }
                if (deltaX < 0 && Math.abs(deltaX) > swipeThreshold) {
                    getPlaybackManager(LiveVideoActivity.this).decreaseVolume(LiveVideoActivity.this, -15);
                    showVolumeProgress(LiveVideoActivity.this);
                    lastX = x;
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isMenuShowing()) {
                return false;
            }

            // 20 and 19 are the DPAD down and up key codes
            if (e1.getY() - e2.getY() > flingDistance && Math.abs(velocityY) > flingVelocity) {
                // Finger moved up by more than flingDistance, faster than flingVelocity. Channel
                // key mode 0 steps +1, any other mode steps -1. The downward fling below uses the
                // opposite signs.
                int type = getTimeManager(LiveVideoActivity.this).getChannelKeyMode() == 0 ? 1 : -1;
                switchChannelBy(LiveVideoActivity.this, type, 20, "上下键");
                return true;
            }

            if (e2.getY() - e1.getY() > flingDistance && Math.abs(velocityY) > flingVelocity) {
                int key = getTimeManager(LiveVideoActivity.this).getChannelKeyMode() == 0 ? -1 : 1;
                switchChannelBy(LiveVideoActivity.this, key, 19, "上下键");
                return true;
            }
            return false;
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        // -1 unknown, 0 disconnected, 1 mobile network, 2 other network
        public int lastNetworkState = -1;

        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            AppLogger.debug("LiveVideoActivity", "Connntion status change." + lastNetworkState);

            // Broadcasts that arrive while in the background are dropped without updating
            // lastNetworkState, so the first one back in the foreground is compared with the state
            // from before the app left the foreground.
            if (!ForegroundFlag.isForeground(getApplicationContext()))
                return;

            if (NetworkUtils.isConnected(context)) {
                // Only a change from disconnected or non-mobile to mobile data, with the reminder
                // enabled, pauses and warns. Mobile to mobile, or the first broadcast, falls
                // through to the restart branch.
                if ((lastNetworkState == 0 || lastNetworkState == 2) && NetworkUtils.isMobile(context) && TimeManager.getInstance().isMobileDataReminderOn()) {
                    ToastUtils.show("流量提示");
                    getPlaybackManager(LiveVideoActivity.this).pausePlayer();
                    onMobileNetworkWarning(LiveVideoActivity.this);
                } else {
                    // The first broadcast after registration (state -1) only records the state.
                    // After that, any connected broadcast that is not a mobile-data warning
                    // restarts playback, unless the playback manager reports it is blocked.
                    if ((!getPlaybackManager(LiveVideoActivity.this).isBlocked() && lastNetworkState != -1)) {
                        if (getStatePresenter(LiveVideoActivity.this) != null && getStatePresenter(LiveVideoActivity.this).isVisible()) {
                            getStatePresenter(LiveVideoActivity.this).dismiss();
                        }
                        if (!NetworkProbe.isRunning()) {
                            new NetworkProbe(getApplicationContext()).start();
                        }
                        hideStreamInvalid();
                        updateNetworkTip(LiveVideoActivity.this);
                        restartPlayback();
                    }
                }
                // Startup init and resume run only when recovering from a recorded disconnection,
                // not on a change between two connected networks.
                if (lastNetworkState == 0) {
                    StartupHelper.init(getApplicationContext());
                    ResumeManager.getInstance().resume();
                }
                // The new state is stored only after the checks above, because they compare
                // against the previous state.
                if (NetworkUtils.isMobile(context)) {
                    lastNetworkState = 1;
                } else {
                    lastNetworkState = 2;
                }
            } else {
                // On disconnect the state becomes 0, so the next connected broadcast runs the
                // recovery path.
                lastNetworkState = 0;
                updateNetworkTip(LiveVideoActivity.this);
                ToastUtils.show("网络断开");
                getPlaybackManager(LiveVideoActivity.this).pausePlayer();
                onNetworkDisconnected(LiveVideoActivity.this);
            }
        }
    }

    public class ChannelSwitchTask extends TimerTask {

        public String channelName = "";

        public ChannelSwitchTask() {
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        /**
         * channelName is read when the animation is built, so setChannelName must be called before
         * the task is scheduled.
         */
        private void startChannelAnimation(final ChannelGroupOuterClass.Channel channel) {
            getChannelNumberView(LiveVideoActivity.this).startAnimation(createChannelAnimation(LiveVideoActivity.this, channel, channelName));
        }

        private void postChannelAnimation(final ChannelGroupOuterClass.Channel channel) {
            getUiHandler(LiveVideoActivity.this).post(() -> startChannelAnimation(channel));
        }

        private void showChannelNotFound() {
            NoticeUtils.show(getApplicationContext(), R.string.channel_not_found, R.drawable.ic_negative);
            getChannelNumberView(LiveVideoActivity.this).setVisibility(View.GONE);
            // Resets the typed number so the next digit starts a new entry.
            resetChannelNumberInput(LiveVideoActivity.this);
        }

        @Override
        public void run() {
            ChannelGroupOuterClass.Channel channel = getChannelManager(LiveVideoActivity.this).getChannelAt(getInputChannelNumber(LiveVideoActivity.this));
            if (channel != null) {
                // run() executes on the timer thread, so every view change is posted to the UI
                // handler. A found channel is posted twice, so its animation starts one more
                // message-loop pass later.
                getUiHandler(LiveVideoActivity.this).post(() -> postChannelAnimation(channel));
            } else {
                getUiHandler(LiveVideoActivity.this).post(() -> showChannelNotFound());
            }
            // Cleared on the timer thread right after posting, before the posted animation or
            // not-found notice has run.
            setChannelSwitchPending(LiveVideoActivity.this, false);
        }
    }
    /**
     * Holds the event-bus subscriptions made in registerRxEvents; they end with the screen.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public PayStateNotifier.Listener payStateListener;
    /**
     * How long the plugin product notice stays (the plugin's qr size extra), read by message 1156.
     */
    public int noticeDuration;
    public KeyBoardTipView progressTipView;
    public boolean touchInput;
    public boolean channelReady;

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private void applyCrackEntity(CrackEntity entity) {
        showCrackDialog(entity);
    }

    /**
     * A positive screen delay (milliseconds) replaces the idle timeout of message 33.
     */
    public void applyScreenDelay(long delay) {
        pendingDelay = delay;
        postIdleTimeout(delay);
    }

    public static void applyScreenDelay(LiveVideoActivity activity, long delay) {
        activity.applyScreenDelay(delay);
    }

    /**
     * Runs after the screen was destroyed on the way out of the app: the app's processes end.
     */
    public void bindAppContext() {
        exitApp();
    }

    public AnimationSet buildChannelAnimation(ChannelGroupOuterClass.Channel channel, String text) {
        return createChannelSwitchAnimation(channel, text);
    }

    public static AnimationSet createChannelAnimation(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel, String text) {
        return activity.createChannelSwitchAnimation(channel, text);
    }

    public void cancelLoadingTimeout() {
        handler.removeMessages(2313);
    }

    public static void checkPlayerState(LiveVideoActivity activity) {
        activity.showNetworkCheckDialog();
    }

    public void checkStreamBuffer() {
        showBufferTip();
    }

    public static void checkVote(LiveVideoActivity activity) {
        activity.startNetworkCountdown();
    }

    public void clearAdViews() {
        hideAdContainer();
        clearPlayerOverlay();
    }

    /**
     * When the channel data changes, the list the player switches in follows it.
     */
    public ChannelDataManager.Listener createChannelDataListener() {
        return channels -> {
            if (channels != null && !channels.isEmpty()) {
                refreshChannelList(channels);
            }
        };
    }

    public PayChannelQrNewView.PaySuccessListener createPayListener(ChannelGroupOuterClass.Channel channel, long startTime) {
        return new PayQrCallback(this, getPlayerHelper(), channel, startTime);
    }

    public PayChannelQrNewView.QrParams createQrParams(ChannelGroupOuterClass.Channel channel, long time) {
        return new PayChannelQrNewView.QrParams(channel, time, createPayListener(channel, time));
    }

    public static void dismissOverlays(LiveVideoActivity activity) {
        activity.dismissPopups();
    }

    public void dispatchKeyCode(int keyCode, KeyEvent event) {
        onKey(keyCode, event);
    }

    public static TextView getChannelNumberView(LiveVideoActivity activity) {
        return activity.channelNumberText;
    }

    public static TextView getChannelNumView(LiveVideoActivity activity) {
        return activity.channelNumberText;
    }

    public static CountdownView getCountdownView2(LiveVideoActivity activity) {
        return activity.countdownView;
    }

    public static int getInputChannelNumber(LiveVideoActivity activity) {
        return activity.channelNumber;
    }

    public static FrameLayout getLoadingContainer(LiveVideoActivity activity) {
        return activity.reloadingLayout;
    }

    public PlayerView getPlayController() {
        return playerController;
    }

    public static PlayerState getPlaybackInfo(LiveVideoActivity activity) {
        return activity.playerState;
    }

    public static PlayerView getPlaybackManager(LiveVideoActivity activity) {
        return activity.playerController;
    }

    public static PlayerView getPlayerView(LiveVideoActivity activity) {
        return activity.playerController;
    }

    public static ImageView getRightArrowView(LiveVideoActivity activity) {
        return activity.rightArrowView;
    }

    public static View getRootView(LiveVideoActivity activity) {
        return activity.networkErrorLayout;
    }

    public static MainMenuFragment getStatePresenter(LiveVideoActivity activity) {
        return activity.channelInfoPanel;
    }

    public static TimeManager getTimeManager(LiveVideoActivity activity) {
        return activity.accountManager;
    }

    public static TextView getTitleText(LiveVideoActivity activity) {
        return activity.tvReload;
    }

    public static FrameLayout getTopBar(LiveVideoActivity activity) {
        return activity.playViewParent;
    }

    public void handleKey(int keyCode, KeyEvent event) {
        dispatchKeyCode(keyCode, event);
    }

    public void handleShiftTimeFailure() {
        onShiftTimeFailed();
    }

    public static boolean hasTouchInput(LiveVideoActivity activity) {
        return activity.touchInput;
    }

    public static void setTouchInput(LiveVideoActivity activity, boolean touchInput) {
        activity.touchInput = touchInput;
    }

    public void hideAdOverlays() {
        hideAdContainer();
        hideFloatingView();
    }

    public void hideAdViews() {
        hideAdContainer();
        releaseAdViews();
    }

    public void hideAllPanels() {
        hidePanels();
        hideAllPopups();
    }

    public void hideChannelList() {
        if (channelListView != null) {
            channelListView.hide();
        }
    }

    public void hideDefinition() {
        updateDefinitionView(false);
    }

    public void hideErrorView() {
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    public void hideLoadingOverlay() {
        resetPlayerView();
    }

    public void hideLoadingViews() {
        releaseLoadingViews();
    }

    public void hideMenuViews() {
        openMenu();
    }

    public void hideSettingPanel() {
        dismissSettingDialog();
    }

    public void hideStreamInvalidView() {
        hideNextChannelTipAndStreamInvalid();
    }

    public void initMessageHandler() {
        initHandler();
    }

    /**
     * Builds the screen: its views, then the containers the overlays are added to, and the
     * helpers that the key and broadcast handling use.
     */
    public void initPage() {
        initViews();
        rootLayout = videoPlayerContainer;
        playerViewContainer = videoPlayerContainer;
        containerView = videoPlayerContainer;
        playerContainer = fullLoadingLayout;
        bannerContainer = findView(com.belviza.tvlive2.R.id.fl_gh_loading);
        playViewParent = findView(com.belviza.tvlive2.R.id.fl_play_view);
        hintContainer = parentLayout;
        coverContainer = findView(com.belviza.tvlive2.R.id.fl_cover);
        albumContainer = picAlbumLayout;
        adContainer = findView(com.belviza.tvlive2.R.id.fl_ad_container);
        adContainer4 = findView(com.belviza.tvlive2.R.id.fl_ad_container4);
        adContainer5 = findView(com.belviza.tvlive2.R.id.fl_ad_container5);
        flowAdHelperContainer = flowContainer;
        flowAdContainer = flowContainer;
        adBannerContainer = downloadLayout;
        adOverlayContainer = findView(com.belviza.tvlive2.R.id.fl_ad_overlay);
        adOverlay = adOverlayContainer;
        overlayContainer = findView(com.belviza.tvlive2.R.id.fl_overlay);
        contentContainer = channelLockContainer;
        bottomContainer = enterTipContainer;
        floatingContainer = findView(com.belviza.tvlive2.R.id.fl_floating);
        payContainer = ghPayLayout;
        rightPanel = functionTipContainer;
        rightContainer = watchTipContainer;
        countdownTextView = tvTryWatchTimer;
        countdownImageView = ivTryWatchTip;
        introLayer = h5TipLayout;
        bufferContainer = promptTipLayout;
        loginContainer = findView(com.belviza.tvlive2.R.id.fl_login);
        screenSaverContainer = findView(com.belviza.tvlive2.R.id.fl_screen_saver);
        taskTipContainer = onlineTipContainer;
        channelInfoLayout = findView(com.belviza.tvlive2.R.id.ll_channel_info);
        coverView = leftView;
        bottomView = rightView;
        leftArrowView = ivLeft;
        leftArrowImage = ivLeft;
        rightArrowView = ivRight;
        closeButton = ivRight;
        bufferImageView = ivChangeStreamTip;
        invalidChannelText = findView(com.belviza.tvlive2.R.id.tv_invalid_channel);
        streamTipText = invalidChannelText;
        channelTitleText = tvChannelInfo;
        nameText = tvChannelInfo;
        channelInfoText = tvChannelInfo;
        bottomLayout = (RelativeLayout) findView(com.belviza.tvlive2.R.id.relative_video_streams_invalid);
        channelMask = ivGlobalShopping;
        logoImage = ivGlobalShopping;
        dateText = tvLoadSpeed;
        playBillContainer = keyboardTipLayout;
        contentLayout = (LinearLayout) getLayoutInflater().inflate(com.belviza.tvlive2.R.layout.toast_download_progress, null);
        percentText = (TextView) contentLayout.findViewById(com.belviza.tvlive2.R.id.tv_download_percent);
        downloadPercentText = (TextView) contentLayout.findViewById(com.belviza.tvlive2.R.id.tv_download_tip);
        installPercentText = (TextView) contentLayout.findViewById(com.belviza.tvlive2.R.id.tv_install_tip);
        progressTipView = new KeyBoardTipView(this);
        appSettings = AppSettings.getInstance();
        autoStartGuide = new AutoStartGuide(this, hintContainer);
        guideOverlay = new GuideOverlay(this, hintContainer);
        initConfigs();
        initManagers();
    }

    public void initPlayback() {
        if (playerController != null) {
            playerController.startPlay(true);
        }
    }

    public void initPlayerConfig() {
        playerConfig = new PlayerConfig(getApplicationContext());
    }

    /**
     * Ten minutes after resuming, the player settings are read again.
     */
    public void initPlayerModule() {
        PlayerSettings.apply(PlayerSettings.getInstance().getConfig());
    }

    public void initPlayerView() {
        if (playerController == null) {
            parseIntentAd();
        }
    }

    public static boolean isChannelReady(LiveVideoActivity activity) {
        return activity.channelReady;
    }

    public static void setChannelReady(LiveVideoActivity activity, boolean ready) {
        activity.channelReady = ready;
    }

    public static boolean isOverlayVisible(LiveVideoActivity activity) {
        return activity.isTimeShiftNow();
    }

    public boolean isPayChannel(ChannelGroupOuterClass.Channel channel) {
        return ChannelUtils.isPay(channel);
    }

    public boolean isPayChannelShowing() {
        return payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE;
    }

    public static boolean isSeekTipShown(LiveVideoActivity activity) {
        return activity.playBackStateView != null && activity.playBackStateView.getVisibility() == View.VISIBLE;
    }

    /**
     * The time-shift panel counts while its task is showing.
     */
    public boolean isTimeShiftEnabled() {
        return isTimeShiftShowing();
    }

    public static boolean isVipUser(LiveVideoActivity activity) {
        return MemberManager.getInstance().isVip();
    }

    public void onCancelDialogClick(ExitDialog dialog, View view) {
        onExitDialogClick(dialog, view);
    }

    public void onExitDialogConfirm(ChannelExitDialog dialog, View view) {
        ViewTracker.trackClick(view);
        finish();
    }

    private void onCloseButtonClick(View view) {
        onCloseClick(view);
    }

    private void onDialogDismissClick(View view) {
        dialogFragment = null;
    }

    private void onVipButtonClick(View view) {
        onExitVipClick(view);
    }

    private void onBackButtonClick(View view) {
        onExitClick(view);
    }

    /**
     * The flow ad is over (or none was shown): the channel plays on.
     */
    public void onFlowAdFinished(String tag) {
        flowAdTag = tag;
        if (playerController != null) {
            playerController.play(true);
        }
    }

    public void onLoginDialogShown() {
        handler.removeMessages(100);
    }

    public void onMainMenuShown() {
        hidePlaybackState();
        hideAdContainer();
    }

    public static void onMobileNetworkWarning(LiveVideoActivity activity) {
        activity.showNetworkCheckDialog();
    }

    public static void onNetworkDisconnected(LiveVideoActivity activity) {
        activity.showNoNetworkDialog();
    }

    public static void onResumeReady(LiveVideoActivity activity) {
        activity.refreshFocus();
    }

    public void onStreamInfoChanged(String streamInfo) {
        sourceUrl = streamInfo;
    }

    public void onTrialShowTimeout() {
        showTrialPurchase(trialDeadline);
    }

    /**
     * Runs the unlock action that scheduleTrialTimeout queued, named by the reason it stored.
     */
    public void performPendingAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        showMenuWithOptions(new String[]{"7", "100"}, action);
        pendingAction = "";
    }

    public void playHdGroupChannel(ChannelGroupOuterClass.Channel channel) {
        ChannelGroupOuterClass.Channel hdChannel = HdChannelManager.getInstance().findHdChannel(channel);
        if (hdChannel != null && playerController != null) {
            playerController.playChannel(hdChannel);
        }
    }

    public static void prepareSettingDialog(LiveVideoActivity activity) {
        activity.showSettingDialogDefault();
    }

    public void refreshAdState() {
        if (playbackController != null) {
            playbackController.update(PlayerController.getCurrentChannel());
        }
    }

    public void refreshAfterPay() {
        if (playerController != null) {
            playerController.reloadStream();
        }
        resetPlayState();
    }

    public static void refreshEpgData(LiveVideoActivity activity) {
        activity.refreshPlayBill();
    }

    public void refreshPlaybackState() {
        updateTimeShiftHint();
    }

    public void releasePlayback() {
        if (playerController != null) {
            playerController.stopPlayback();
        }
    }

    public void releaseQrController() {
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
            payChannelQrNewView.hideView();
        }
    }

    public void reportPlayTime() {
        reportLaunchTime();
    }

    public static void resetChannelNumberInput(LiveVideoActivity activity) {
        activity.channelNumber = 0;
        activity.isBackEnabled = false;
        activity.channelNumberText.setText("");
    }

    public void resetPlayback() {
        handler.removeMessages(2313);
        resetPlayerView();
        removePendingMessages();
    }

    public void restartPlayback() {
        if (playerController != null) {
            playerController.replay(true);
        }
    }

    public void resumePlay() {
        if (playerController != null) {
            playerController.startPlay(!hasLoaded);
        }
    }

    public static void setFinishing(LiveVideoActivity activity, boolean finishing) {
        activity.exiting = finishing;
    }

    public void setStatusText(String text) {
        if (tvChannelInfo != null) {
            tvChannelInfo.setText(text);
        }
    }

    public static void setStopped(LiveVideoActivity activity, boolean stopped) {
        activity.stopped = stopped;
    }

    public void setSubtitleText(String text) {
        showSubtitle(text);
    }

    public void setViewVisible(View view, boolean hasFocus) {
        onViewFocusChanged(view, hasFocus);
    }

    public static void showChannelBanner(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.updatePreviewTip(channel);
    }

    public static void showChannelList(LiveVideoActivity activity, int type, String title) {
        activity.showMenuWithType(type, title);
    }

    public void showChannelState(ChannelGroupOuterClass.Channel channel) {
        showChannelCover(channel);
    }

    public void showChannelTip(String tip) {
        tvNextChannelTips.setText(tip);
    }

    public void showForbiddenTip(CrackEntity entity) {
        showCrackDialog(entity);
    }

    public void showHighDefineTip() {
        showSwitchRateTip(1);
    }

    public void showIntro() {
        showRetainDialog();
    }

    /**
     * Message 1156: the plugin's product (meal name, qr size, product code) as a menu notice.
     */
    public void showNoticeTip(String mealName, int qrSize, String productCode) {
        if (TextUtils.isEmpty(mealName)) {
            return;
        }
        showMenuWithOptionsAndTitle(new String[]{"7", "100"}, mealName, productCode);
    }

    public void showOpenAdDialog() {
        openBootAd();
    }

    public void showPayChannel(ChannelGroupOuterClass.Channel channel) {
        showPayQrIfNeeded(channel);
    }

    public void showPendingDialog() {
        showPendingDialogs();
    }

    /**
     * The dialogs held back while the screen was starting: login or membership first.
     */
    public void showPendingDialogs() {
        showStartupDialogs();
    }

    public void showPlayError(int code, String message) {
        ToastUtils.show(message);
        handleStreamInvalid();
    }

    public void showRecommend(GwRecommend recommend) {
        RecommendManager.getInstance().show(this, recommend);
    }

    public void showReturnMenu() {
        dismissTimeShift();
        showMenuWithType(0, "回看返回");
    }

    public static void showSeekProgress(LiveVideoActivity activity) {
        activity.updateTimeShiftHint();
    }

    public static void showSeekTip(LiveVideoActivity activity, boolean show) {
        activity.showReplayHint(show ? "" : null);
    }

    public void showStatusTip(int what, int code, String message) {
        Message msg = handler.obtainMessage(what, code, 0, message);
        handler.sendMessage(msg);
    }

    public static void showVolumeProgress(LiveVideoActivity activity) {
        activity.tvVolume.setText(String.valueOf(activity.getPlayerHelper().getVolume()));
    }

    public void startChannelSwitchTimer() {
        if (channelSwitchTask != null) {
            channelSwitchTask.cancel();
        }
        channelSwitchTask = new ChannelSwitchTask();
        timer.schedule(channelSwitchTask, 2500);
    }

    public void startTimeShift() {
        showTimeShiftDialog(true);
    }

    /**
     * Shows the play-back trial countdown until endTime, starting from the position playTime.
     */
    public void startTrialCountdown(long endTime, long playTime) {
        long seconds = Math.max(0L, (endTime - playTime) / 1000L);
        trialDeadline = endTime;
        showPlaybackCountdown(seconds, playTime);
        handler.removeMessages(1864);
        handler.sendEmptyMessageDelayed(1864, seconds * 1000L);
    }

    public static void switchChannelBy(LiveVideoActivity activity, int delta, int keyCode, String from) {
        activity.changeChannel(delta, keyCode, from);
    }

    /**
     * Plays the channel of the given number (voice or index), as the digit keys do.
     */
    public void switchToChannel(int number, String from) {
        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannelByNumber(number);
        if (channel == null || playerController == null) {
            return;
        }
        ToastUtils.show(TextUtils.isEmpty(from) ? "数字键" : from);
        playerController.playChannel(channel);
    }

    public void updateBannerForChannel(ChannelGroupOuterClass.Channel channel, BannerEntity bannerEntity) {
        playBanner(channel, bannerEntity);
    }

    public void updateChannelBackground(boolean show) {
        if (channelBackgroundView == null) {
            return;
        }
        if (show) {
            channelBackgroundView.refresh();
        } else {
            hideChannelBackground();
        }
    }

    public void updateChannelNumber() {
        updateChannelTitle();
    }

    public void updateCornerViews() {
        if (payChannelAdView != null) {
            payChannelAdView.bindChannel(PlayerController.getCurrentChannel());
        }
    }

    public static void updateNetworkTip(LiveVideoActivity activity) {
        activity.showNetworkTip();
    }

    public void updateOverlayVisibility(boolean visible) {
        if (overlayContainer != null) {
            overlayContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updatePreviewCountdown(ChannelGroupOuterClass.Channel channel) {
        updatePreviewTip(channel);
    }

    public void updateSongInfo(Map songs, long startTime) {
        updateSong(songs, startTime);
    }

    public void updateVipViews() {
        refreshMemberState();
        refreshFocus();
    }

    public boolean isMenuShowing() {
        return isHdTrialShown();
    }

    public static boolean isMenuShowing(LiveVideoActivity activity) {
        return activity.isMenuShowing();
    }

    public void showChannelInfo() {
        if (channelInfoLayout != null) {
            channelInfoLayout.setVisibility(View.VISIBLE);
        }
        refreshPlayBill();
    }

    public static void showChannelInfo(LiveVideoActivity activity) {
        activity.showChannelInfo();
    }

    public void showExitDialog() {
        showExitDialog(null);
    }

    public void resetPlayer() {
        showBackgroundLogin();
    }

    public static void resetPlayer(LiveVideoActivity activity) {
        activity.resetPlayer();
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public PlayerState buildPlayerState() {
        return playerState;
    }

    public boolean onKey(int keyCode) {
        return onKey(keyCode, null);
    }

    /* ---- bridges the nested receivers, handler and listeners call ---- */

    public static void hideChannelInfo(LiveVideoActivity activity) {
        activity.hideChannelInfo();
    }

    public static void hideBanner(LiveVideoActivity activity) {
        activity.hideBanner();
    }

    public void onChannelChanged() {
        onChannelChanged(PlayerController.getCurrentChannel(), false);
    }

    public void updateChannelId(String channelId) {
        updateChannelId(appSettings.findChannel(channelId));
    }

    /**
     * After the short-video player was released it comes back only on a short-video channel.
     */
    public void updateSvideoPlayer() {
        if (ChannelUtils.isSVideoFlow(PlayerController.getCurrentChannel())) {
            showSvideoPlayer();
        }
    }

    /**
     * The channel list of the group played, read again.
     */
    public final void refreshChannelList() {
        refreshChannelList(appSettings.getChannels(PlayerController.getCurrentGroup()));
    }

    public static void onPlayerReady(LiveVideoActivity activity) {
        activity.onPlayerReady();
    }

    public static void playChannel(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.playChannel(channel);
    }

    /**
     * Plays the channel from a time (a positive time plays from there), tagged with where the
     * play came from.
     */
    public void playChannel(ChannelGroupOuterClass.Channel channel, long time, String from) {
        PlayTracker.setSource(from);
        if (time > 0) {
            getPlayerHelper().playAt(channel, time);
        } else {
            playChannel(channel);
        }
    }


    public static ChannelBackgroundView channelBackgroundViewOf(LiveVideoActivity activity) {
        return activity.channelBackgroundView;
    }

    public static boolean checkIsPlaying(LiveVideoActivity activity) {
        return activity.isExitDialogShowing();
    }

    public static boolean isAppReady(LiveVideoActivity activity) {
        return activity.isAdFragmentAdded();
    }

    public static boolean getAdContainer(LiveVideoActivity activity) {
        return activity.isAdDelayed;
    }

    public static boolean setAdDelayed(LiveVideoActivity activity, boolean adDelayed) {
        activity.isAdDelayed = adDelayed;
        return adDelayed;
    }

    public static AdManager getAdManager(LiveVideoActivity activity) {
        return activity.adManager;
    }

    public static TimeShiftControlDialog getBottomMenu(LiveVideoActivity activity) {
        return activity.bottomMenu;
    }

    public static FrameLayout getBufferContainer(LiveVideoActivity activity) {
        return activity.bufferContainer;
    }

    public static AppSettings getChannelManager(LiveVideoActivity activity) {
        return activity.appSettings;
    }

    public static PayChannelQrNewView.QrParams getChannelQrView(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel, long time) {
        return activity.createQrParams(channel, time);
    }

    public static long getLastUpdateTime(LiveVideoActivity activity) {
        return activity.lastStartTime;
    }

    public static LinearLayout getContentLayout(LiveVideoActivity activity) {
        return activity.contentLayout;
    }

    public static int getCurrentStreamState(LiveVideoActivity activity) {
        return activity.currentStreamState;
    }

    public static int getDataIndex(LiveVideoActivity activity) {
        return activity.highDefineIndex;
    }

    public static FrameLayout getIntroLayer(LiveVideoActivity activity) {
        return activity.introLayer;
    }

    public static void prepareIntroLayer(LiveVideoActivity activity) {
        activity.introLayer.removeAllViews();
        activity.introLayer.setVisibility(View.VISIBLE);
    }

    public static long getLastSyncTime(LiveVideoActivity activity) {
        return activity.createTime;
    }

    public static long getLastTickTime(LiveVideoActivity activity) {
        return activity.lastChannelTime;
    }

    public static View getLeftPanel(LiveVideoActivity activity) {
        return activity.coverView;
    }

    public static BackGroundLoginView getLoginBackgroundView(LiveVideoActivity activity) {
        return activity.backgroundLoginView;
    }

    public static int getNoticeDuration(LiveVideoActivity activity) {
        return activity.noticeDuration;
    }

    public static String setErrorCount(LiveVideoActivity activity, int noticeDuration) {
        activity.noticeDuration = noticeDuration;
        return activity.noticeMessage;
    }

    public static String getNoticeType(LiveVideoActivity activity) {
        return activity.adPositionId;
    }

    public static String setCurrentChannelUrl(LiveVideoActivity activity, String noticeMessage) {
        activity.noticeMessage = noticeMessage;
        return noticeMessage;
    }

    public static PayDialogManager getPayDialog(LiveVideoActivity activity) {
        return PayDialogManager.getInstance();
    }

    public static String getPendingAction(LiveVideoActivity activity) {
        return activity.pendingAction;
    }

    public static AlbumEntity getProgressTarget(LiveVideoActivity activity) {
        return activity.currentAlbum;
    }

    public static KeyBoardTipView getProgressTipView(LiveVideoActivity activity) {
        return activity.progressTipView;
    }

    public static long getRemainingTime(LiveVideoActivity activity) {
        return activity.playPosition;
    }

    public static SvideoPlayerView getSvideoPlayer(LiveVideoActivity activity) {
        return activity.svideoPlayerView;
    }

    public static TextView getSwitchTipView(LiveVideoActivity activity) {
        return activity.tvSwitchHighTip;
    }

    public static TextView getTimeView(LiveVideoActivity activity) {
        return activity.tvNextChannelTips;
    }

    public static TextView getTitleView(LiveVideoActivity activity) {
        return activity.tvAlbumPlayTip;
    }

    public static long getTrialEndTime(LiveVideoActivity activity) {
        return activity.trialDeadline;
    }

    public static FrameLayout getVideoContainer(LiveVideoActivity activity) {
        return activity.rightContainer;
    }

    public static void handleNetworkChange(LiveVideoActivity activity) {
        activity.showPendingDialogs();
    }

    public static boolean hasLoadedOf(LiveVideoActivity activity) {
        return activity.hasLoaded;
    }

    public static void hideControls(LiveVideoActivity activity) {
        activity.hidePanels();
    }

    public static void hideEpg(LiveVideoActivity activity) {
        if (activity.playBillView != null) {
            activity.playBillView.hide();
        }
    }

    public static void onDataReady(LiveVideoActivity activity) {
        activity.onUpKey();
    }

    public static void hideStreamLoading(LiveVideoActivity activity) {
        activity.onDownKey();
    }

    public static void hideTrialViews(LiveVideoActivity activity) {
        activity.removeCountdownTip();
        activity.rightContainer.setVisibility(View.GONE);
    }

    public static boolean isBuffered(LiveVideoActivity activity) {
        return activity.trialStarted;
    }

    public static boolean setBuffered(LiveVideoActivity activity, boolean trialStarted) {
        activity.trialStarted = trialStarted;
        return trialStarted;
    }

    public static boolean isPlaying(LiveVideoActivity activity) {
        return activity.hdTrialStarted;
    }

    public static boolean setPlaying(LiveVideoActivity activity, boolean hdTrialStarted) {
        activity.hdTrialStarted = hdTrialStarted;
        return hdTrialStarted;
    }

    public static boolean isChannelLocked(LiveVideoActivity activity) {
        return activity.isAdShowing;
    }

    public static boolean isLiveLocked(LiveVideoActivity activity) {
        return activity.isChannelChanging;
    }

    public static boolean isFirstLaunch(LiveVideoActivity activity) {
        return activity.firstLaunch;
    }

    public static boolean setFirstLaunch(LiveVideoActivity activity, boolean firstLaunch) {
        activity.firstLaunch = firstLaunch;
        return firstLaunch;
    }

    public static boolean isLoading(LiveVideoActivity activity) {
        return activity.isSwitching;
    }

    public static boolean setSwitching(LiveVideoActivity activity, boolean switching) {
        activity.isSwitching = switching;
        return switching;
    }

    public static boolean isPaused(LiveVideoActivity activity) {
        return activity.paused;
    }

    public static boolean setPaused(LiveVideoActivity activity, boolean paused) {
        activity.paused = paused;
        return paused;
    }

    public static boolean isPlayPermitted(LiveVideoActivity activity) {
        return activity.hasPlayed;
    }

    public static boolean isPlayerPrepared(LiveVideoActivity activity) {
        return activity.playerController != null && activity.playerController.isPrepared();
    }

    public static boolean isPlayingDirectly(LiveVideoActivity activity) {
        return activity.directPlayback;
    }

    public static boolean setPlayingDirectly(LiveVideoActivity activity, boolean directPlayback) {
        activity.directPlayback = directPlayback;
        return directPlayback;
    }

    public static void loadInBackground(LiveVideoActivity activity) {
        ChannelDataCache.reload(activity.getApplicationContext());
    }

    public static void onBuglyUpgrade(LiveVideoActivity activity) {
        activity.startBuglyDownload();
    }

    public static void onChannelEnd(LiveVideoActivity activity) {
        activity.showBuffering();
    }

    public static void onChannelListShown(LiveVideoActivity activity) {
        activity.hidePlaybackState();
    }

    public static void onChannelSwitchEnd(LiveVideoActivity activity) {
        activity.dismissAllDialogs();
    }

    public static void onLoginDialogDismissed(LiveVideoActivity activity) {
        activity.onResumeRefresh();
    }

    public static void onLoginStateChange(LiveVideoActivity activity) {
        activity.refreshMemberState();
    }

    /**
     * Message 7: the next-channel tip ran out, the next channel plays.
     */
    public static void onMenuClosed(LiveVideoActivity activity) {
        activity.changeChannel(1, -1, "试看下一个");
    }

    public static void onTimeShiftStart(LiveVideoActivity activity) {
        activity.onPausePlayback();
    }

    public static void onUnlock(LiveVideoActivity activity) {
        activity.refreshLockState();
    }

    public static void onPlaybackStart(LiveVideoActivity activity) {
        activity.resetPlayState();
        activity.getPlayerHelper().resumePlayback();
    }

    public static void playChannelAt(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel, int index) {
        activity.getPlayerHelper().playAt(channel, index);
    }

    public static void prepareVoiceTip(LiveVideoActivity activity) {
        activity.initPayQrView();
    }

    public static void refreshChannelState(LiveVideoActivity activity) {
        activity.updateChannelTitle();
    }

    public static void refreshPreviewTip(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.updatePreviewTip(channel);
    }

    public static void refreshStreamState(LiveVideoActivity activity) {
        activity.resetPlayState();
    }

    public static void reloadPage(LiveVideoActivity activity) {
        activity.recordClick();
    }

    public static void reloadPlayer(LiveVideoActivity activity) {
        activity.resetPlayback();
        activity.restartPlayback();
    }

    public static void reportPlayEvent(LiveVideoActivity activity, int number, String from) {
        activity.switchToChannel(number, from);
    }

    public static void reportStatus(LiveVideoActivity activity, int delta, int keyCode, String from) {
        activity.changeChannel(delta, keyCode, from);
    }

    public static void resetChannelPlayback(LiveVideoActivity activity) {
        activity.resetPlayState();
    }

    public static void updateTimer(LiveVideoActivity activity) {
        activity.scheduleRefreshTimer();
    }

    /**
     * Message 820: the loop timer of scheduleLoopTimer ran out.
     */
    public static void resetSwitchState(LiveVideoActivity activity) {
        activity.checkLoopHistory();
    }

    public static void restartStream(LiveVideoActivity activity) {
        activity.refreshCustomChannel();
    }

    /**
     * Message 35, the night refresh: the current channel plays again.
     */
    public static void resumeChannelPlayback(LiveVideoActivity activity) {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        if (channel != null) {
            activity.getPlayerHelper().playChannel(channel);
        }
        activity.scheduleNightRefresh(true);
    }

    public static void selectChannel(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.applyChannelSelection(channel);
    }

    public static boolean setAutoPlay(LiveVideoActivity activity, boolean autoPlay) {
        activity.isAutoPlay = autoPlay;
        return autoPlay;
    }

    public static boolean setBuffering(LiveVideoActivity activity, boolean buffering) {
        activity.isGhLoading = buffering;
        return buffering;
    }

    public static String setCurrentMatch(LiveVideoActivity activity, String tag) {
        activity.lastChannelTag = tag;
        return tag;
    }

    public static boolean setInteractive(LiveVideoActivity activity, boolean interactive) {
        activity.isInteractive = interactive;
        return interactive;
    }

    public static int setLastIndex(LiveVideoActivity activity, int index) {
        activity.adRetryCount = index;
        return index;
    }

    public static String setChannelName(LiveVideoActivity activity, String name) {
        activity.interceptChannelName = name;
        return name;
    }

    public static boolean setMenuVisible(LiveVideoActivity activity, boolean visible) {
        activity.canShowMenu = visible;
        return visible;
    }

    public static boolean setPayVisible(LiveVideoActivity activity, boolean visible) {
        activity.payViewShown = visible;
        return visible;
    }

    public static long setPendingDelay(LiveVideoActivity activity, long delay) {
        activity.pendingDelay = delay;
        return delay;
    }

    public static boolean setPlaybackBlocked(LiveVideoActivity activity, boolean blocked) {
        activity.isAdPlaying = blocked;
        return blocked;
    }

    public static boolean setTrialPlaying(LiveVideoActivity activity, boolean trialPlaying) {
        activity.adShowing = trialPlaying;
        return trialPlaying;
    }

    public static PlaybackController setPlaybackController(LiveVideoActivity activity, PlaybackController controller) {
        activity.playbackController = controller;
        return controller;
    }

    public static boolean setRetrying(LiveVideoActivity activity, boolean retrying) {
        activity.isFocusLocked = retrying;
        return retrying;
    }

    public static boolean setWaitingDialog(LiveVideoActivity activity, boolean waiting) {
        activity.highDefinePending = waiting;
        return waiting;
    }

    public static void showBannerText(LiveVideoActivity activity, String name) {
        activity.switchChannelByVoice(name);
    }

    public static void showChannel(LiveVideoActivity activity, ChannelGroupOuterClass.Channel channel) {
        activity.updateChannelTitle();
        activity.refreshPlayBill();
    }

    public static void showChannelNotice(LiveVideoActivity activity, String[] menuIds, String title, String productCode) {
        activity.showMenuWithOptionsAndTitle(menuIds, title, productCode);
    }

    public static void showError(LiveVideoActivity activity, int type, String title) {
        activity.showMenuWithType(type, title);
    }

    public static void showMenuOptions(LiveVideoActivity activity, String[] options, String title) {
        activity.showMenuWithOptions(options, title);
    }

    public static void showNoticeDialog(LiveVideoActivity activity, String channelId, String from) {
        activity.switchChannelById(channelId, from);
    }

    public static void showTitle(LiveVideoActivity activity, String msg) {
        activity.showReplayHint(msg);
    }

    /**
     * Plays the channel of the given id from the time given (milliseconds), as look-back.
     */
    public static void startPlayback(LiveVideoActivity activity, String channelId, long time, String channelName) {
        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(channelId);
        if (channel == null) {
            ToastUtils.show(channelName);
            return;
        }
        activity.getPlayerHelper().playTimeShift(channel, time);
    }

    public static void updatePlayer(LiveVideoActivity activity) {
        activity.resetPlayerView();
    }

    public static void updateVolumeState(LiveVideoActivity activity, boolean scheduleNext) {
        activity.scheduleEveningRefresh(scheduleNext);
    }

    public static InfoOverlay getUiController(LiveVideoActivity activity) {
        return activity.infoOverlay;
    }

    /**
     * A pay channel whose QR view is not showing gets its pay QR again.
     */
    public static void refreshMenu(LiveVideoActivity activity) {
        activity.showPayQrIfNeeded(activity.getPlayerHelper().getPlayingChannel());
    }

    public static void showLoginPrompt(LiveVideoActivity activity) {
        activity.refreshPlayBill();
    }
}
