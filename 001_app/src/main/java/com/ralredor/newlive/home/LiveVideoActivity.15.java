package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import core.PlaybackController;
import core.EpgManager;
import core.AccountManager;
import core.ActivityCallback;
import core.PlayerListener;
import core.ConfigStore;
import core.ResumeManager;
import core.PlaybackInterface;
import core.DeviceCapability;
import core.ChannelEventListener;
import core.StartupHelper;
import core.ConfirmDialog;
import core.ChannelListView;
import core.DeviceUtils;
import core.ReportManager;
import core.AppLogger;
import core.ActivityTracker;
import core.DialogChangeListener;
import core.NetworkUtils;
import core.PlayerSession;
import core.StatsReporter;
import core.AppStateManager;
import core.MemberManager;
import core.ChannelListener;
import core.ForegroundFlag;
import core.PopupFragment;
import core.BannerController;
import core.DeviceInfoUtils;
import core.AdCacheManager;
import core.PlaySourceManager;
import core.ServiceManager;
import core.ConfigCenter;
import core.Analytics;
import core.LifecycleListener;
import core.PlayerEventListener;
import core.ToastUtils;
import core.PayDialogCallback;
import core.PreferenceUtils;
import core.RemoteConfigManager;
import core.LogUtils;
import core.PlayRecordManager;
import core.InfoLogger;
import core.ChannelSwitcher;
import core.PlayerStateListener;
import core.PlayerController;
import core.PayDialogManager;
import core.PlayerCallback;
import core.PlayerStats;
import core.PlayerState;
import core.MemberListener;
import core.AppSettings;
import core.ProgressBarHelper;
import core.TimeManager;
import core.PlayerView;
import core.ConnectionListener;
import core.AppInitializer;
import core.PlayerHost;
import core.ViewListener;
import core.LoginManager;
import core.ChannelHistory;
import core.LifecycleCallback;
import core.EpgPanel;
import core.NavigationUtils;
import core.NetworkStateHelper;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.StartPlayListener,
        PlayerController.StopListener, LifecycleListener, ConnectionListener.Callback,
        LifecycleCallback, PlayerController.PositionListener, PlayerController.ChannelSelectListener,
        PlaybackInterface, PlayerCallback,
        PlayerStateListener,
        ChannelEventListener,
        PlayerListener,
        PlayerController.KeyDispatchListener,
        MemberListener,
        ChannelListener,
        PlayerEventListener,
        ViewListener, ActivityCallback {

    public PlayerStats playerStats;
    public PopupFragment popupFragment;
    public RelativeLayout rootLayout;
    public View overlayView;
    public ImageView backgroundImage;
    public PlayBackStateView playBackStateView;
    public String channelCode;
    public ChannelListView channelListView;
    public PayChannelQrNewView payChannelQrView;
    public ViewGroup loginContainer;
    public SvideoPlayerView svideoPlayerView;
    public PlaybackController playbackController;
    public BannerController bannerController;
    public BackGroundLoginView backGroundLoginView;
    public PayChannelAdView payChannelAdView;
    public boolean playBackStateHidden;
    public FrameLayout adContainer;
    public ImageView logoView;
    public NetworkChangeReceiver networkChangeReceiver;
    public AdJump adJump;
    public BuglyUpgradeReceiver buglyUpgradeReceiver;
    public PlayerView player;
    public String lastAdId;
    public FrameLayout hintContainer;
    public String flowAdTag;
    public FrameLayout mainContainer;
    public FrameLayout menuContainer;
    public String startChannelId;
    public View focusView;
    public int retryCount;
    public FrameLayout settingContainer;
    public int switchCount;
    public int errorCount;
    public boolean hasLoaded;
    public String pendingAction;
    public FrameLayout adBannerContainer;
    public ChannelSwitcher channelSwitcher;
    public FrameLayout playerContainer;
    public ShowMenuReceiver showMenuReceiver;
    public PlayerHost playerHost;
    public RelativeLayout topLayout;
    public CustomRefreshReceiver customRefreshReceiver;
    public SongManger songManger;
    public View dividerView;
    public CustomCategoryReceiver customCategoryReceiver;
    public FrameLayout floatContainer;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public HomeKeyReceiver homeKeyReceiver;
    public long playPosition;
    public GhLoadingView ghLoadingView;
    public FrameLayout toastContainer;
    public HigherGhLoadingView higherGhLoadingView;
    public TextView titleView;
    public boolean isFirstPlay;
    public TextView subtitleView;
    public Handler handler;
    public PlayBillView playBillView;
    public FrameLayout epgContainer;
    public GestureDetector gestureDetector;
    public boolean keyHandled;
    public volatile boolean networkListenerRegistered = false;
    public long lastKeyTime = 0L;
    public boolean isCreated = false;
    public long lastTouchTime = 0L;
    /**
     * Shared counter, safe to update from several threads.
     */
    public final AtomicInteger retryCounter = new AtomicInteger(0);
    public final PlayerState playerState = new PlayerState("", "", "");
    public long lastChannelId = -1L;
    public int errorRetry = 0;
    public int countdownSeconds = 60;
    public boolean menuShowing = false;
    public boolean isEnabled = false;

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
        hasLoaded = SystemClock.uptimeMillis() - lastChannelId > 10 *
                DateUtils.SECOND_IN_MILLIS ? true : false;

        // isCreated is set only in onStop, so restoring happens on a resume that follows a stop
        // and never on the first resume. It is cleared right after.
        if (isCreated) {
            ResumeManager.getInstance().restore();
            ToastUtils.reset();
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
        this.scheduleNightRefresh2(false);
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
        if (this.player != null) {
            this.player.stopPlayback();
        }
        if (this.svideoPlayerView != null) {
            this.svideoPlayerView.releaseResources();
            this.svideoPlayerView.setVisibility(View.GONE);
        }
        this.isCreated = true;
        if (this.playbackController != null) {
            this.playbackController.cancel();
        }
        if (this.songManger != null) {
            this.songManger.stop();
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
        player.hideOverlays();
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
        if (this.player != null) {
            this.player.pause();
            this.player.hideOverlays();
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
        NavigationUtils.dismissByTag("time_shift");
        NavigationUtils.dismissByTag("product_dialog_tag");
        NavigationUtils.dismissByTag("intercept_recommend");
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
        if (this.songManger != null) {
            this.songManger.reset();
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
        int type = this.player.getPlayMode();
        if (type == 2 && !this.player.isAdShowing() && !this.player.isPaused() && !this.player.isLoading()) {
            if (PlayerController.getLastChannel() != null) {
                // The last channel id is saved only in mode 2, and only when neither an ad, a
                // pause nor loading is in progress.
                PreferenceUtils.put(this.getApplication(), "timeshift_channel_order", PlayerController.getLastChannel().getId());
            }
            this.playBackStateView.setVisibility(View.VISIBLE);
            try {
                long nowDeal = this.player.getPlayTime();
                ChannelGroupOuterClass.Channel channel = this.player.getCurrentChannel();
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
        } else if (type == 1 && !this.player.isAdShowing() && !this.player.isPaused() && !this.player.isLoading()) {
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
        if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
            payChannelQrView.hideView();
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
        if (this.player == null) {
            return;
        }
        long posDeal = this.player.getPlayTime();
        String loginCode = ConfigStore.getInstance().getLoginCode();
        // The player is marked for background login before the view is shown.
        this.player.setBackgroundLogin(true);
        if (backGroundLoginView == null) {
            backGroundLoginView = new BackGroundLoginView(this);
        }
        ChannelGroupOuterClass.Channel channel = this.player.getCurrentChannel();
        // A missing channel shows an empty name.
        String name = channel != null ? channel.getName() : "";
        backGroundLoginView.show(loginContainer, loginCode, posDeal, false, name);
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
        NavigationUtils.dismissByTag("playback_countdown_tip");
    }

    /**
     * The method is used to schedule the night refresh.
     * @param scheduleNext whether to force schedule the next night refresh
     */
    public final void scheduleNightRefresh2(boolean scheduleNext) {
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





    public class BuglyUpgradeReceiver extends BroadcastReceiver {

        public BuglyUpgradeReceiver() {}

        /**
         * The method is called when the broadcast is received.
         * @param context the context
         * @param intent the intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            // The action is compared ignoring case, and a null action does not match.
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

}
