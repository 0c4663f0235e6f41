/*
 * Runs full-screen live TV playback: it builds the player and its overlay views, registers itself
 * as the PlayController's player and playback listener, and turns remote keys, touch gestures,
 * voice-control broadcasts and local broadcasts into channel switches, menu openings and dialogs.
 * Playback callbacks (buffering, start, stop, invalid or limited stream, offline program) show and
 * hide the loading, error, invalid-stream and offline overlays. Delayed work goes through one
 * main-thread Handler keyed by the MSG_ constants. Start-up runs a chain of gating dialogs (event,
 * drainage ad, device check) before playback starts, and network changes can stop playback and ask
 * for confirmation on mobile data. Static flags are shared by all instances, and the receivers
 * registered from initPlayer are removed in onDestroy.
 */
package com.ralredor.tvlive2.home;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.Logger2;
import app.core.RedEnvelopeController;
import app.core.RedEnvelopeStateListener;
import app.core.SafeAsyncTask2;
import com.ralredor.login.LoginListener;
import com.ralredor.login.model.LoginResult;
import app.core.AppConfig;
import app.core.AppConfig2;
import app.core.AppUtils;
import app.core.SystemInfo;
import app.core.IdProvider;
import app.core.PluginInvoker2;
import app.core.ProgressListener;
import app.core.ChannelPlayStats;
import app.core.AdManager;
import app.core.CornerAdManager;
import app.core.DrainageManager;
import com.ralredor.tvcore.ad.hot.AdBannerManager;
import app.core.RightAdManager;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.config.LoginTipConfig;
import app.core.AppConfigManager;
import com.ralredor.tvcore.device.DeviceCallback;
import com.ralredor.tvcore.device.DeviceManager;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.OfficialDataSource;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.event.EventManager;
import com.ralredor.tvlive2.home.exit.ExitDataLoadTask;
import com.ralredor.tvcore.exit.ExitResponse;
import app.core.FavoriteManager;
import app.core.SettingsHolder;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.frequent.FrequentManager;
import com.ralredor.tvcore.glide.ImageLoader;
import app.core.LiveVideoTask;
import app.core.LoginManager;
import com.ralredor.tvcore.login.LoginStateHolder;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.login.ui.LoginQrPanel;
import com.ralredor.tvcore.net.json.UmengNotification;
import com.ralredor.tvcore.notification.NotificationPopup;
import app.core.OfflineProgramManager;
import app.core.LiveChannelManager;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.display.task.DialogTask;
import com.ralredor.tvcore.display.task.FragmentTask;
import com.ralredor.tvcore.display.task.Task;
import com.ralredor.tvcore.display.task.TaskManager;
import com.ralredor.tvcore.player.LoadingController;
import com.ralredor.tvcore.player.PlayConfigManager;
import app.core.ConfigLoader;
import app.core.ProgramManager;
import app.core.RiskManager;
import com.ralredor.tvcore.service.hot.HotServiceManager;
import com.ralredor.tvcore.status.StatusManager;
import com.ralredor.tvcore.track.Analytics;
import com.ralredor.tvcore.track.PushNotificationStore;
import com.ralredor.tvcore.startup.StartupTasks;
import com.ralredor.tvcore.ui.BaseActivity;
import com.ralredor.tvcore.ui.DialogStateListener;
import com.ralredor.tvcore.ui.widget.ArialBlackTextView;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.ralredor.tvcore.ugc.UgcChannelManager;
import com.ralredor.tvcore.ugc.data.UgcDataManager;
import com.ralredor.tvcore.ugc.data.loader.StreamLimitChecker;
import com.ralredor.tvcore.ugc.data.loader.UgcInitializer;
import com.ralredor.tvcore.ugc.data.setting.UgcSettings;
import com.ralredor.tvcore.ugc.data.tip.UgcTipHelper;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvcore.util.AppForeground;
import com.ralredor.tvcore.util.AppInfo;
import com.ralredor.tvcore.util.DateUtil;
import com.ralredor.tvcore.util.DeviceInfo;
import com.ralredor.tvcore.util.NetworkCallback;
import com.ralredor.tvcore.util.NetworkUtil;
import app.core.StringUtils2;
import com.ralredor.tvcore.util.TouchRegionUtil;
import com.ralredor.tvlive2.R;
import com.belviza.tvlive2.widget.TvLiveProgressBar;
import com.belviza.tvlive2.utils.ToastUtil;
import app.core.InvalidStreamHolder;
import app.core.RandomStreamSwitcher;
import app.core.MainMenuHider;
import app.core.ChannelFragment;
import com.ralredor.tvlive2.home.fragment.CheckNetworkDialogFragment;
import app.core.ExitDialogFragment;
import com.ralredor.tvlive2.home.fragment.LiveVideoHost;
import com.ralredor.tvlive2.home.fragment.MenuFragment;
import com.ralredor.tvlive2.home.fragment.NoNetworkDialogFragment;
import app.core.SettingMenuDialog;
import com.ralredor.tvlive2.home.listener.NetworkCheckListener;
import com.ralredor.tvlive2.push.PushHandleService;
import com.ralredor.tvlive2.subscribe.AppointmentService;
import app.core.CleanChannelFragment;
import com.ralredor.tvlive2.ugc.channel.fragment.UgcChannelDialogs;
import app.core.UpdateDialogHost;
import app.core.UpgradeDialogFragment2;
import app.core.UpgradeFragment;
import com.letv.core.scaleview.ScaleManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.torvizo.sdk.video.VideoInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the PlayController player and playback listeners plus InvalidStreamHolder.Listener,
 * so playback state reaches this screen only through those callbacks; LiveVideoHost and
 * UpdateDialogHost let fragments and dialogs call back into it.
 */
public class LiveVideoActivity extends BaseActivity implements PlayController.PlayerListener,
        PlayController.PlaybackListener, InvalidStreamHolder.Listener, LiveVideoHost, UpdateDialogHost
{
    private static final String TAG = "LiveVideoActivity";

    /**
     * What-codes for uiHandler, all handled in createHandler. The two hot-banner codes are
     * cancelled together in scheduleMessage, so at most one banner request is pending.
     * MSG_INVALID_BACK and MSG_OFFLINE_JUMP are the auto-switch timers that every key or touch
     * cancels.
     */
    private static final int MSG_HOT_AFTER_INVALID = 1;
    private static final int MSG_HOT_AFTER_CHANGE = 2;
    private static final int MSG_LOGIN_TIP = 3;
    private static final int MSG_INFO_HIDE = 4;
    private static final int MSG_VIEW_LOG = 5;
    private static final int MSG_INVALID_BACK = 6;
    private static final int MSG_OFFLINE_JUMP = 7;

    /**
     * Static, so they outlive one activity instance. firstShow lets only the first onPlayStart in
     * the process post the login tip. needLoginTip is set in onCreate from the login state and
     * gates the daily tip in checkLoginTip. allowMenuAd is cleared the first time
     * CustomChannelReceiver refreshes the menu in place. menuShown is mirrored into AppInfo by
     * setMenuShown.
     */
    private static boolean firstShow = true;
    private static boolean needLoginTip = true;
    private static boolean allowMenuAd = true;
    private static boolean menuShown = false;
    private static String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private TextView volumeText;
    private TextView brightnessText;
    private RelativeLayout floatAdContainer;
    private ImageView shoppingImage;
    private TextView stateText;
    public TextView channelNumText;
    private ImageView channelNumBg;
    /**
     * Digit-entry state. pendingChannelNum holds the number typed so far. numInputStarted says
     * whether the next digit appends to the shown number. numChangeTask is the 1.5 s task that
     * commits the number; each new digit cancels it and schedules a new one.
     */
    private NumChangeTimerTask numChangeTask;
    private int pendingChannelNum;
    private boolean numInputStarted;
    /**
     * Public because other classes reach the player through the activity; it is created in
     * initPlayer and used by almost every callback, so nothing here may run before initPlayer.
     */
    public PlayController playerController;
    public LiveChannelManager channelSource;
    private EventStateReceiver eventStateReceiver;
    private UpdateChannelDataReceiver updateChannelReceiver;
    private PlayChannelReceiver playChannelReceiver;
    private RefreshMenuReceiver refreshMenuReceiver;
    private ConnectivityReceiver connectivityReceiver;
    LoadingController loadingController;
    private CustomChannelReceiver customChannelReceiver;
    private ShowAddModeReceiver addModeReceiver;
    private RefreshFrequentChannelReceiver frequentChannelReceiver;
    private HomeKeyReceiver homeKeyReceiver;
    private HideMainMenuReceiver hideMenuReceiver;
    private ShowMenuReceiver showMenuReceiver;
    /**
     * Created first in onCreate on the main thread, so every posted runnable and MSG_ message runs
     * on the UI thread; restoreState and initPlayer both post to it.
     */
    private Handler uiHandler;
    private ImageView streamInvalidImage;
    private RelativeLayout streamInvalidLayout;
    private TextView streamInvalidText;
    private PlayerActionReceiver playerActionReceiver;
    /**
     * Set only by finish(); onDestroy then ends the whole process 100 ms later. Destruction for
     * any other reason leaves it false, so the process keeps running.
     */
    private boolean exitAfterFinish;
    private SettingMenuDialog settingDialog;
    private NoNetworkDialogFragment noNetworkDialog;
    /**
     * One panel that shows the VIP-login state for invalid VIP streams, the offline-program state,
     * and a channel mode with a channel list. Its isOffline and isChannelMode flags decide which
     * timers scheduleNextChannelTips and scheduleOfflineJump arm.
     */
    private LoginQrPanel loginInvalidView;
    /**
     * The main version's full-screen login and exclusive (VIP) panels, which MenuFragment refreshes
     * when it hides; this screen shows both states in loginInvalidView, so they stay null.
     */
    public app.core.FullScreenLoginView loginView;
    public app.core.ExclusiveLoginView exclusiveView;
    private AppConfigManager appConfig;
    private LinearLayout hotContainer;
    /**
     * Created once with this activity as its listener, then wrapped in a RandomStreamSwitcher and
     * handed to the player as its play callback.
     */
    private InvalidStreamHolder homeChannelHelper;
    /**
     * Set when a long press of OK or Enter dismisses the hot banner, so the key-up that follows
     * does not also open the main menu; onKeyUp clears it.
     */
    private boolean longPressHandled;
    private View networkErrorLayout;
    private RelativeLayout playerContainer;
    private FrameLayout loadProgressLayout;
    private TvLiveProgressBar loadProgressBar;
    private TextView loadSpeedText;
    private TextView channelInfoText;
    private LinearLayout nextChannelTips;
    private TextView nextChannelTipsText;
    private PlayBillView playBillView;
    private MenuFragment menuFragment;
    public ExitDialogFragment exitDialog;
    private GestureDetector gestureDetector;
    private FrameLayout gestureLearnLayout;
    private LinearLayout gestureLearnFirst;
    private LinearLayout gestureLearnSecond;
    private Toast volumeToast;
    private LinearLayout volumeBrightnessView;
    private TextView volumeBrightnessText;
    /**
     * Runs NumChangeTimerTask on a background Timer thread; onDestroy cancels it so a pending
     * number commit cannot fire after the screen is gone.
     */
    private final Timer numTimer = new Timer();
    /**
     * False while the channel-number fly-out animation runs; digit keys are then not intercepted
     * and fall through to default handling.
     */
    public boolean numChangeEnabled = true;
    /**
     * Lets the first tap record touch mode only once; handleKeyGuard resets it when a navigation
     * key turns touch mode off, so the next tap checks again.
     */
    private boolean singleTapHandled = false;
    /**
     * Makes onKeyUp record menu use in DeviceInfo on the first OK press of this instance only.
     */
    private boolean offlineTipShown = false;
    /**
     * Set at the end of the first onResume, so the first-launch automatic menu can open at most
     * once per instance.
     */
    private boolean menuOpenedOnce = false;
    /**
     * Shared playback state for the registered VideoInfoProvider. Its j field is set to STOPPED,
     * BUFFERING or PLAYING by the lifecycle and playback callbacks, and checkNetworkError reads it
     * to decide whether playback recovered on its own.
     */
    private VideoInfo videoInfo = new VideoInfo("", "", "");

    public PlayController getPlayerController()
    {
        return playerController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The handler must exist before restoreState and initPlayer, because both post to it: the
        // plugin callback posts initServices, and initPlayer posts the delayed LiveVideoTask.
        createHandler();
        // reload if needed
        restoreState(savedInstanceState);
        // Read by the key and gesture handlers for the up/down and left/right settings, so it must
        // be set before any input can arrive.
        appConfig = AppConfigManager.instance;
        initViews();
        // Needs the views from initViews (playerContainer, volumeBrightnessView) and builds the
        // PlayController that the later steps and every callback use.
        initPlayer();
        // Clears the pending flag that ShowAddModeReceiver sets for type 2, then reloads the saved
        // UGC settings.
        UgcSettings.setPending(false);
        UgcSettings.load(this.getApplicationContext());
        addMenuKeyFlag();
        // Keeps the screen on through the window flag, in addition to the wake lock that onResume
        // takes.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerVideoInfoProvider();
        Analytics.onEvent(getApplicationContext(), "plugin_version", String.valueOf(PluginInvoker2.getPluginVersion(getApplicationContext())));
        // Runs after the player exists because the gating dialogs' callbacks pause or start
        // playerController.
        showStartupDialogs();
        // Captures the login state at creation; checkLoginTip shows the daily login tip only when
        // this was true and the user is still logged in.
        needLoginTip = LoginManager.getInstance().isLoggedIn();
        // Hands the login manager this screen's fragment manager through its cacheSession field.
        LoginManager.getInstance().cacheSession = this.getSupportFragmentManager();
        registerBugly();
    }

    /**
     * Reads FLAG_NEEDS_MENU_KEY by reflection because the constant is not part of the public SDK
     * on every platform build. If the field is missing or cannot be read, the Throwable is
     * swallowed and the window keeps its default flags.
     */
    private void addMenuKeyFlag()
    {
        try
        {
            Field field = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
            int flag = field.getInt(null);
            getWindow().addFlags(flag);
        }
        catch (Throwable e)
        {
            //no need to handle
        }
    }

    public static boolean isMenuShown()
    {
        return menuShown;
    }

    /**
     * Also copies the value into AppInfo so code outside this activity can read it. onStart sets
     * it true and onDestroy sets it false, so it follows the screen's lifetime rather than the
     * menu fragment.
     */
    public static void setMenuShown(boolean menuShown)
    {
        LiveVideoActivity.menuShown = menuShown;
        AppInfo.setMenuShown(LiveVideoActivity.menuShown);
    }

    /**
     * Passes the update details through the dialog's updateInfo field before showing it, so the
     * field must be set before showDialog.
     */
    @Override
    public void showAppUpdate(AppUpdateInfo updateInfo)
    {
        UpgradeDialogFragment2 fragment = UpgradeDialogFragment2.newInstance();
        fragment.updateInfo = updateInfo;
        fragment.showDialog(getSupportFragmentManager(), "UpgradeFragment");
    }

    /** The update the menu's settings centre found (app.core UpdateCallback). */
    @Override
    public void showUpdate(AppUpdateInfo updateInfo)
    {
        showAppUpdate(updateInfo);
    }

    @Override
    public void showBuglyUpgrade()
    {
        // The dialog reads Beta.getUpgradeInfo() itself and offers no forced upgrade.
        UpgradeFragment fragment = new UpgradeFragment();
        fragment.showDialog(getSupportFragmentManager(), "BuglyUpgradeFragment");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Logger2.info(TAG, "onRestart");
    }

    /**
     * Marks the live screen active or not, as onStart and onStop do; a screen that takes over the
     * app (the older version's OTT screen) sets it inactive.
     */
    public void setActive(boolean active)
    {
        StatusManager.setActive(active);
    }

    /**
     * Starts the hot-service helper and marks the screen active. onStop undoes both, so they hold
     * only while the activity is visible.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        HotServiceManager.start(LiveVideoActivity.this);
        Logger2.info(TAG, "onStart");
        StatusManager.setActive(true);
        AppConfig.isRegistered = true;
        setMenuShown(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger2.info(TAG, "onResume");
        // Takes the non-counted wake lock; onPause releases it, so the two always pair within one
        // visible period.
        keepScreenOn();
        AppForeground.foreground = true;
        com.torvizo.sdk.a_2.a();
        // Decides how playback resumes. With no connection, the no-network dialog shows. While the
        // device check runs, nothing happens here, because its callback starts playback. Once
        // channel data is ready, mobile data without a drainage ad showing asks for confirmation;
        // otherwise the player resumes (unless the offline panel is up) and checkLoginTipState may
        // start playback. Before data is ready, only the loading overlay shows.
        if (!NetworkUtil.isConnected(getApplicationContext()))
        {
            showNoNetworkDialog();
        }
        else if (!DeviceManager.getInstance().isChecking())
        {
            if (LiveChannelManager.instance.isDataReady())
            {
                if (NetworkUtil.isMobileData(getApplicationContext()) && !AdManager.instance.isDrainageShowing())
                {
                    showCheckNetworkDialog();
                }
                else
                {
                    if (!loginInvalidView.isOffline())
                    {
                        playerController.resume();
                    }
                    checkLoginTipState();
                }
            }
            else
            {
                showLoadingOverlay();
            }
        }

        // Opens the main menu by itself only on the first resume of a first launch (launch count
        // at most 1). It must not be an external launch, no gating dialog may be showing, and
        // neither the network nor the device may be mobile. menuSource 6 tells MenuFragment which
        // level to open.
        if (!menuOpenedOnce && !AppConfig2.isExternalLaunch && SettingsHolder.instance.getLaunchTimes() <= 1 && !DeviceManager.getInstance().isChecking() && !AdManager.instance.isDrainageShowing() && !EventManager.getInstance().isShowing() && !NetworkUtil.isMobileData(this.getApplicationContext()) && !SystemInfo.getInstance(this.getApplicationContext()).isMobile())
        {
            menuSource = 6;
            showMainMenu();
        }
        // Set after the check, so later resumes of this instance never open the menu by
        // themselves.
        menuOpenedOnce = true;

        // Push handling leaves live-video mode on each resume. After 2 * 60 * 1000 = 120000 ms of
        // staying resumed, the runnable restores that mode and shows stored push notifications.
        // The previous runnable is removed first, so repeated resumes keep only one pending.
        PushHandleService.setLiveVideoMode(false);
        uiHandler.removeCallbacks(pushModeRunnable);
        pushModeRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                PushHandleService.setLiveVideoMode(true);
                showPushNotifications();
            }
        };
        uiHandler.postDelayed(pushModeRunnable, 2 * 60 * 1000L);
    }

    /**
     * Replaced on every onResume and removed in onDestroy, so the two-minute push runnable cannot
     * run after the screen is destroyed.
     */
    private Runnable pushModeRunnable;

    /**
     * Releases the wake lock, pauses the player and reports STOPPED, so an SDK query during the
     * pause sees playback as stopped.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        Logger2.info(TAG, "onPause");
        cancelKeepScreenOn();
        playerController.pause();
        videoInfo.j = VideoInfo.b_2.STOPPED;
        com.torvizo.sdk.a_2.b();
    }

    /**
     * Hides the login panel and stops the player fully, after onPause only paused it; foreground
     * and active flags are cleared here too.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (loginInvalidView != null)
        {
            loginInvalidView.hidePanel();
        }
        HotServiceManager.stop(LiveVideoActivity.this);
        AppForeground.foreground = false;
        StatusManager.setActive(false);
        Logger2.info(TAG, "onStop");
        playerController.stop();
    }

    /**
     * Marks the exit as user-driven; onDestroy checks this flag to end the process. The exit
     * dialog, a closed no-network dialog, a cancelled mobile-data dialog and a denied device check
     * all end here.
     */
    @Override
    public void finish()
    {
        super.finish();
        StatusManager.setActive(false);
        Logger2.info(TAG, "finish");
        exitAfterFinish = true;
    }

    @Override
    public void onDestroy()
    {
        // Releases the singletons, stops the plugin and AppointmentService, and unregisters the
        // receivers before the optional process exit. The exit runnable is posted to uiHandler 100
        // ms later, so the rest of onDestroy finishes first.
        Logger2.info(TAG, "onDestroy");
        super.onDestroy();
        StatusManager.setActive(false);
        DeviceManager.getInstance().release();
        ChannelPlayStats.reportExit();
        LoginManager.getInstance().release();
        setMenuShown(false);
        PluginInvoker2.stopPlay();
        stopService(new Intent(this, AppointmentService.class));
        unregisterReceivers();
        uiHandler.removeCallbacks(pushModeRunnable);
        if (exitAfterFinish)
        {
            uiHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    System.exit(0);
                }
            }, 100L);
        }
        // Cancelling the timer drops any number commit still pending from digit input.
        if (numTimer != null)
        {
            numTimer.cancel();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initViews()
    {
        // Each view looked up here is used by the playback callbacks, so initViews must run before
        // initPlayer registers the player listeners.
        setContentView(R.layout.activity_video);
        channelNumText = (TextView) findView(R.id.activity_video_change_channel_info_num);
        channelNumBg = (ImageView) findView(R.id.activity_video_change_channel_num_bg);
        // Touch events reach GestureHandler through onTouchEvent.
        gestureDetector = new GestureDetector(this, new GestureHandler());
        playerContainer = (RelativeLayout) findView(R.id.relative_video_player_container);
        // loading views
        loadProgressLayout = (FrameLayout) findView(R.id.frame_video_tips_load_progress);
        loadProgressBar = (TvLiveProgressBar) findView(R.id.pb_video_tips_load_animation);
        loadSpeedText = (TextView) findView(R.id.tv_video_tips_load_speed);
        channelInfoText = (TextView) findView(R.id.tv_channel_info);
        // play bill
        playBillView = (PlayBillView) findView(R.id.pbv_video_tips_channel_info);
        gestureLearnLayout = (FrameLayout) findView(R.id.frame_gesture_learn);
        gestureLearnFirst = (LinearLayout) findView(R.id.linear_gesture_learn_first);
        gestureLearnSecond = (LinearLayout) findView(R.id.linear_gesture_learn_second);
        // Inflated without a parent so it can become the custom view of volumeToast in initPlayer;
        // the volume and brightness labels inside it are toggled by showVolumeToast and
        // showBrightnessToast.
        volumeBrightnessView = (LinearLayout) getLayoutInflater().inflate(R.layout.fragment_volume_brightness, null);
        volumeBrightnessText = (TextView)volumeBrightnessView.findViewById(R.id.tv_volume_brightness);
        volumeText = (TextView)volumeBrightnessView.findViewById(R.id.tv_volume);
        brightnessText = (TextView)volumeBrightnessView.findViewById(R.id.tv_brightness);
        // layout error views
        streamInvalidImage = (ImageView) findView(R.id.iv_video_streams_invalid);
        streamInvalidLayout = (RelativeLayout) findView(R.id.relative_video_streams_invalid);
        streamInvalidText = (TextView) findView(R.id.tv_video_streams_invalid);
        floatAdContainer = (RelativeLayout) findView(R.id.relative_float_ad_container);
        shoppingImage = (ImageView) findView(R.id.iv_video_global_shopping_image);
        stateText = (TextView) findView(R.id.tv_video_state_text);
        nextChannelTips = (LinearLayout) findView(R.id.linear_next_channel_tips);
        nextChannelTipsText = (TextView) findView(R.id.tv_next_channel_tips);
        hotContainer = (LinearLayout) findView(R.id.linear_hot_container);
        // The member login tip; showLoginTip fills its title, subtitle and icon and fades it out.
        memberLogTip = findView(R.id.layout_member_log_tip);
        memberLogIcon = (ImageView) memberLogTip.findViewById(R.id.iv_member_log_icon);
        memberLogTitle = (TextView) memberLogTip.findViewById(R.id.tv_member_log_title);
        memberLogSubtitle = (TextView) memberLogTip.findViewById(R.id.tv_member_log_subtitle);
        // The right-side ad singleton keeps a container from the current screen; each new instance
        // replaces it with its own view.
        RightAdManager.getInstance(this.getApplicationContext()).container = (RelativeLayout) findViewById(R.id.relative_right_ad_container);
        // the red envelope's screen (RedEnvelopeCallback shows it here); info that came before the screen shows now
        RedEnvelopeController.redEnvelopeState = new RedEnvelopeStateListener(this, RightAdManager.getInstance(this.getApplicationContext()).container);
        if (RedEnvelopeController.pendingIndex == 1) {
            RedEnvelopeController redEnvelopeController = new RedEnvelopeController();
            redEnvelopeController.container = RightAdManager.getInstance(this.getApplicationContext()).container;
            redEnvelopeController.showRedEnvelope(getApplicationContext());
        }
        // The panel must exist before onResume, which calls isOffline on it, and before any
        // playback callback that shows or hides it.
        loginInvalidView = new LoginQrPanel(findViewById(R.id.relative_invalid));
        // errors
        networkErrorLayout = findView(R.id.layout_network_error);
        // Views of the network-error state: showNetworkReload toggles the countdown and reloading
        // views and writes reloadText.
        reloadingLayout = (FrameLayout) findView(R.id.fl_reloading);
        countdownView = (CountdownView) findView(R.id.view_countdown);
        reloadText = (TextView) findView(R.id.tv_reload);
    }

    private void showPushNotifications()
    {
        // Clears the store before showing anything, so each stored notification is handled once.
        // Each notification shows only while the server time lies inside its send window; for
        // example, server time 1000 with window 500..1500 shows it. The first notification outside
        // its window ends the loop, and later entries are not shown. Both branches show the popup
        // with the same 1000 ms argument.
        ArrayList<UmengNotification> list = PushNotificationStore.getInstance(LiveVideoActivity.this).getAll();
        if (list != null)
        {
            PushNotificationStore.getInstance(LiveVideoActivity.this).clear();
            for (UmengNotification notification : list)
            {
                long localStartTime = System.currentTimeMillis();
                long startTime = AppConfigManager.instance.getServerTimeMillis();
                Logger2.info(TAG, localStartTime + " , " + startTime);
                if (startTime <= notification.getSendEndTime() && startTime >= notification.getSendStartTime())
                {
                    if (notification.getStayDuration() > 0)
                    {
                        NotificationPopup.create(LiveVideoActivity.this, notification).show(1000L);
                    }
                    else
                    {
                        NotificationPopup.create(LiveVideoActivity.this, notification).show(1000L);
                    }
                    // Counted once for each notification actually shown.
                    Analytics.onEvent(LiveVideoActivity.this, "push_notification_count", "offline");
                }
                else
                {
                    Logger2.error(TAG, "notification time is wrong!" + startTime + ": " + notification.getSendStartTime() + " - " + notification.getSendEndTime());
                    break;
                }
            }
        }
    }

    @Override
    protected void initPlayer()
    {
        emptyHook();
        // initialize player
        loadingController = new LoadingController(getApplicationContext(), new LoadingController.SpeedListener()
        {
            @Override
            public void onSpeedChanged(String speedText)
            {
                if (loadSpeedText != null)
                {
                    loadSpeedText.setText(speedText);
                }
            }
        });
        channelSource = LiveChannelManager.instance;
        // Tells a visible menu when the player adds or removes its view inside the container, so
        // the menu can follow the change.
        playerContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
        {
            @Override
            public void onChildViewAdded(View parent, View child)
            {
                if (isMenuVisible())
                {
                    menuFragment.onPlayerViewAdded();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child)
            {
                if (isMenuVisible())
                {
                    menuFragment.onPlayerViewRemoved();
                }
            }
        });
        // solve channels
        LiveChannelManager.instance.setDataReady(false);
        playerController = new PlayController(this, playerContainer, channelSource);
        playerController.setPlaybackListener((PlayController.PlaybackListener) this);
        playerController.setBottomAdListener(new PlayController.BottomAdListener()
        {
            @Override
            public void onBottomAd(String url, int width, int height)
            {
                showBottomAd(url, width, height);
            }
        });
        if (homeChannelHelper == null)
        {
            homeChannelHelper = new InvalidStreamHolder(this);
        }
        // The player reports stream failures through the RandomStreamSwitcher wrapping
        // homeChannelHelper, which in turn calls showStreamInvalid and showStreamLimited here.
        playerController.setPlayCallback(new RandomStreamSwitcher(homeChannelHelper));
        playerController.setPlayerListener((PlayController.PlayerListener) this);
        // Registered here, once per created instance; unregisterReceivers in onDestroy removes
        // them all.
        registerReceivers();
        // Starts playback from the launching intent before any gating dialog from
        // showStartupDialogs can pause it.
        playerController.playBootChannel(getIntent());
        volumeToast = new Toast(this);
        volumeToast.setGravity(Gravity.CENTER, 0, 0);
        volumeToast.setDuration(Toast.LENGTH_SHORT);
        volumeToast.setView(volumeBrightnessView);
        // lazy loaded data
        uiHandler.postDelayed(new LiveVideoTask(this), 30 * 1000L);
        applySystemUiFlags();
    }

    /**
     * bugly register
     */
    private void registerBugly()
    {
        // Does nothing when no upgrade info is cached. Otherwise the download starts at once: on
        // completion the saved file is installed, and on failure nothing is installed; both paths
        // unregister the listener so it fires for one download only.
        if (Beta.getUpgradeInfo() != null)
        {
            Beta.registerDownloadListener(new DownloadListener()
            {
                @Override
                public void onReceive(DownloadTask downloadTask)
                {
                }

                @Override
                public void onCompleted(DownloadTask downloadTask)
                {
                    Log.i("BuglyController", "download completed");
                    Beta.installApk(Beta.getStrategyTask().getSaveFile());
                    Beta.unregisterDownloadListener();
                }

                @Override
                public void onFailed(DownloadTask downloadTask, int i, String s)
                {
                    Log.i("BuglyController", "download failed");
                    Beta.unregisterDownloadListener();
                }
            });
            // start download
            Beta.startDownload();
        }
    }

    /**
     * register all receivers
     */
    private void registerReceivers()
    {
        // CONNECTIVITY_CHANGE, REFRESH_MENU and CLOSE_SYSTEM_DIALOGS use the activity's
        // registerReceiver; the rest use LocalBroadcastManager. That manager's getInstance keeps
        // one instance per application, so registering through the application context and
        // unregistering through this activity reach the same manager.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter homeFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, homeFilter);
        updateChannelReceiver = new UpdateChannelDataReceiver();
        IntentFilter updateFilter = new IntentFilter("com.ralredor.base.action.UPDATE_CHANNEL_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateChannelReceiver, updateFilter);
        playChannelReceiver = new PlayChannelReceiver();
        IntentFilter previewFilter = new IntentFilter("com.ralredor.base.action.PLAY_CHANNEL");
        LocalBroadcastManager.getInstance(this).registerReceiver(playChannelReceiver, previewFilter);
        refreshMenuReceiver = new RefreshMenuReceiver();
        IntentFilter refreshFilter = new IntentFilter("com.ralredor.base.action.REFRESH_MENU");
        registerReceiver(refreshMenuReceiver, refreshFilter);
        playerActionReceiver = new PlayerActionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(playerActionReceiver, new IntentFilter("ACTION_PLAYER"));
        // register home key monitor
        homeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // register hide main menu receiver
        hideMenuReceiver = new HideMainMenuReceiver();
        IntentFilter hideMenuFilter = new IntentFilter();
        hideMenuFilter.addAction("com.ralredor.base.action.HIDE_MAIN_MENU");
        LocalBroadcastManager.getInstance(this).registerReceiver(hideMenuReceiver, hideMenuFilter);
        showMenuReceiver = new ShowMenuReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(showMenuReceiver, new IntentFilter("com.ralredor.base.action.SHOW_MENU"));
        // register custom channel receiver
        customChannelReceiver = new CustomChannelReceiver();
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(customChannelReceiver, new IntentFilter("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS"));
        addModeReceiver = new ShowAddModeReceiver();
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(addModeReceiver, new IntentFilter("com.ralredor.base.action.SHOW_ADD_MODE_SELECT"));
        frequentChannelReceiver = new RefreshFrequentChannelReceiver();
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(frequentChannelReceiver, new IntentFilter("com.ralredor.base.action.REFRESH_FREQUENT_CHANNEL"));
        eventStateReceiver = new EventStateReceiver();
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(eventStateReceiver, new IntentFilter("com.ralredor.base.action.EVENT_STATE"));
    }

    private void restoreState(Bundle savedInstanceState)
    {
        // Every saved state carries RELOAD, since onSaveInstanceState always writes it, so any
        // recreation from saved state restarts the plugin. It also removes the MenuFragment the
        // system restored, so showMainMenu builds a fresh one and registers it with TaskManager.
        // commitAllowingStateLoss avoids failing while state is being restored, and any exception
        // is ignored.
        if (savedInstanceState != null)
        {
            boolean reload = savedInstanceState.getBoolean("RELOAD", false);
            if (reload)
            {
                initCrashCallback();
                try
                {
                    menuFragment = (MenuFragment) this.getSupportFragmentManager().findFragmentByTag("MenuFragment");
                    if (menuFragment != null)
                    {
                        this.getSupportFragmentManager().beginTransaction().remove(menuFragment).commitAllowingStateLoss();
                        menuFragment = null;
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The only thing saved: restoreState keys its recreation path on this flag.
        outState.putBoolean("RELOAD", true);
    }

    private void initCrashCallback()
    {
        // Starts the player plugin asynchronously; the callback does not look at loadResult. It
        // adds the device id parameter and turns plugin debug off outside debug builds, then posts
        // initServices so that runs on the main thread.
        PluginInvoker2.startPluginAsync(getApplication(), "com.ralredor.tvcore.player.LiveHost", new ProgressListener()
        {
            @Override
            public void onProgress(int loadResult)
            {
                PluginInvoker2.addParams("deviceId", IdProvider.getInstance(LiveVideoActivity.this.getApplicationContext()).getDeviceId());
                if (!AppConfig.isDebugBuild)
                {
                    PluginInvoker2.setDebug(false);
                }
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        initServices();
                    }
                });
            }
        });
    }

    public void initServices()
    {
        // Records the start time, saves device info and requests the switch and startup
        // configuration. The risk upload clears the user's UGC data only when the result marks a
        // risk user. Login and data-source setup then move to a new thread.
        AppConfigManager.startTime = System.currentTimeMillis();
        DeviceInfo.getInstance(this).save(this);
        GlobalSwitchConfig.getInstance(this).requestSwitchConfig();
        StartupTasks.getInstance(this).loadConfig();
        StartupTasks.getInstance(this).loadSwitches();
        RiskManager.getInstance(this).uploadRiskInfo(new RiskManager.Callback()
        {
            @Override
            public void onDone()
            {
                if (RiskManager.getInstance(LiveVideoActivity.this).isRiskUser())
                UgcDataManager.getInstance(LiveVideoActivity.this.getApplicationContext()).clearUserData();
            }
        });
        new Thread()
        {
            @Override
            public void run()
            {
                initLoginAndSources();
            }
        }.start();
    }

    private void initLoginAndSources()
    {
        // Runs on the worker thread started by initServices. Only a login state change does
        // anything: it updates the stored state and re-syncs favorites from the server.
        LoginManager.getInstance().init(this.getApplicationContext(), "YOUR_APP_KEY");
        LoginManager.getInstance().setLoginListener(new LoginListener()
        {
            @Override
            public void onLoginResult(LoginResult loginResult)
            {
            }

            @Override
            public void onLoginFinish()
            {
            }

            @Override
            public void onLoginStateChanged(int state)
            {
                LoginManager.getInstance().updateLoginState(true, state);
                FavoriteManager.instance.syncFromServer();
            }
        });
        // Local caches (offline programs, favorites, frequent channels, UGC data) load before
        // LiveChannelManager.init with the official source, then exit data, play config, the EPG
        // plugin and the UGC initializer start.
        OfflineProgramManager.instance.loadCachedPrograms(this);
        FavoriteManager.instance.init(this);
        FrequentManager.getInstance().init(this);
        // init ugc data manager
        UgcDataManager.getInstance(this).init();
        // solve channels
        OfficialDataSource source = new OfficialDataSource(this);
        LiveChannelManager.instance.init(this, source);
        // load exit data
        new ExitDataLoadTask(this).execute(new Void[0]);
        PlayConfigManager.getInstance().init(this);
        ConfigLoader.instance.initEpgPlugin();
        // init ugc channel plugin data
        new UgcInitializer(this).start();
    }

    private void unregisterReceivers()
    {
        // The first six receivers are checked for null; the later ones are unregistered directly,
        // since registerReceivers always assigns them.
        if (connectivityReceiver != null)
        {
            unregisterReceiver(connectivityReceiver);
        }
        if (updateChannelReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateChannelReceiver);
        }
        if (playChannelReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playChannelReceiver);
        }
        if (refreshMenuReceiver != null)
        {
            unregisterReceiver(refreshMenuReceiver);
        }
        if (homeKeyReceiver != null)
        {
            unregisterReceiver(homeKeyReceiver);
        }
        if (hideMenuReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(hideMenuReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerActionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showMenuReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(customChannelReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addModeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(frequentChannelReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventStateReceiver);
        // Corner ads are released with the receivers because they are shown inside this screen's
        // floatAdContainer.
        CornerAdManager.getInstance(this.getApplicationContext()).release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Passes touches to GestureHandler; its result tells the system whether the touch was
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    private void scheduleMessage(int what, long time)
    {
        // Removes both banner messages before posting, so a new request replaces any pending one;
        // for example, an invalid stream right after a change swaps the pending change banner for
        // the invalid-stream banner at 5000 ms. Nothing is posted while the banner is already
        // visible.
        uiHandler.removeMessages(MSG_HOT_AFTER_CHANGE);
        uiHandler.removeMessages(MSG_HOT_AFTER_INVALID);
        if (hotContainer.getVisibility() != View.VISIBLE)
        {
            uiHandler.sendEmptyMessageDelayed(what, time);
        }
    }

    private void runAdDismiss()
    {
        // Clears the banner manager's state, then calls its jump with this activity.
        AdBannerManager.getInstance().clear();
        AdBannerManager.getInstance().jump(LiveVideoActivity.this);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        // Only a long OK/Enter press with the hot banner visible is taken here; onKeyDown must
        // have called startTracking for the system to report the long press at all.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && hotContainer.getVisibility() == View.VISIBLE)
        {
            longPressHandled = true;
            runAdDismiss();
            return true;
        }
        else
        {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Only real key-up events are handled here; anything else goes to the superclass.
        if (event.getAction() != KeyEvent.ACTION_UP)
        {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
        {
            // A key-up that ends a long press only clears the flag, so dismissing the banner does
            // not also open the menu.
            if (longPressHandled)
            {
                longPressHandled = false;
            }
            else
            {
                showMainMenu();
                // Records menu use in DeviceInfo on the first OK press of this instance only.
                if (!offlineTipShown)
                {
                    DeviceInfo.getInstance(this).setMenuUsed(true);
                    offlineTipShown = true;
                }
            }
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Auto-repeated presses (repeat count above 0) go to the superclass, so holding a D-pad
        // key does not step through many channels.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0)
        {
            return super.onKeyDown(keyCode, event);
        }
        // True means the key is consumed; branches set it false to let the key reach the focused
        // menu or default handling.
        boolean intercept = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
        {
            // OK/Enter only starts long-press tracking here; the menu opens on key-up unless the
            // long press already acted.
            if (event.getRepeatCount() == 0)
            {
                longPressHandled = false;
                event.startTracking();
            }
        }
        else
        {
            // Any navigation key leaves touch mode before the key is handled.
            handleKeyGuard(keyCode);
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // BACK is handled only when TaskManager has nothing showing. Priority is: leave
                // time-shift or first-watch mode (play mode other than 0), then close the
                // playbill, then offer the exit dialog.
                if (!TaskManager.hasShowing())
                {
                    if (playerController.playState != 0)
                    {
                        playerController.replayChannel();
                    }
                    else if (playBillView.getVisibility() == View.VISIBLE)
                    {
                        playBillView.hide();
                    }
                    else
                    {
                        showExitDialog();
                    }
                }
            }
            else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
            {
                // Digits are taken only while numChangeEnabled; during the number fly-out
                // animation they pass through.
                if (numChangeEnabled)
                {
                    handleNumberKey(keyCode);
                    hideMainMenu();
                }
                else
                {
                    intercept = false;
                }
            }
            else if (isMenuVisible() && keyCode != KeyEvent.KEYCODE_CHANNEL_UP && keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN)
            {
                intercept = false;
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)
            {
                // Up-down setting 1 reverses the keys: DPAD_UP then gives STEP_FORE_CHANNEL (-1)
                // and DPAD_DOWN gives +1; any other value gives UP +1 and DOWN -1.
                int step = appConfig.getUpDownKeySetting() == 1 ? STEP_FORE_CHANNEL : STEP_NEXT_CHANNEL;
                ChannelPlayStats.startPlay("上下键");
                changeChannelByStep(step);
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN)
            {
                int step = appConfig.getUpDownKeySetting() == 1 ? STEP_NEXT_CHANNEL : STEP_FORE_CHANNEL;
                ChannelPlayStats.startPlay("上下键");
                changeChannelByStep(step);
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                // Left/right setting 0 changes volume; any other value switches to the previous or
                // next stream of the same channel through the plugin.
                if (appConfig.getLrSetting() == 0)
                {
                    playerController.volumeDown();
                }
                else
                {
                    PluginInvoker2.preStream();
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                if (appConfig.getLrSetting() == 0)
                {
                    playerController.volumeUp();
                }
                else
                {
                    PluginInvoker2.nextStream();
                }
                intercept = true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MENU)
            {
                // Hides the menu first so the settings dialog is not stacked over it.
                hideMainMenu();
                showSettingDialog();
            }
            else
            {
                intercept = false;
            }
        }
        return intercept;
    }

    private void handleKeyGuard(int keyCode)
    {
        // Navigation and OK keys turn touch mode off and save it, and reset singleTapHandled so
        // the next tap can turn touch mode on again.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)
        {
            if (DeviceInfo.getInstance(getApplicationContext()).isTouchMode())
            {
                DeviceInfo.getInstance(getApplicationContext()).setTouchMode(false);
                DeviceInfo.getInstance(getApplicationContext()).save(getApplicationContext());
                singleTapHandled = false;
            }
        }
    }

    /**
     * Offsets for playerController.switchByOffset: -1 moves to the previous channel in the current
     * list and +1 to the next.
     */
    private static final int STEP_FORE_CHANNEL = -1;
    private static final int STEP_NEXT_CHANNEL = 1;
    /**
     * Time of the last step switch, used to drop steps less than 10 ms apart.
     */
    private long lastChannelSwitchTime = 0L;

    private void changeChannelByStep(int step)
    {
        // Drops a step that arrives within 10 ms of the previous one, such as a key and a fling
        // fired for the same input.
        if (System.currentTimeMillis() - lastChannelSwitchTime < 10L)
        {
            return;
        }
        lastChannelSwitchTime = System.currentTimeMillis();
        // A manual switch ends the network-error state: the countdown stops and the next countdown
        // uses the first-try wording again.
        if (networkErrorShown)
        {
            countdownView.cancelCountdown();
            reloadFirstTry = true;
            networkErrorShown = false;
            networkErrorLayout.setVisibility(View.GONE);
        }
        hideMainMenu();
        playerController.switchByOffset(step);
        // Favorite and frequent lists warn when the step found no further channel in that
        // direction.
        if (step == STEP_NEXT_CHANNEL)
        {
            showFavouriteFirstTip();
        }
        else if (step == STEP_FORE_CHANNEL)
        {
            showFavouriteLastTip();
        }
    }

    private void handleNumberKey(int keyCode)
    {
        // hide play bill
        playBillView.hide();
        // show channel digit
        showChannelNum(keyCode - KeyEvent.KEYCODE_0);
    }

    private void showChannelNum(int digit)
    {
        channelNumText.setVisibility(View.VISIBLE);
        channelNumText.clearAnimation();
        // Appends while input has started and the shown text is not yet four characters (the
        // length of "9999"); otherwise the digit starts a new number. For example, 1, 2, 3, 4
        // shows "1234", and a fifth digit 5 restarts at "5".
        if (String.valueOf(9999).length() != channelNumText.getText().length() && numInputStarted)
        {
            channelNumText.setText(channelNumText.getText() + String.valueOf(digit));
        }
        else
        {
            channelNumText.setText(digit + "");
            numInputStarted = true;
        }
        /** 调整四位数的字间距 */
        if(channelNumText.getText().toString().length()>3)
        {
            channelNumText.setTextScaleX(0.8f);
        }
        else
        {
            channelNumText.setTextScaleX(1f);
        }
        try
        {
            // The parsed value is what NumChangeTimerTask and the animation end look up, so it
            // must follow every change of the shown text.
            pendingChannelNum = Integer.valueOf(channelNumText.getText().toString());
        }
        catch (NullPointerException e)
        {
            Logger2.error(TAG, "", e);
        }
        channelNumBg.setVisibility(View.VISIBLE);
        // Each digit restarts the 1500 ms wait, so the number is committed 1.5 s after the last
        // digit.
        if (numChangeTask != null)
        {
            numChangeTask.cancel();
        }
        numChangeTask = new NumChangeTimerTask();
        numTimer.schedule(numChangeTask, 1500L);
    }

    @Override
    protected void onUserLeaveHint()
    {
        // Leaving through the home key pauses and fully stops the player.
        Logger2.debug(TAG, "onUserLeaveHint");
        if (playerController != null)
        {
            playerController.pause();
            playerController.stop();
        }
    }

    @Override
    public void showBufferTimeout()
    {
        ToastUtil.show(this, R.string.toast_buffering_time_out);
    }

    private AnimationSet buildChannelNumAnimation()
    {
        // Aims the typed number at the playbill's channel-number view. Scale goes to 0.3, the
        // offset is the on-screen distance between the two views with x shortened by 50 px, and
        // alpha fades to 0 over 400 ms. For example, a number at (1500, 200) and a target at (300,
        // 900) move by (-1250, 700).
        int[] location = new int[2];
        channelNumText.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // destination
        ArialBlackTextView destView = (ArialBlackTextView) playBillView.findTypedView(R.id.tv_playbill_channel_num);
        int[] destLocation = new int[2];
        destView.getLocationOnScreen(destLocation);
        int destX = destLocation[0];
        int destY = destLocation[1];
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAni = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f);
        TranslateAnimation translateAni = new TranslateAnimation(0, destX - x - 50, 0, destY - y);
        AlphaAnimation alphaAni = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(scaleAni);
        animationSet.addAnimation(translateAni);
        animationSet.addAnimation(alphaAni);
        animationSet.setDuration(400);
        animationSet.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Digit input is blocked from animation start until the switch at animation end,
                // so a new number cannot change pendingChannelNum mid-flight.
                numChangeEnabled = false;
                fadeChannelNum();
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                hideMainMenu();
                // find channel by num, then play it
                Channel channel = channelSource.getChannelByNum(pendingChannelNum);
                ChannelGroup category = channelSource.getGroupOfChannel(channel);
                ChannelPlayStats.startPlay("数字键");
                channelNumText.setVisibility(View.GONE);
                numChangeEnabled = true;
                // A channel outside the current list makes its group the current group and list,
                // so later up/down steps continue within that group.
                if (!playerController.isInCurrentList(channel))
                {
                    PlayController.currentGroup = category;
                    playerController.channelList = channelSource.getChannelsOf(category);
                }
                playerController.switchChannel(channel);
                // Resets the saved selection index at position 2 of ChannelFragment after the
                // switch.
                ChannelFragment.selectionIndexes[2] = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        return animationSet;
    }

    public void fadeChannelNum()
    {
        // Fades only the number background; the number text runs its own animation. The background
        // becomes GONE when the fade ends.
        AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(400L);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                channelNumBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        channelNumBg.startAnimation(fadeAnimation);
    }

    private void showVolumeToast()
    {
        // Volume and brightness share one toast and layout; each call shows its own label and
        // hides the other before showing the percentage.
        volumeBrightnessText.setText(playerController.getVolume() + "%");
        brightnessText.setVisibility(View.GONE);
        volumeText.setVisibility(View.VISIBLE);
        volumeToast.show();
    }

    private void showBrightnessToast()
    {
        volumeBrightnessText.setText(playerController.getBrightness() + "%");
        volumeText.setVisibility(View.GONE);
        brightnessText.setVisibility(View.VISIBLE);
        volumeToast.show();
    }

    /**
     * Runs on the Timer thread, so it only looks up the channel there and posts all view work to
     * uiHandler. A found channel starts the fly-out animation, whose end performs the switch. An
     * unknown number shows a not-found toast and removes the number. Either way numInputStarted is
     * cleared so the next digit starts a new number.
     */
    private class NumChangeTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            if (channelSource.getChannelByNum(pendingChannelNum) != null)
            {
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        uiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                channelNumText.startAnimation(buildChannelNumAnimation());
                            }
                        });
                    }
                });
            }
            else
            {
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastUtil.show(getApplicationContext(), R.string.channel_not_found, R.drawable.ic_negative);
                        channelNumText.setVisibility(View.GONE);
                        fadeChannelNum();
                    }
                });
            }
            numInputStarted = false;
        }
    }

    @Override
    public void showSettingDialog()
    {
        if (playerController != null)
        {
            // TaskManager decides whether the dialog is displayed. A new DialogTask is registered
            // under SET_TAG only when no record exists or its record points at a different dialog,
            // then the record is activated.
            settingDialog = SettingMenuDialog.show(playerController);
            Task record = TaskManager.find(TaskManager.SET_TAG);
            if (record == null || record.target == null || record.target.get() != settingDialog)
            {
                record = new DialogTask("SettingDialogFragment", this, SettingMenuDialog.show(playerController), TaskManager.SET_TAG, TaskManager.SET_PRIORITY);
                TaskManager.register(record);
            }
            TaskManager.activate(record);
        }
    }

    /**
     * Deactivates the settings-dialog task; onChangeChannel calls it on every channel change.
     */
    public void resetMenuState()
    {
        TaskManager.deactivateByTag(TaskManager.SET_TAG);
    }

    private boolean isMenuVisible()
    {
        return menuFragment != null && !menuFragment.isHidden();
    }

    public static boolean isMenuShowing(LiveVideoActivity activity)
    {
        return activity.isMenuVisible();
    }

    private boolean isSettingShowing()
    {
        return settingDialog != null && settingDialog.isAdded();
    }

    private boolean isExitShowing()
    {
        return exitDialog != null && exitDialog.isAdded();
    }

    private boolean isCleanDialogShowing()
    {
        // CleanChannelFragment.stopped is false while that fragment is running, which counts as a
        // dialog covering the screen.
        return !CleanChannelFragment.stopped;
    }

    public boolean showMainMenu()
    {
        // Created lazily and reused; after restoreState removes a restored menu, a fresh one is
        // built here.
        if (this.menuFragment == null)
        {
            this.menuFragment = MenuFragment.newInstance();
        }
        Task record = TaskManager.find(TaskManager.MENU_TAG);
        // A new FragmentTask with slide-in and slide-out animations is registered when no record
        // exists or the record targets another fragment instance, so TaskManager always drives the
        // current menuFragment.
        if (record == null || record.target == null || record.target.get() != menuFragment)
        {
            record = new FragmentTask("MenuFragment", R.id.fragment_main_menu_container, R.anim.left_in, R.anim.left_out, this, menuFragment, TaskManager.MENU_TAG, TaskManager.MENU_PRIORITY);
            TaskManager.register(record);
        }
        // Hands the entry level to the menu and resets menuSource to 0, so a later plain open uses
        // the default level. The values set before calling here are 1 to 7, chosen by the caller.
        menuFragment.pendingLevel = menuSource;
        menuSource = 0;

        // Returns whether TaskManager displayed the menu; only then is a channel-mode login panel
        // hidden.
        boolean displayed = TaskManager.activate(record);
        if (displayed)
        {
            if (loginInvalidView.isChannelMode())
            {
                loginInvalidView.hidePanel();
            }
        }
        return displayed;
    }

    public MenuFragment getMenuFragment()
    {
        return menuFragment;
    }

    /**
     * Re-arms the offline or next-channel timer and, in channel mode, points the panel at the
     * current channel.
     */
    public void refreshChannelTips()
    {
        refreshOfflineTip();
        if (loginInvalidView.isChannelMode())
        {
            loginInvalidView.onChannelChanged(PlayController.getCurrentChannel());
        }
    }

    public boolean hideMainMenu()
    {
        Logger2.info(TAG, "hideMainMenu");
        boolean hidden = false;
        Task record = TaskManager.find(TaskManager.MENU_TAG);
        // Does nothing when the menu was never registered. Otherwise it reapplies the system UI
        // flags, cancels the menu's auto-hide, moves focus back to the player container and
        // returns whether TaskManager hid the menu; onSingleTapUp uses that result.
        if (record != null)
        {
            applySystemUiFlags();
            MainMenuHider.getInstance(getApplicationContext()).cancelHide();
            playerContainer.requestFocusFromTouch();
            hidden = TaskManager.deactivate(record);
        }
        return hidden;
    }

    private void dismissExitDialog()
    {
        if (isExitShowing())
        {
            exitDialog.dismissAllowingStateLoss();
        }
    }

    private void showExitDialog()
    {
        hideMainMenu();
        // Hides the menu first. OK ends the activity through finish, which then exits the process
        // in onDestroy.
        exitDialog = ExitDialogFragment.getInstance();
        exitDialog.showSafely(getSupportFragmentManager(), "ExitDialogFragment");
        exitDialog.setOkListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        exitDialog.setCancelListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ExitResponse exitResponse = exitDialog.getExitResponse();
                // Cancel acts only when the exit data names a jump target. A group type opens the
                // menu at that category with source 7. The user-defined identifier opens the menu
                // with source 2, only when display type one or three is switched on and that group
                // exists. With no target, nothing here runs.
                if (exitResponse != null && !TextUtils.isEmpty(exitResponse.getCancelBtnJump()))
                {
                    if (!"tvlive_userdefined_identifier".equals(exitResponse.getCancelBtnJump()))
                    {
                        ChannelGroup category = LiveChannelManager.instance.getGroupByType(exitResponse.getCancelBtnJump());
                        if (category != null)
                        {
                            menuSource = 7;
                            ChannelFragment.setPendingCategory(category);
                            showMainMenu();
                        }
                    }
                    else
                    {
                        boolean support = (GlobalSwitchConfig.getInstance(getApplicationContext()).isShowTypeOne() || GlobalSwitchConfig.getInstance(getApplicationContext()).isShowTypeThree());
                        if (support && LiveChannelManager.instance.getGroupByType("tvlive_userdefined_identifier") != null)
                        {
                            menuSource = 2;
                            showMainMenu();
                        }
                    }
                }
            }
        });
    }

    private boolean changeChannelByCode(String channelCode)
    {
        Channel channel = channelSource.getChannelById(channelCode);
        // Up/Down go on from the new channel: the list moves to its group, as for typed digits.
        if (channel != null)
        {
            playerController.locateChannelGroup(channel);
        }
        // The player's own result decides success; only a successful switch dismisses the player
        // dialogs.
        if (!playerController.switchChannel(channel))
        {
            return false;
        }
        // auto dismiss dialog when change channel successfully
        playerController.dismissDialogs();
        return true;
    }

    private boolean changeChannelByName(String name)
    {
        Channel channel = channelSource.getChannelByName(name);
        // Up/Down go on from the new channel: the list moves to its group, as for typed digits.
        if (channel != null)
        {
            playerController.locateChannelGroup(channel);
        }
        if (!playerController.switchChannel(channel))
        {
            return false;
        }
        // auto dismiss dialog when change channel successfully
        playerController.dismissDialogs();
        return true;
    }

    @Override
    public void onOfflineProgram(OfflineProgram offlineProgram)
    {
        // A null program means the current channel is not offline, so only the offline panel is
        // hidden.
        if (offlineProgram == null)
        {
            if (loginInvalidView != null)
            {
                loginInvalidView.hidePanel();
            }
            return;
        }
        // Clears every competing overlay and the pending change banner before the offline panel
        // shows, so the panel is the only thing over the video.
        trackOfflineShow();
        hideLoadingOverlay();
        uiHandler.removeMessages(MSG_HOT_AFTER_CHANGE);
        hideMainMenu();
        hideStreamInvalidLayout();
        // Risk users always get type 3 in place of the program's own type.
        if (RiskManager.getInstance(getApplicationContext()).isRiskUser())
        {
            loginInvalidView.showOffline(offlineProgram.getShowType(), 3, PlayController.getCurrentChannel());
        }
        else
        {
            loginInvalidView.showOffline(offlineProgram.getShowType(), offlineProgram.getType(), PlayController.getCurrentChannel());
        }
        // Arms the automatic jump away from the offline channel; the wait comes from the panel
        // mode inside scheduleOfflineJump.
        scheduleOfflineJump(offlineProgram.getJumpChannelDelayTime());
    }

    @Override
    public void onChannelList(List<Channel> list)
    {
        // The channel-mode panel replaces the invalid-stream layout, gets the list with the
        // current channel selected, and its 150 s auto-switch is armed.
        hideStreamInvalidLayout();
        loginInvalidView.updateChannels(list);
        loginInvalidView.onChangeChannel(PlayController.getCurrentChannel());
        scheduleNextChannelTips();
        hideLoadingOverlay();
    }

    // play callback
    @Override
    public void onChangeChannel(Channel channel, boolean programChange)
    {
        Logger2.debug(TAG, "onChangeChannel");
        // Dropping the pending view log means a channel left within 10 s of starting is not
        // reported as watched.
        uiHandler.removeMessages(MSG_VIEW_LOG);
        // Shows the playbill for the new channel and hides it after 4 s.
        scheduleInfoHide();
        // Program-level work runs only when programChange is true: the hot banner after the
        // configured delay, cancelled auto-switch timers, cleared invalid overlays, the channel's
        // corner ad (or release of the old one) and its bottom ad.
        if (programChange)
        {
            scheduleMessage(MSG_HOT_AFTER_CHANGE, PlayConfigManager.getInstance().getShowHotDelay());
            cancelHideTasks();
            hideStreamInvalid();
            CornerAdManager cornerAds = CornerAdManager.getInstance(getApplication());
            if (cornerAds.hasAdForChannel(channel))
            {
                cornerAds.showAdForChannel(floatAdContainer, channel);
            }
            else
            {
                cornerAds.release();
            }
            showChannelAd(channel);
        }
        Logger2.debug(TAG, "chang hideMainMenu");
        // Every channel change deactivates the settings-dialog task, whatever programChange is.
        resetMenuState();
    }

    private void showChannelAd(Channel channel)
    {
        // show bottom advertisement
        if (channel != null && OfflineProgramManager.instance.getCurrentProgram(channel, this.getApplicationContext()) == null)
        {
            showBottomAd(channel.getAdImage(), channel.getAdImageWidth(), channel.getAdImageHeight());
        }
    }

    private void showBottomAd(String imageUrl, int width, int height)
    {
        // An empty URL hides the image with INVISIBLE, which keeps its layout space. Otherwise the
        // old image is cleared before sizing, so it never shows at the new size while the new one
        // loads.
        if (TextUtils.isEmpty(imageUrl))
        {
            shoppingImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            shoppingImage.setVisibility(View.VISIBLE);
            shoppingImage.setImageDrawable(null);
            applyAdLayout(width, height);
            ImageLoader.load(this, shoppingImage, imageUrl);
        }
    }

    private void trackOfflineShow()
    {
        // Builds the label as the channel id plus "_inject" and "_import" flags of 0 or 1, for
        // example "<id>_inject1_import0"; it uses the current channel's id.
        StringBuffer buffer = new StringBuffer(PlayController.getCurrentChannel().getId());
        buffer.append("_inject" + (UgcChannelManager.getInstance(getApplicationContext()).hasInjected() ? 1 : 0));
        buffer.append("_import" + (UgcDataManager.getInstance(getApplicationContext()).hasImported() ? 1 : 0));
        Logger2.debug(TAG, "trackOfflineShow:" + buffer.toString());
        Analytics.onEvent(getApplicationContext(), "offline_image_show", buffer.toString());
    }

    private void applyAdLayout(int width, int height)
    {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Sizes at or below WRAP_CONTENT (-2) keep wrap_content; larger values, including
        // MATCH_PARENT (-1), are taken as given.
        int adWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width > adWidth)
        {
            adWidth = width;
        }
        if (height > adHeight)
        {
            adHeight = height;
        }
        try
        {
            Logger2.debug(TAG, "Channel bottom advertisement width: " + width);
            Logger2.debug(TAG, "Channel bottom advertisement height: " + height);
            // adapt to screen size
            float heightRatio = ScaleManager.getInstance().getScreenHeight() / 1080f;
            float widthRatio = ScaleManager.getInstance().getScreenWidth() / 1920f;
            //do not change if match_parent or wrap_content
            if (adWidth != ViewGroup.LayoutParams.MATCH_PARENT && adWidth != ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                adWidth = (int) (adWidth * widthRatio);
            }
            if (adHeight != ViewGroup.LayoutParams.MATCH_PARENT && adHeight != ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                adHeight = (int) (adHeight * heightRatio);
            }
            params.width = adWidth;
            params.height = adHeight;
        }
        catch (NumberFormatException e)
        {
            Logger2.error(TAG, "", e);
        }
        shoppingImage.setLayoutParams(params);
    }

    @Override
    public void onBufferProgress(int percent)
    {
    }

    @Override
    public void onSpeedUpdate(final int speed)
    {
    }

    @Override
    public void onPlayBuffering()
    {
        // Clears invalid-stream state and timers, marks BUFFERING and shows the loading overlay
        // before starting the network probe, so a probe error can find the state it needs.
        hideStreamInvalid();
        cancelHideTasks();
        videoInfo.j = VideoInfo.b_2.BUFFERING;
        stateText.setVisibility(View.GONE);
        showLoadingOverlay();
        checkNetworkError();
    }

    @Override
    public void onPlayStart()
    {
        // Each successful start rotates the right-side ad.
        RightAdManager.getInstance(getApplicationContext()).showNext();

        // The login tip is checked once per process, on the first successful start.
        if (firstShow)
        {
            uiHandler.sendEmptyMessage(MSG_LOGIN_TIP);
            firstShow = false;
        }
        // Playback started, so a pending change banner is dropped.
        uiHandler.removeMessages(MSG_HOT_AFTER_CHANGE);
        videoInfo.j = VideoInfo.b_2.PLAYING;
        hideLoadingOverlay();
        streamInvalidLayout.setVisibility(View.GONE);
        // The channel is reported as watched only after it has played for 10 * 1000 = 10000 ms; a
        // channel change before then removes this message.
        uiHandler.sendEmptyMessageDelayed(MSG_VIEW_LOG, 10 * 1000);
        // show tips
        int playerState = playerController.playState;
        // playState 2 is labelled time-shift and 1 first-watch; 0 hides the label, matching the
        // BACK handling that leaves any non-zero mode.
        if (playerState == 2)
        {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(getResources().getString(R.string.time_shift_now));
        }
        else if (playerState == 1)
        {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(getResources().getString(R.string.first_watch_now));
        }
        else
        {
            stateText.setVisibility(View.GONE);
        }
        // A successful start ends any network-error state and resets the countdown wording to the
        // first try.
        networkErrorLayout.setVisibility(View.GONE);
        reloadFirstTry = true;
        networkErrorShown = false;
    }

    @Override
    public void onStopPlay()
    {
        Logger2.debug(TAG, "onStopPlay");
        videoInfo.j = VideoInfo.b_2.STOPPED;
        stateText.setVisibility(View.GONE);
    }

    /**
     * networkErrorShown is true while the error layout and reload countdown are up;
     * changeChannelByStep and onPlayStart clear it. networkCheckRunning lets only one probe run at
     * a time and is cleared when the probe's result is handled.
     */
    private volatile boolean networkErrorShown = false;
    private volatile boolean networkCheckRunning = false;

    private void checkNetworkError()
    {
        // avoid error show twice
        if (NetworkUtil.isConnected(getApplicationContext()) && !networkCheckRunning)
        {
            networkCheckRunning = true;
            NetworkUtil.check(new NetworkCallback()
            {
                @Override
                public void onError()
                {
                    uiHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log.e(TAG,"onNetworkError ==========");
                            networkCheckRunning = false;
                            // If playback recovered during the wait, the error is logged only.
                            // Otherwise the error layout shows, playback stops and the reload
                            // countdown starts.
                            if (videoInfo.j == VideoInfo.b_2.PLAYING)
                            {
                                Logger2.debug(TAG, "check network error, but still playing");
                            }
                            else
                            {
                                networkErrorShown = true;
                                hideLoadingOverlay();
                                cancelHideTasks();
                                playerController.stopPlayback();
                                networkErrorLayout.setVisibility(View.VISIBLE);
                                showNetworkReload();
                            }
                        }
                    }, 3000L);
                }

                @Override
                public void onSuccess()
                {
                    uiHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log.e(TAG,"onNetworkSuccess ==========");
                            networkCheckRunning = false;
                            networkErrorLayout.setVisibility(View.GONE);
                        }
                    }, 3000L);
                }
            });
        }
    }

    /**
     * reloadFirstTry picks the countdown wording: true for the first attempt, false after a
     * countdown has finished, and true again after a successful start or a manual switch.
     */
    private boolean reloadFirstTry = true;
    private FrameLayout reloadingLayout;
    private CountdownView countdownView;
    private TextView reloadText;

    private void showNetworkReload()
    {
        // Shows the countdown and hides the reloading view. When the count ends, the text changes
        // to reloading and playback restarts; if that fails again, the probe shows the error and
        // the countdown runs with the second-try wording.
        reloadingLayout.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.startCountdown(new CountdownView.CountdownListener()
        {
            @Override
            public void onTick(int count)
            {
                reloadText.setText(getString(reloadFirstTry ? R.string.network_will_reload : R.string.network_will_reload_again, String.valueOf(count)));
            }

            @Override
            public void onFinish()
            {
                reloadFirstTry = false;
                countdownView.setVisibility(View.GONE);
                reloadingLayout.setVisibility(View.VISIBLE);
                reloadText.setText(R.string.network_reloading);
                playerController.startPlayback();
            }
        });
    }

    @Override
    public void onBufferStart()
    {
        Logger2.debug(TAG, "onBufferStart");
        // Mid-stream buffering marks BUFFERING, shows the overlay and probes the network, like
        // onPlayBuffering.
        videoInfo.j = VideoInfo.b_2.BUFFERING;
        playingFlag = false;
        showLoadingOverlay();
        checkNetworkError();
    }

    @Override
    public void onBufferEnd()
    {
        Logger2.debug(TAG, "onBufferEnd");
        videoInfo.j = VideoInfo.b_2.PLAYING;
        playingFlag = true;
        hideLoadingOverlay();
    }

    private void scheduleInfoHide()
    {
        // Removes any pending hide first, so each call keeps the playbill up for a full 4000 ms
        // from the latest change.
        uiHandler.removeMessages(MSG_INFO_HIDE);
        updateChannelInfo();
        uiHandler.sendEmptyMessageDelayed(MSG_INFO_HIDE, 4000L);
    }

    private void updateChannelInfo()
    {
        Channel channel = PlayController.getCurrentChannel();
        if (channel != null)
        {
            playBillView.setChannel(channel.getName(), channel.getNum());
            Program program = ProgramManager.instance.getProgram(channel.getId());
            // Stays null when the channel has no program data, and the playbill is given null
            // content.
            ProgramContent[] playbill = null;
            if (program != null)
            {
                playbill = program.getRecentProgramContent();
            }
            playBillView.setPlayBill(playbill);
            playBillView.setExpanded(false);
            playBillView.setFavorite(FavoriteManager.instance.isFavorite(channel));
            playBillView.show();
        }
    }

    private void showLoadingOverlay()
    {
        Channel channel = PlayController.getCurrentChannel();
        String info = "";
        if (channel != null)
        {
            // Text is the channel number, two spaces, then the name, or empty when no channel is
            // current.
            info = channel.getNum() + "  " + channel.getName();
        }
        channelInfoText.setText(info);
        // The speed controller starts only when the overlay is hidden, so repeated calls during
        // buffering do not restart it.
        if (!isLoadingShown())
        {
            loadingController.start();
            loadProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingOverlay()
    {
        if (isLoadingShown())
        {
            loadingController.stop();
            channelInfoText.setText("");
            loadSpeedText.setText("");
            loadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay's visibility is the only record of whether loading is shown, so the show and
     * hide calls always pair.
     */
    private boolean isLoadingShown()
    {
        return loadProgressLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showStreamInvalid(String workingDirectory)
    {
        Logger2.info(TAG, "showStreamInvalid");
        Analytics.trackStreamInvalid(getApplicationContext(), PlayController.getCurrentChannel());
        // A channel with a VIP stream and no active equity shows the login panel, pointed at the
        // channel found by getChannelHd. Every other invalid stream shows the invalid layout with
        // the image from workingDirectory (with a default drawable), the channel number and name,
        // and the hot banner after 5000 ms.
        if (PlayController.getCurrentChannel() != null && PlayController.getCurrentChannel().getHasVipStream() && !LoginManager.getInstance().isEquityActive())
        {
            loginInvalidView.showInvalidState();
            loginInvalidView.onStreamInvalid(channelSource.getChannelById(PlayController.getCurrentChannel().getChannelHd()));
        }
        else
        {
            nextChannelTips.setVisibility(View.VISIBLE);
            streamInvalidLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(this, streamInvalidImage, workingDirectory, R.drawable.bg_streams_invalid_default);
            streamInvalidText.setText(PlayController.getCurrentChannel() == null ? "" : PlayController.getCurrentChannel().getNum() + " " + PlayController.getCurrentChannel().getName());
            scheduleMessage(MSG_HOT_AFTER_INVALID, 5000L);
        }
        // Both branches arm the auto-switch for their mode and hide loading, since the failed
        // stream will not finish buffering.
        scheduleNextChannelTips();
        hideLoadingOverlay();
    }

    public void hideStreamInvalid()
    {
        // Hides both invalid-stream panels and cancels their auto-switch, so a recovered channel
        // is not switched away.
        Logger2.info(TAG, "hideStreamInvalid");
        loginInvalidView.hidePanel();
        hideStreamInvalidLayout();
        cancelInvalidAutoChange();
    }

    private void hideStreamInvalidLayout()
    {
        nextChannelTips.setVisibility(View.GONE);
        streamInvalidLayout.setVisibility(View.GONE);
    }

    @Override
    public void showStreamLimited(String source)
    {
        Logger2.info(TAG, "showStreamLimited");
        StreamLimitChecker checker = StreamLimitChecker.getInstance(getApplicationContext());
        // The checker's style picks the black or white fallback drawable; a null checker gives
        // white. The text stays empty, unlike the invalid-stream layout.
        int drawableId = checker != null && checker.isBlackStyle() ? R.drawable.stream_limit_black : R.drawable.stream_limit_white;

        nextChannelTips.setVisibility(View.VISIBLE);
        streamInvalidLayout.setVisibility(View.VISIBLE);
        ImageLoader.load(this, streamInvalidImage, source, drawableId);
        streamInvalidText.setText("");
        scheduleNextChannelTips();
        hideLoadingOverlay();
    }

    @Override
    public void showFetchStreamFail()
    {
        ToastUtil.show(getApplicationContext(), R.string.fetch_stream_fail_tip);
    }

    private void scheduleNextChannelTips()
    {
        // In channel mode the next channel plays after 150000 ms (2.5 min). With the invalid
        // layout visible, the tip says 30 and the switch follows after 30000 ms. Otherwise nothing
        // is armed. The switch itself waits for canShowMenu in the handler.
        if (loginInvalidView.isChannelMode())
        {
            uiHandler.removeMessages(MSG_INVALID_BACK);
            uiHandler.sendEmptyMessageDelayed(MSG_INVALID_BACK, 150000L);
        }
        else if (streamInvalidLayout.getVisibility() == View.VISIBLE)
        {
            uiHandler.removeMessages(MSG_INVALID_BACK);
            nextChannelTipsText.setText(getString(R.string.next_channel_tips, Long.valueOf(30L)));
            uiHandler.sendEmptyMessageDelayed(MSG_INVALID_BACK, 30000L);
        }
    }

    private void scheduleOfflineJump(long delay)
    {
        // Does nothing unless the offline panel is up. The wait is 150000 ms in channel mode and
        // 30000 ms otherwise, and the tip shows it in seconds, for example 30000 / 1000 = 30.
        if (loginInvalidView.isOffline())
        {
            uiHandler.removeMessages(MSG_OFFLINE_JUMP);
            long jumpDelay;
            if (loginInvalidView.isChannelMode())
            {
                jumpDelay = 150000L;
            }
            else
            {
                jumpDelay = 30000L;
            }
            nextChannelTipsText.setText(getString(R.string.next_channel_tips, Long.valueOf(jumpDelay / 1000L)));
            uiHandler.sendEmptyMessageDelayed(MSG_OFFLINE_JUMP, jumpDelay);
        }
    }

    private void cancelInvalidAutoChange()
    {
        uiHandler.removeMessages(MSG_INVALID_BACK);
    }

    private void cancelNextChannelTips()
    {
        uiHandler.removeMessages(MSG_OFFLINE_JUMP);
    }

    /**
     * Cancels both auto-switch timers; dispatchTouchEvent and dispatchKeyEvent call it on every
     * input, so user activity postpones any automatic switch.
     */
    public void cancelHideTasks()
    {
        cancelInvalidAutoChange();
        cancelNextChannelTips();
    }

    /**
     * Called by the exit-prompt menu when it hides. The custom channels are a panel of that menu
     * on this screen (they hide with it), so the screen has no overlay of its own to hide.
     */
    public void hideCustomChannel()
    {
    }

    public void refreshOfflineTip()
    {
        // The offline jump is re-armed only when the current channel still has an offline program;
        // otherwise the next-channel tips are re-armed.
        if (loginInvalidView.isOffline())
        {
            OfflineProgram program = OfflineProgramManager.instance.getCurrentProgram(PlayController.getCurrentChannel(), this);
            if (program != null)
            {
                scheduleOfflineJump(program.getJumpChannelDelayTime());
            }
        }
        else
        {
            scheduleNextChannelTips();
        }
    }

    public boolean canShowMenu()
    {
        // True only when no menu, settings, exit or clean-channel dialog covers the video; the
        // auto-switch messages also require it.
        return !isMenuVisible() && !isSettingShowing() && !isExitShowing() && !isCleanDialogShowing();
    }

    @SuppressLint("HandlerLeak")
    private void createHandler()
    {
        // Built with no Looper on the main thread in onCreate, so it runs on the main looper. As
        // an anonymous inner class it holds the activity, which the SuppressLint silences;
        // onDestroy removes only the push runnable.
        uiHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_HOT_AFTER_INVALID:
                        // The argument passed to show is 2 for the banner after an invalid stream
                        // and 1 after a channel change.
                        AdBannerManager.getInstance().show(hotContainer, 2);
                        break;
                    case MSG_HOT_AFTER_CHANGE:
                        AdBannerManager.getInstance().show(hotContainer, 1);
                        break;
                    case MSG_LOGIN_TIP:
                        checkLoginTip();
                        break;
                    case MSG_INFO_HIDE:
                        playBillView.hide();
                        break;
                    case MSG_VIEW_LOG:
                        // Sent 10 s after playback starts. It reports the live view, then counts a
                        // play for the category: fixed labels for the favorite and frequent
                        // groups, otherwise the channel's group name; an empty name is not
                        // reported.
                        Channel channel = PlayController.getCurrentChannel();
                        if (channel != null)
                        {
                            Logger2.info(TAG, "track live :" + channel.getName());
                            Analytics.trackLive(getApplicationContext(), ChannelPlayStats.channelPlaySource, channel);
                            // play times
                            String categoryname = "";
                            if (PlayController.isInFavoriteGroup())
                            {
                                categoryname = "收藏频道";
                            }
                            else if (PlayController.isFrequentMode())
                            {
                                categoryname = "常看频道";
                            }
                            else
                            {
                                ChannelGroup category = channelSource.getGroupOfChannel(channel);
                                if (category != null)
                                {
                                    categoryname = category.getName();
                                }
                            }
                            Logger2.info(TAG, "categoryname:" + categoryname);
                            if (!TextUtils.isEmpty(categoryname))
                            {
                                Analytics.onEvent(getApplicationContext(), "category_play_times", categoryname);
                            }
                        }
                        break;
                    case MSG_INVALID_BACK:
                        // The auto-switch runs only when nothing covers the screen; otherwise the
                        // message is dropped, and the next input re-arms it through
                        // refreshOfflineTip.
                        if (canShowMenu())
                        {
                            ChannelPlayStats.startPlay("源失效下一个");
                            playerController.switchByOffset(STEP_NEXT_CHANNEL);
                        }
                        break;
                    case MSG_OFFLINE_JUMP:
                        if (canShowMenu())
                        {
                            autoChangeChannel();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void autoChangeChannel()
    {
        // Jumps to the channel the offline program names; with no program or an empty code, steps
        // to the next channel.
        OfflineProgram offline = OfflineProgramManager.instance.getCurrentProgram(PlayController.getCurrentChannel(), this);
        if (offline != null && !TextUtils.isEmpty(offline.getJumpChannelCode()))
        {
            ChannelPlayStats.startPlay("下线指定频道");
            changeChannelByCode(offline.getJumpChannelCode());
        }
        else
        {
            ChannelPlayStats.startPlay("下线下一个");
            changeChannelByStep(STEP_NEXT_CHANNEL);
        }
    }

    private void showNoNetworkDialog()
    {
        // One dialog instance is reused. When it closes while still disconnected the activity
        // finishes; when connected, checkLoginTipState may restart playback. It is shown only when
        // not already visible.
        if (noNetworkDialog == null)
        {
            noNetworkDialog = new NoNetworkDialogFragment();
            noNetworkDialog.setStateListener(new DialogStateListener()
            {
                @Override
                public void onDialogClosed()
                {
                    if (!NetworkUtil.isConnected(getApplicationContext()))
                    {
                        finish();
                    }
                    else
                    {
                        checkLoginTipState();
                    }
                }
            });
        }
        if (!noNetworkDialog.isVisible())
        {
            noNetworkDialog.showSafely(getSupportFragmentManager(), "NoNetworkDialogFragment");
        }
    }

    /**
     * Entry level for the next showMainMenu, which reads it and resets it to 0.
     */
    public int menuSource = 0;

    private void reloadAfterError()
    {
        // Only acts while the offline panel is up: shows the channel's bottom ad and runs
        // checkLoginTipState, which may restart playback.
        if (loginInvalidView.isOffline())
        {
            showChannelAd(PlayController.getCurrentChannel());
            checkLoginTipState();
        }
    }

    private void fixUserChannel()
    {
        // Only a current custom channel needs fixing after custom-channel data changes. A channel
        // of the same name in the new user-defined list becomes the current channel without a
        // switch. Otherwise favorites or frequent mode play the first channel of the current list,
        // and any other case plays the first channel overall and moves the group and list to it.
        Channel currentChannel = PlayController.getCurrentChannel();
        if (!ChannelUtils.isCustomChannel(currentChannel))
        {
            return;
        }
        ChannelGroup categoryUserDefined = channelSource.getGroupByType("tvlive_userdefined_identifier");
        List<Channel> channelList = channelSource.getChannelsOf(categoryUserDefined);
        boolean isChannelListNotEmpty = categoryUserDefined != null && channelList != null && channelList.size() != 0;
        if (isChannelListNotEmpty)
        {
            for (Channel channel : channelList)
            {
                if (!TextUtils.isEmpty(channel.getName()) && channel.getName().equals(currentChannel.getName()))
                {
                    PlayController.setCurrentChannel(channel);
                    return;
                }
            }
        }
        if (PlayController.isInFavoriteGroup() || PlayController.isFrequentMode())
        {
            if (playerController.channelList != null && playerController.channelList.size() > 0)
            {
                ChannelPlayStats.startPlay("自建刷新");
                playerController.switchChannel((Channel) playerController.channelList.get(0));
                return;
            }
        }

        Channel defaultChannel = channelSource.getFirstChannel();
        ChannelPlayStats.startPlay("自建刷新");
        ChannelGroup category = channelSource.getGroupOfChannel(defaultChannel);
        PlayController.currentGroup = category;
        playerController.channelList = channelSource.getChannelsOf(category);
        playerController.switchChannel(defaultChannel);
    }

    private void showCheckNetworkDialog()
    {
        // Hides the menu and loading before asking, since playback waits for the answer. Confirm
        // plays the boot channel when none is current, then starts playback; cancel ends the
        // activity.
        hideMainMenu();
        hideLoadingOverlay();
        CheckNetworkDialogFragment fragment = CheckNetworkDialogFragment.getInstance();
        fragment.setListener(new NetworkCheckListener()
        {
            @Override
            public void onConfirm()
            {
                Analytics.trackCheckNetworkContinue(getApplicationContext());
                if (PlayController.getCurrentChannel() == null)
                {
                    playerController.playBootChannel(getIntent());
                }
                showLoadingOverlay();
                playerController.startPlayback();
            }

            @Override
            public void onCancel()
            {
                Analytics.trackCheckNetworkExit(getApplicationContext());
                finish();
            }
        });
        fragment.showSafely(getSupportFragmentManager(), "CheckNetworkDialogFragment");
    }

    public void checkLoginTipState()
    {
        // Starts playback (and shows the bottom ad) only when nothing gates it: not on mobile
        // data, clean-channel fragment stopped, no device check running, and no drainage ad or
        // event dialog showing. Otherwise a later dialog callback starts playback.
        if (!NetworkUtil.isMobileData(getApplicationContext()) && CleanChannelFragment.stopped && !DeviceManager.getInstance().isChecking() && !AdManager.instance.isDrainageShowing() && !EventManager.getInstance().isShowing())
        {
            showChannelAd(PlayController.getCurrentChannel());
            playerController.startPlayback();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static entry that runs initBackgroundData for the given activity.
     */
    public static void startBackgroundTask(LiveVideoActivity activity)
    {
        activity.initBackgroundData();
    }

    private void initBackgroundData()
    {
        // Runs the statistics reports off the main thread. UGC channels and sources load before
        // the UGC report, and decoder statistics are sent only when the decoder type is 1.
        new SafeAsyncTask2<Object>()
        {
            @Override
            public Object doInBackgroundSafely()
            {
                return compute();
            }

            protected Void compute()
            {
                Context context = getApplicationContext();
                Analytics.reportDeviceStats(context);
                Analytics.reportNetworkStats(context);
                Analytics.reportDisplayStats(context);
                Analytics.reportAppStats(context);
                Analytics.reportUserStats(context);
                Analytics.reportChannelStats(context);
                Analytics.reportSettingStats(context);
                UgcDataManager.getInstance(getApplicationContext()).loadChannels();
                UgcDataManager.getInstance(getApplicationContext()).loadSources();
                Analytics.reportUgcStats(context);
                if (1 == playerController.getDecoderType())
                {
                    Analytics.reportDecoderStats(context);
                }
                Analytics.reportPluginStats(context);
                return null;
            }
        }.execute();
    }

    private void emptyHook() { }

    private void applySystemUiFlags()
    {
        // Only the one market channel named here hides the system bars. API 19 and up use
        // immersive sticky mode, API 16 and up hide navigation and status bars, and API 14 and up
        // hide navigation only. Non-sticky hide-navigation flags are cleared by the system on user
        // input, which is why hideMainMenu reapplies them.
        if ("kaiboer_tablet".equals(AppConfig.getMarketChannel()))
        {
            try
            {
                View decorView = getWindow().getDecorView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
            catch (Exception e)
            {
                Logger2.error(TAG, "", e);
            }
        }
    }

    public VideoInfo getVideoInfo()
    {
        return videoInfo;
    }

    /**
     * Set false when buffering starts and true when it ends.
     */
    private boolean playingFlag;

    /**
     * Lets the SDK read playback state. It holds the activity weakly, so a registered provider
     * does not keep a destroyed screen alive.
     */
    public static final class VideoInfoProvider implements com.torvizo.sdk.video.a_2
    {
        WeakReference<LiveVideoActivity> activityRef;

        public VideoInfoProvider(LiveVideoActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public VideoInfo a()
        {
            // Fills the shared videoInfo with the current channel's name, icon and id. It returns
            // null when the activity is gone or no channel is current, so callers see no
            // half-filled info.
            VideoInfo info = null;
            if (activityRef != null && activityRef.get() != null)
            {
                info = activityRef.get().getVideoInfo();
                Channel channel = PlayController.getCurrentChannel();
                if (channel != null && info != null)
                {
                    info.c = channel.getName();
                    info.d = channel.getIcon();
                    info.i = channel.getId();
                }
                else
                {
                    info = null;
                }
            }
            return info;
        }

        @Override
        public void b()
        {
        }

        @Override
        public void c()
        {
        }

        @Override
        public void a(int progress)
        {
        }

        @Override
        public void b(int progress)
        {
        }

        @Override
        public void c(int progress)
        {
        }

        @Override
        public void a(VideoInfo.a_2 stateChangedListener)
        {
        }
    }

    private void registerVideoInfoProvider()
    {
        // Registered once per instance from onCreate.
        com.torvizo.sdk.a_2.a(new VideoInfoProvider(LiveVideoActivity.this));
    }

    private static final String TAG_SCREEN = "LiveVideoActivity";
    private PowerManager.WakeLock wakeLock = null;

    private void keepScreenOn()
    {
        Logger2.debug(TAG_SCREEN, "keepScreenOn");
        try
        {
            // The lock is created once and reused. Being non-counted, any number of acquires from
            // repeated onResume calls needs a single release, which cancelKeepScreenOn gives.
            // Failures are logged and ignored.
            if (wakeLock == null)
            {
                PowerManager pm = ((PowerManager) getSystemService(Context.POWER_SERVICE));
                this.wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), TAG_SCREEN);
            }
            if (wakeLock != null)
            {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            }
        }
        catch (Exception e)
        {
            Logger2.error(TAG_SCREEN, "keepScreenOn", e);
        }
    }

    private void cancelKeepScreenOn()
    {
        Logger2.debug(TAG_SCREEN, "cancelKeepScreenOn");
        try
        {
            // Releases the non-counted lock taken in onResume; errors are logged only.
            if (wakeLock != null)
            {
                wakeLock.release();
            }
        }
        catch (Exception e)
        {
            Logger2.error(TAG_SCREEN, "cancelKeepScreenOn", e);
        }
    }


    /**
     * Opens the menu at the item that MENU_ID names ("7-101": the products, coupon taken), as the
     * newer screen's SHOW_MENU receiver does; MenuFragment.applyPendingFocus picks the item.
     */
    private class ShowMenuReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing or empty id is ignored. The id is split on "-", so "7-101" gives ["7",
            // "101"] as pendingTargets. The menu is created here when needed so the targets are
            // set before showMainMenu opens it.
            String menuId = intent.getStringExtra("com.ralredor.base.param.MENU_ID");
            if (TextUtils.isEmpty(menuId))
            {
                return;
            }
            if (menuFragment == null)
            {
                menuFragment = MenuFragment.newInstance();
            }
            menuFragment.pendingTargets = menuId.split("-");
            showMainMenu();
        }
    }

    private class HideMainMenuReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Hides the menu only for the exact HIDE_MAIN_MENU action.
            String action = intent.getAction();
            if ("com.ralredor.base.action.HIDE_MAIN_MENU".equals(action))
            {
                hideMainMenu();
            }
        }
    }

    private class HomeKeyReceiver extends BroadcastReceiver
    {
        String systemReason = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
            {
                // Only CLOSE_SYSTEM_DIALOGS with reason "homekey" is counted; other reasons are
                // ignored.
                String reason = intent.getStringExtra(systemReason);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY))
                {
                    Analytics.onCountEvent(LiveVideoActivity.this, "home_key_pressed");
                }
            }
        }
    }

    private class PlayerActionReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Every voice action first closes the exit dialog and the menu so the result is
            // visible.
            if ("ACTION_PLAYER".equals(intent.getAction()))
            {
                dismissExitDialog();
                hideMainMenu();
                String actionName = intent.getStringExtra("ACTION_NAME");
                if ("ACTION_CHANGE_CHANNEL".equals(actionName))
                {
                    String channelNum = intent.getStringExtra("CHANGE_CHANNEL_NUM");
                    ChannelPlayStats.startPlay("语音数字");
                    // A spoken number goes through showChannelNum like typed digits, so it is
                    // committed after the same 1.5 s wait; for example "25" with no input started
                    // shows "25".
                    showChannelNum(Integer.parseInt(channelNum));
                }
                else if ("ACTION_NEXT_CHANNEL".equals(actionName))
                {
                    ChannelPlayStats.startPlay("语音上下键");
                    playerController.switchByOffset(1);
                }
                else if ("ACTION_PRE_CHANNEL".equals(actionName))
                {
                    ChannelPlayStats.startPlay("语音上下键");
                    playerController.switchByOffset(-1);
                }
                else if ("ACTION_PLAY_CHANNEL_ID".equals(actionName))
                {
                    String channelId = intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY");
                    // Empty ids and names are ignored; the rest go through changeChannelByCode or
                    // changeChannelByName, which move the list to the channel's group first.
                    if (!TextUtils.isEmpty(channelId))
                    {
                        ChannelPlayStats.startPlay("语音id");
                        changeChannelByCode(channelId);
                    }
                }
                else if ("ACTION_PLAY_CHANNEL_NAME".equals(actionName))
                {
                    String channelName = intent.getStringExtra("CHANGE_CHANNEL_NAME");
                    if (!TextUtils.isEmpty(channelName))
                    {
                        ChannelPlayStats.startPlay("语音名称");
                        changeChannelByName(channelName);
                    }
                }
            }
        }
    }

    private class PlayChannelReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Channel pendingChannel = null;
            // Any other action only clears the refresh-HD flag.
            if (intent != null && "com.ralredor.base.action.PLAY_CHANNEL".equals(intent.getAction()))
            {
                Logger2.error(TAG, "play receiver");
                if (menuFragment != null)
                {
                    menuFragment.refreshChildMenu();
                }
                Channel targetChannel;
                // With the refresh-HD flag, the target is the HD counterpart of the current
                // channel, or the first group's first channel when none is found.
                if (OfficialDataSource.isRefreshPlayHd())
                {
                    if (PlayController.getCurrentChannel() != null)
                    {
                        targetChannel = channelSource.getChannelById(PlayController.getCurrentChannel().getChannelHd());
                    }
                    else
                    {
                        targetChannel = null;
                    }
                    if (targetChannel == null)
                    {
                        targetChannel = channelSource.getFirstGroupChannel();
                    }
                }
                else
                {
                    targetChannel = null;
                }
                // A pending jump saved in LoginStateHolder is looked up again by id, so it refers
                // to the channel object in the freshly loaded data; it becomes the target when no
                // HD target was chosen.
                Object pendingJump = LoginStateHolder.getPendingJump();
                if (pendingJump != null && pendingJump instanceof Channel)
                {
                    Channel jumpChannel = (Channel) pendingJump;
                    pendingChannel = channelSource.getChannelById(jumpChannel.getId());
                }
                if (targetChannel == null)
                {
                    targetChannel = pendingChannel;
                }
                boolean switched;
                // A different target moves the group and list to it and switches. Otherwise the
                // current channel replays and checkLoginTipState may start playback.
                if (targetChannel != null && !targetChannel.equals(PlayController.getCurrentChannel()))
                {
                    ChannelGroup category = channelSource.getGroupOfChannel(targetChannel);
                    PlayController.currentGroup = category;
                    playerController.channelList = channelSource.getChannelsOf(category);
                    playerController.switchChannel(targetChannel);
                    switched = true;
                }
                else
                {
                    switched = false;
                }
                if (!switched)
                {
                    playerController.replayChannel();
                    checkLoginTipState();
                }
                // The HD flag is cleared after use, so it applies to one broadcast only.
                OfficialDataSource.setRefreshPlayHd(false);
                // After the switch the menu opens: at the pending channel (source 5); else at the
                // gqty group when it has channels (3); else at the good category when it exists
                // (4). The last two only open when the menu is hidden.
                if (pendingChannel != null)
                {
                    ChannelFragment.setPendingChannel(pendingChannel);
                    menuSource = 5;
                    showMainMenu();
                }
                else
                {
                    List<Channel> list = channelSource.getChannelsOf(channelSource.getGroupByType("gqty"));
                    if (!isMenuVisible() && list != null && !list.isEmpty())
                    {
                        menuSource = 3;
                        showMainMenu();
                    }
                    else
                    {
                        ChannelGroup category = channelSource.getGroupByType(CategoryUtils.GOOD_CATEGORY_IDENTIFIER);
                        if (!isMenuVisible() && category != null)
                        {
                            menuSource = 4;
                            showMainMenu();
                        }
                    }
                }
            }
            else
            {
                OfficialDataSource.setRefreshPlayHd(false);
            }
        }
    }

    private class RefreshMenuReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Refreshes the menu's child list only when the menu exists.
            if (intent != null && "com.ralredor.base.action.REFRESH_MENU".equals(intent.getAction())
                    && menuFragment != null)
            {
                menuFragment.refreshChildMenu();
            }
        }
    }

    private class UpdateChannelDataReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "com.ralredor.base.action.UPDATE_CHANNEL_DATA".equals(intent.getAction()))
            {
                Logger2.error(TAG, "update receiver");
                UgcSettings.load(getApplicationContext());
                if (menuFragment != null)
                {
                    Logger2.debug(TAG, "refresh");
                    menuFragment.refreshChildMenu();
                }
                // After new channel data, a player that has not started stops and plays the boot
                // channel again. A started player gets the intent and stops, and the bottom ad is
                // refreshed. checkLoginTipState then restarts playback when nothing gates it.
                loadSpeedText.setText("");
                if (!playerController.isStarted())
                {
                    playerController.stopPlayback();
                    playerController.playBootChannel(getIntent());
                }
                else
                {
                    playerController.onNewIntent(getIntent());
                    Channel channel = PlayController.getCurrentChannel();
                    playerController.stopPlayback();
                    showChannelAd(channel);
                }
                checkLoginTipState();
            }
        }
    }

    private class RefreshFrequentChannelReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                Logger2.debug("FrequentChannelManager", "RefreshFrequentChannelReceiver");
                // Refreshes the frequent channels only when the menu and its main menu fragment
                // exist.
                if (menuFragment != null && menuFragment.mainMenuFragment != null)
                {
                    menuFragment.mainMenuFragment.refreshFrequentChannels();
                }
            }
        }
    }

    private class CustomChannelReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                // Both extras default to -1 when missing. Result 0 shows the import tip unless
                // type is 3. Results 1 and 2 update the menu and current channel, and other
                // results do nothing more; every case ends with a UGC data refresh.
                int result = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", -1);
                int type = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
                switch (result)
                {
                    case 0:
                        if (type != 3)
                        {
                            UgcChannelDialogs.showImportTip(getSupportFragmentManager());
                        }
                        break;
                    case 1:
                    case 2:
                        // The menu is refreshed in place once per process, when the custom
                        // category is showing and the menu is not animating; any other time the
                        // menu is hidden.
                        if (menuFragment != null && !menuFragment.isAnimating()
                                && menuFragment.mainMenuFragment != null && menuFragment.mainMenuFragment.isCustomCategoryShown()
                                && allowMenuAd)
                        {
                            allowMenuAd = false;
                            menuFragment.refreshChildMenu();
                        }
                        else
                        {
                            hideMainMenu();
                        }
                        fixUserChannel();
                        // Types other than -1 and 3 show a result dialog; after it completes, the
                        // screen reloads and the menu reopens with source 1. The break skips the
                        // direct reload below, which runs only for types -1 and 3.
                        if (type != -1 && type != 3)
                        {
                            UgcDataManager.Callback callback = new UgcDataManager.Callback()
                            {
                                @Override
                                public void onComplete()
                                {
                                    uiHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            reloadAfterError();
                                            ChannelFragment.selectionIndexes[2] = 0;
                                            menuSource = 1;
                                            showMainMenu();
                                        }
                                    });
                                }
                            };
                            UgcChannelDialogs.showResultDialog(type, result, getSupportFragmentManager(), callback);
                            break;
                        }
                        reloadAfterError();
                        break;
                    default:
                        break;
                }
                UgcDataManager.getInstance(getApplicationContext()).refresh();
            }
        }
    }

    private class ShowAddModeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Acts only when the user-defined category exists. Type 2 marks UGC settings pending
            // before the add-mode dialog shows.
            if (intent != null && LiveChannelManager.instance.hasCategoryOfType("tvlive_userdefined_identifier"))
            {
                int type = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
                String from = intent.getStringExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM");
                intent.getStringExtra("SHARE_CODE_TYPE");
                intent.getStringExtra("SHARE_CODE_URL");
                intent.getLongExtra("SHARE_CODE_FILE_SIZE", 0L);
                if (type == 2)
                {
                    UgcSettings.setPending(true);
                }
                UgcChannelDialogs.showAddModeDialog(from, type, getSupportFragmentManager());
            }
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver
    {
        // -1 unknown, 0 disconnected, 1 connected
        private int lastState = -1;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                Logger2.debug(TAG, "Connntion status change." + lastState);
                // Acts only while the app is in the foreground. The first broadcast (lastState
                // -1), delivered at registration, only records the state, so start-up does not pop
                // a dialog or restart playback.
                if (AppUtils.isAppInForeground(getApplicationContext()))
                {
                    if (NetworkUtil.isConnected(context))
                    {
                        // A later connect on mobile data stops playback and asks for confirmation.
                        // A reconnect with the player not started closes the no-network dialog,
                        // starts the UGC tip helper if it is not running, clears invalid panels
                        // and tries to start playback.
                        if (lastState != -1 && NetworkUtil.isMobileData(context))
                        {
                            playerController.stopPlayback();
                            showCheckNetworkDialog();
                        }
                        else if (!playerController.isStarted() && lastState != -1)
                        {
                            if (noNetworkDialog != null && noNetworkDialog.isVisible())
                            {
                                noNetworkDialog.dismissAllowingStateLoss();
                            }
                            if (!UgcTipHelper.isRunning())
                            {
                                new UgcTipHelper(getApplicationContext()).start();
                            }
                            hideStreamInvalid();
                            showLoadingOverlay();
                            checkLoginTipState();
                        }
                        lastState = 1;
                    }
                    else
                    {
                        // Losing the connection stops playback behind the loading overlay and
                        // shows the no-network dialog.
                        lastState = 0;
                        showLoadingOverlay();
                        playerController.stopPlayback();
                        showNoNetworkDialog();
                    }
                }
            }
        }
    }

    private class GestureHandler implements GestureDetector.OnGestureListener
    {
        /**
         * Thresholds come from dimension resources so they scale with the screen; a fling must
         * pass both the distance and the velocity minimum.
         */
        final double minScrollDistance = LiveVideoActivity.this.getResources().getDimension(R.dimen.p_10);
        final int minFlingDistance = (int) LiveVideoActivity.this.getResources().getDimension(R.dimen.p_120);
        final int minFlingVelocity = (int) LiveVideoActivity.this.getResources().getDimension(R.dimen.p_200);
        final int adjustStep;
        private float lastX;

        private GestureHandler()
        {
            adjustStep = 15;
            lastX = 0.0F;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Every gesture starts measuring horizontal drags from the touch-down x.
            lastX = e.getX();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            boolean handled = true;
            // Not handled while the menu is visible. With up-down setting 0, an upward fling
            // (start y minus end y above the minimum) steps +1 and a downward fling steps -1; any
            // other setting reverses this.
            if (isMenuVisible())
            {
                handled = false;
            }
            else if (e1.getY() - e2.getY() > minFlingDistance && Math.abs(velocityY) > minFlingVelocity)
            {
                int step = appConfig.getUpDownKeySetting() == 0 ? STEP_NEXT_CHANNEL : STEP_FORE_CHANNEL;
                ChannelPlayStats.startPlay("上下键");
                changeChannelByStep(step);
            }
            else if (e2.getY() - e1.getY() > minFlingDistance && Math.abs(velocityY) > minFlingVelocity)
            {
                int step = appConfig.getUpDownKeySetting() != 0 ? STEP_NEXT_CHANNEL : STEP_FORE_CHANNEL;
                ChannelPlayStats.startPlay("上下键");
                changeChannelByStep(step);
            }
            else
            {
                handled = false;
            }
            return handled;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            boolean handled = false;
            if (!isMenuVisible())
            {
                if (e1 != null && e2 != null)
                {
                    float currentX = e2.getX();
                    float deltaX = currentX - lastX;
                    // Only drags that are at least as horizontal as vertical count. The start x
                    // picks the volume or brightness region.
                    if (!(Math.abs(distanceY) > Math.abs(distanceX)))
                    {
                        if (TouchRegionUtil.isVolumeRegion(LiveVideoActivity.this, e1.getX()))
                        {
                            PlayController.getCurrentChannel();
                            // Each step needs more than minScrollDistance since the last applied
                            // step, and lastX moves to the current x, so one long drag can give
                            // several steps.
                            if (deltaX > 0.0F && deltaX > minScrollDistance)
                            {
                                playerController.volumeUp();
                                showVolumeToast();
                                lastX = currentX;
                            }
                            if (deltaX < 0.0F && Math.abs(deltaX) > minScrollDistance)
                            {
                                playerController.volumeDown();
                                showVolumeToast();
                                lastX = currentX;
                            }
                        }
                        else if (TouchRegionUtil.isBrightnessRegion(LiveVideoActivity.this, e1.getX()))
                        {
                            if (deltaX > 0.0F && deltaX > minScrollDistance)
                            {
                                // Brightness changes by 15 per step: +15 to increase and -15
                                // passed to decrease.
                                playerController.increaseBrightness(LiveVideoActivity.this, 15);
                                showBrightnessToast();
                                lastX = currentX;
                            }
                            if (deltaX < 0.0F && Math.abs(deltaX) > minScrollDistance)
                            {
                                playerController.decreaseBrightness(LiveVideoActivity.this, -15);
                                showBrightnessToast();
                                lastX = currentX;
                            }
                        }
                        handled = true;
                    }
                }
                else
                {
                    // Missing start or end events are reported as handled.
                    handled = true;
                }
            }
            return handled;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            if (!singleTapHandled)
            {
                // The first tap with a size or pressure above 0 marks the device as touch mode and
                // saves it.
                if (e.getSize() > 0.0F || e.getPressure() > 0.0F)
                {
                    DeviceInfo.getInstance(getApplicationContext()).setTouchMode(true);
                    DeviceInfo.getInstance(getApplicationContext()).save(getApplicationContext());
                }
                singleTapHandled = true;
            }
            // While the gesture guide is enabled on a touch device, taps cycle hidden, first page,
            // second page; the tap after the second page hides the guide and turns it off for
            // good.
            if (appConfig.isShowGestureGuide() && DeviceInfo.getInstance(getApplicationContext()).isTouchDevice())
            {
                if (gestureLearnLayout.getVisibility() != View.VISIBLE)
                {
                    gestureLearnLayout.setVisibility(View.VISIBLE);
                    gestureLearnFirst.setVisibility(View.VISIBLE);
                    gestureLearnSecond.setVisibility(View.GONE);
                }
                else if (gestureLearnSecond.getVisibility() == View.VISIBLE)
                {
                    gestureLearnLayout.setVisibility(View.GONE);
                    gestureLearnFirst.setVisibility(View.GONE);
                    gestureLearnSecond.setVisibility(View.GONE);
                    appConfig.setShowGestureGuide(false);
                }
                else
                {
                    gestureLearnLayout.setVisibility(View.VISIBLE);
                    gestureLearnFirst.setVisibility(View.GONE);
                    gestureLearnSecond.setVisibility(View.VISIBLE);
                }
            }
            else if (TouchRegionUtil.isSettingRegion(LiveVideoActivity.this, e.getX()))
            {
                // A tap in the settings region closes the menu if it was open, otherwise opens the
                // settings dialog; any other tap opens the menu.
                if (!hideMainMenu())
                {
                    showSettingDialog();
                }
            }
            else
            {
                showMainMenu();
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults[0] == 0)
        {
        }
    }

    private void showFavouriteFirstTip()
    {
        // After a forward step in the favorite or frequent group with no next channel, a toast
        // tells the user the list end was reached.
        if (PlayController.isInFavoriteGroup() && !playerController.hasNextChannel(PlayController.getCurrentChannel()))
            ToastUtil.show(getApplicationContext(), R.string.is_favourite_first_channel);
        else if (PlayController.isFrequentMode() && !playerController.hasNextChannel(PlayController.getCurrentChannel()))
            ToastUtil.show(getApplicationContext(), R.string.is_often_first_channel);
    }

    private void showFavouriteLastTip()
    {
        // The same check for a backward step, using hasPrevInList.
        if (PlayController.isInFavoriteGroup() && !playerController.hasPrevInList(PlayController.getCurrentChannel()))
            ToastUtil.show(getApplicationContext(), R.string.is_favourite_last_channel);
        else if (PlayController.isFrequentMode() && !playerController.hasPrevInList(PlayController.getCurrentChannel()))
            ToastUtil.show(getApplicationContext(), R.string.is_often_last_channel);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        Logger2.info(TAG, "dispatchTouchEvent");
        // Every touch cancels both auto-switch timers and, when nothing covers the screen, re-arms
        // them, so the wait counts from the last input; for example, a touch 20 s into the 30 s
        // invalid-stream wait starts a new 30 s wait.
        cancelHideTasks();
        if (canShowMenu())
        {
            refreshOfflineTip();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        Logger2.info(TAG, "dispatchKeyEvent");
        // The same reset for keys: any key press restarts the auto-switch wait before the key is
        // handled.
        cancelHideTasks();
        if (canShowMenu())
        {
            refreshOfflineTip();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Views of the member login tip, set in initViews and filled by showLoginTip.
     */
    private View memberLogTip;
    private ImageView memberLogIcon;
    private TextView memberLogTitle;
    private TextView memberLogSubtitle;

    public void checkLoginTip()
    {
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        boolean isFirstLogin = LoginManager.getInstance().hasLoginStateChange();
        LoginTipConfig loginTipConfig = LoginTipConfig.getInstance();
        long lastLoginTime = loginTipConfig.getLastTipTime();
        long curTime = AppConfigManager.instance.getServerTimeMillis();
        // A user logged in at start and still logged in gets the login tip at most once per
        // server-time day; a stored time below 0 means never shown. Otherwise a changed login
        // state maps state 6 or 8 to tip type 3, 9 to type 4 and 100 to type 2; other states show
        // nothing.
        if (needLoginTip && isLogin)
        {
            if (lastLoginTime < 0)
            {
                loginTipConfig.setLastTipTime(curTime);
                showLoginTip(1);
            }
            else if (!DateUtil.isSameDay(curTime, lastLoginTime))
            {
                loginTipConfig.setLastTipTime(curTime);
                showLoginTip(1);
            }
        }
        else if(isFirstLogin)
        {
            switch (LoginManager.getInstance().getLoginState())
            {
                case 6:
                case 8:
                    showLoginTip(3);
                    break;
                case 9:
                    showLoginTip(4);
                    break;
                case 100:
                    showLoginTip(2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *
     * @param type 1:登录显示 2 退出显示 3 登录异常（过期）4 登录异常（无效）
     */
    private void showLoginTip(int type)
    {
        // With server login config, its texts are used when not empty: "name" and "day" in the
        // login texts are replaced with the nickname and VIP days before HTML parsing, so "Hi
        // name" becomes "Hi " plus the nickname. Empty texts fall back to string resources. Logout
        // waits 10 s before fading, the others 5 s.
        final int TYPE_LOGIN = 1;
        final int TYPE_LOGOUT = 2;
        final int TYPE_EXPIRED = 3;
        final int TYPE_INVALID = 4;

        String title = "";
        String subtitle = "";
        long delayMillis = 5000;

        LoginConfigResponse configResponse = LoginManager.getInstance().loginConfig;
        if(configResponse != null)
        {
            switch (type)
            {
                case TYPE_LOGIN:
                    String loginTitle = configResponse.getLoginTipTitle();
                    String loginSubtitle = configResponse.getLoginTipSubtitle();
                    title = StringUtils2.isEmpty(loginTitle)
                            ? getString(R.string.member_log_in_tip_title, LoginManager.getInstance().getNickname())
                            : Html.fromHtml(loginTitle.replace("name", LoginManager.getInstance().getNickname())).toString();
                    subtitle = StringUtils2.isEmpty(loginSubtitle)
                            ?getString(R.string.member_log_in_tip_subtitle, LoginManager.getInstance().getVipDays())
                            :Html.fromHtml(loginSubtitle.replace("day", String.valueOf(LoginManager.getInstance().getVipDays()))).toString();
                    memberLogIcon.setVisibility(View.GONE);
                    delayMillis = 5000;
                    break;
                case TYPE_LOGOUT:
                    String logoutTitle = configResponse.getLogoutTipTitle();
                    String logoutSubtitle = configResponse.getLogoutTipSubtitle();
                    title = StringUtils2.isEmpty(logoutTitle)
                            ? getString(R.string.member_log_out_tip_title)
                            :Html.fromHtml(logoutTitle).toString();
                    subtitle = StringUtils2.isEmpty(logoutSubtitle)
                            ?getString(R.string.member_log_out_tip_subtitle)
                            :Html.fromHtml(logoutSubtitle).toString();
                    memberLogIcon.setImageResource(R.drawable.ic_crown);
                    memberLogIcon.setVisibility(View.VISIBLE);
                    delayMillis = 10000;
                    break;
                case TYPE_EXPIRED:
                    String logExpiredTipTitle = configResponse.getLogExpiredTipTitle();
                    String logExpiredTipSubtitle = configResponse.getLogExpiredTipSubtitle();
                    title = StringUtils2.isEmpty(logExpiredTipTitle)
                            ? getString(R.string.member_log_exception_tip_title)
                            : Html.fromHtml(logExpiredTipTitle).toString();
                    subtitle = StringUtils2.isEmpty(logExpiredTipSubtitle)
                            ? getString(R.string.member_log_expired_tip_subtitle)
                            : Html.fromHtml(logExpiredTipSubtitle).toString();
                    memberLogIcon.setImageResource(R.drawable.ic_notice);
                    memberLogIcon.setVisibility(View.VISIBLE);
                    delayMillis = 5000;
                    break;
                case TYPE_INVALID:
                    String logInvalidTipTitle = configResponse.getLogInvalidTipTitle();
                    String logInvalidTipSubtitle = configResponse.getLogInvalidTipSubtitle();
                    title = StringUtils2.isEmpty(logInvalidTipTitle)
                            ? getString(R.string.member_log_exception_tip_title)
                            : Html.fromHtml(logInvalidTipTitle).toString();
                    subtitle = StringUtils2.isEmpty(logInvalidTipSubtitle)
                            ? getString(R.string.member_log_invalid_tip_subtitle)
                            : Html.fromHtml(logInvalidTipSubtitle).toString();
                    memberLogIcon.setImageResource(R.drawable.ic_notice);
                    memberLogIcon.setVisibility(View.VISIBLE);
                    delayMillis = 5000;
                    break;
                default:
                    subtitle = "";
                    title = "";
                    delayMillis = 0;
                    break;
            }
        }
        else
        {
            switch (type)
            {
                case TYPE_LOGIN:
                    title = getString(R.string.member_log_in_tip_title, LoginManager.getInstance().getNickname());
                    subtitle = getString(R.string.member_log_in_tip_subtitle, LoginManager.getInstance().getVipDays());
                    memberLogIcon.setVisibility(View.GONE);
                    break;
                case TYPE_LOGOUT:
                    title = getString(R.string.member_log_out_tip_title);
                    subtitle = getString(R.string.member_log_out_tip_subtitle);
                    delayMillis = 10000;
                    memberLogIcon.setImageResource(R.drawable.ic_crown);
                    memberLogIcon.setVisibility(View.VISIBLE);
                    break;
                case TYPE_EXPIRED:
                    title = getString(R.string.member_log_exception_tip_title);
                    subtitle = getString(R.string.member_log_expired_tip_subtitle);
                    memberLogIcon.setImageResource(R.drawable.ic_notice);
                    memberLogIcon.setVisibility(View.VISIBLE);
                    break;
                case TYPE_INVALID:
                    title = getString(R.string.member_log_exception_tip_title);
                    subtitle = getString(R.string.member_log_invalid_tip_subtitle);
                    memberLogIcon.setImageResource(R.drawable.ic_notice);
                    memberLogIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    delayMillis = 0;
                    break;
            }
        }
        // Unknown types leave the title empty, so nothing shows.
        if (StringUtils2.isEmpty(title) || StringUtils2.isEmpty(subtitle))
        {
            return;
        }

        memberLogTitle.setText(title);
        memberLogSubtitle.setText(subtitle);
        memberLogTip.setVisibility(View.VISIBLE);
        // The tip stays for delayMillis, then fades to alpha 0 over 3000 ms and becomes GONE when
        // the fade ends.
        memberLogTip.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ViewPropertyAnimator viewPropertyAnimator = memberLogTip.animate().alpha(0).setDuration(3000);
                viewPropertyAnimator.setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        memberLogTip.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }
                });
                viewPropertyAnimator.start();
            }
        }, delayMillis);
    }

    private void showStartupDialogs()
    {
        // Runs only without active equity or with equity already expired by server time. The event
        // dialog comes first; if it does not show, the drainage ad; if that does not show, the
        // device check. Each shown dialog pauses playback. On dismiss, mobile data asks for
        // confirmation, otherwise playback may start. A denied device check ends the activity.
        if ((!LoginManager.getInstance().isEquityActive() || LoginManager.getInstance().getEquityTime() < AppConfigManager.instance.getServerTimeMillis()))
        {
            if (!EventManager.getInstance().show(getSupportFragmentManager(), new EventManager.EventCallback()
            {
                @Override
                public void onDismiss()
                {
                    if (NetworkUtil.isMobileData(getApplicationContext()))
                    {
                        showCheckNetworkDialog();
                    }
                    else
                    {
                        showLoadingOverlay();
                        checkLoginTipState();
                    }
                }

                @Override
                public void onShow()
                {
                    playerController.pauseForDialog();
                }
            }))
            {
                if (!AdManager.instance.showDrainage(getSupportFragmentManager(), new DrainageManager.DrainageCallback()
                {
                    @Override
                    public void onDismiss()
                    {
                        if (NetworkUtil.isMobileData(getApplicationContext()))
                        {
                            showCheckNetworkDialog();
                        }
                        else
                        {
                            showLoadingOverlay();
                            checkLoginTipState();
                        }
                    }

                    @Override
                    public void onShow()
                    {
                        playerController.pauseForDialog();
                    }
                }))
                {
                    DeviceManager.getInstance().check(getApplicationContext(), getSupportFragmentManager(), new DeviceCallback()
                    {
                        @Override
                        public void onShow()
                        {
                            playerController.pauseForDialog();
                        }

                        @Override
                        public void onResult(boolean isAllowLogin)
                        {
                            if (isAllowLogin)
                            {
                                showLoadingOverlay();
                                playerController.startPlayback();
                            }
                            else
                            {
                                finish();
                            }
                        }
                    });
                }
            }
        }
    }

    private class EventStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // An EVENT_STATE broadcast runs the start-up dialog chain again.
            String action = intent.getAction();
            if ("com.ralredor.base.action.EVENT_STATE".equals(action))
            {
                showStartupDialogs();
            }
        }
    }
}
