package com.ralredor.newlive.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.subscribe.AppointmentService;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.pay.ad.model.GhPayAd;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.ralredor.tvcore.utils.HttpUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import common.ActivityCallback;
import common.AdCacheManager;
import common.Analytics;
import common.AppExecutors;
import common.AppLogger;
import common.AppSettings;
import common.AppStateManager;
import common.BannerController;
import common.BootTracker;
import common.BottomMenu;
import common.ChannelAdManager;
import common.ChannelDataManager;
import common.ChannelEventListener;
import common.ChannelListener;
import common.ChannelMessageHandler;
import common.ConfigStore;
import common.ConnectionListener;
import common.DataCache;
import common.DeviceCapability;
import common.DialogEntry;
import common.FlowAdHelper;
import common.FragmentDialogEntry;
import common.InfoLogger;
import common.JsonHelper;
import common.LifecycleCallback;
import common.LifecycleListener;
import common.LiveSession;
import common.LogUtils;
import common.LoginManager;
import common.MemberListener;
import common.MemberManager;
import common.NavigationUtils;
import common.NetworkStateHelper;
import common.NetworkUtils;
import common.PayAdManager;
import common.PayAdPresenter;
import common.PayDialogManager;
import common.PayManager;
import common.PlayConfig;
import common.PlayRecordManager;
import common.PlaySourceManager;
import common.PlaybackController;
import common.PlaybackInterface;
import common.PlayerCallback;
import common.PlayerController;
import common.PlayerEventListener;
import common.PlayerListener;
import common.PlayerState;
import common.PlayerStateListener;
import common.PlayerStateProvider;
import common.PlayerView;
import common.PopupFragment;
import common.PreferenceUtils;
import common.ProgressBarHelper;
import common.RequestHeaders;
import common.ResumeManager;
import common.ServerConfig;
import common.SongHotPopup;
import common.StatsReporter;
import common.TaskScheduler;
import common.TimeManager;
import common.ToastUtils;
import common.VideoPlayerManager;
import common.ViewListener;
import common.VipManager;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.OnPlayListener, PlayerController.OnSwitchListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.OnPayListener, PlayerController.OnProgramListener, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.OnLockListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public RelativeLayout rootLayout;
    public FrameLayout overlayContainer;
    public FrameLayout bottomContainer;
    public FrameLayout playerContainer;
    public FrameLayout topContainer;
    public FrameLayout floatContainer;
    public FrameLayout adOverlay;
    public View contentView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public TextView channelNumberText; // 频道号
    public TextView nameText;
    public TextView dateText;
    public ImageView bgImage;
    public CountdownView countdownView;

    public ChannelDataManager channelDataManager;
    public SongHotPopup channelManager;
    public AppSettings channelManager2;

    public ChannelMessageHandler channelMessageHandler;
    public ChannelSwitchTask channelNumberTask;
    public int channelNumber;
    public PlayerView playerController;
    public PlayBackStateView playBackStateView;
    public PlayBillView playBillView;

    public Handler handler;
    public PagLoadingView pagLoadingView;
    public PlaybackController playbackController;
    public HighDefineData.DataBean highDefineData;
    public BottomMenu bottomMenu;

    public boolean isPaused;
    public PopupFragment keyHandler;
    public FlowAdHelper flowAdHelper;
    public PayChannelQrView payChannelQrView;
    public PayChannelQrNewView payChannelQrNewView;
    public BackGroundLoginView backgroundLoginView;
    public BannerController bannerController2;

    public boolean isAdDelayed;
    public boolean isBackEnabled;
    public boolean isFocusLocked;

    public boolean hasPlayed;
    public boolean adShowing;
    public boolean isInBackground;

    /**
     * Volatile so writes are seen across threads.
     */
    public volatile boolean isDestroyed2 = false;

    public TimeManager accountManager;

    public ChannelGroupOuterClass.Channel currentChannel;
    public String lastChannelTag;
    public long lastCheckTime;
    public long lastActionTime;

    public long startTime = 0L;
    public final Timer timer = new Timer();

    public boolean isCreated = false;

    public long lastStartTime = 0L;

    public long lastChannelId = -1L;
    public boolean isSwitching = false;

    public int retryCount2 = 0;
    public int timeoutSeconds = 60;

    public PlayChannelReceiver playChannelReceiver;
    public AppointReceiver appointReceiver;

    public StreamInvalidReceiver networkReceiver;

    public DownloadApkView downloadApkView;

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            // The action is compared without regard to case.
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        public String SYSTEM_REASON = "reason";
        public String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Only a CLOSE_SYSTEM_DIALOGS broadcast with reason "homekey" is recorded.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    PreferenceUtils.mark(LiveVideoActivity.this, "home_key_pressed");
                }
            }
        }
    }

    public static final class ActivityChannelInfoProvider implements PlayerStateProvider {
        public WeakReference<LiveVideoActivity> activityRef;

        public ActivityChannelInfoProvider(LiveVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public PlayerState getChannelInfo() {
            // The weak reference lets the activity be collected. Returns null when it is gone,
            // when it has no page info, or when no channel is playing. Otherwise it fills the page
            // info object with the channel's name, icon and id.
            if (activityRef == null || activityRef.get() == null) {
                return null;
            }
            PlayerState channelInfo = activityRef.get().getPageInfo();
            ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
            if (channel == null || channelInfo == null) {
                return null;
            }
            channelInfo.channelName = channel.getName();
            channelInfo.icon = channel.getIcon();
            channelInfo.channelId = channel.getId();
            return channelInfo;
        }

        /**
         * Player events are ignored by this provider.
         */
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayError(int errorCode) {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onDataUpdate(PlayerState.Event data) {
        }

        @Override
        public void onErrorChange(int errorCode) {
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
        NavigationUtils.removeByTag("song_hot");
        channelManager = null;
    }

    public final void refreshCurrentChannel2() {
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
        TimeshiftPayListener listener = new TimeshiftPayListener(this, hel, startTimeStamp, channel);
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
        NavigationUtils.removeByTag("album_top_tip");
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
        ChannelGroupOuterClass.Channel targetChannel = channelManager2.findChannelById(id);
        if (targetChannel == null) {
            return;
        }
        playerController.prepare(targetChannel);
        ToastUtils.show(mode);
        playerController.startPlay(targetChannel);
    }

    public final void resetPlayerView() {
        cancelMessage9();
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
            freeSecond = channel.getFreeSeconds();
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
                if (bannerController2 != null) {
                    bannerController2.hide();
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
        ChannelGroupOuterClass.Channel targetChannel = channelManager2.findChannelByVoiceName(voiceName);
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
        DialogEntry task = NavigationUtils.findByTag("menu");
        if (task != null) {
            hideSystemUi();
            onPausePlayback();
            NavigationUtils.hide(task);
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
        cancelMessage9();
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
        PayAdPresenter.getInstance().show(this, payAd, adOverlay, this);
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
        if (channelNumberTask != null) {
            channelNumberTask.cancel();
        }
        channelNumberTask = new ChannelSwitchTask();
        channelNumberTask.setChannelName(title);
        timer.schedule(channelNumberTask, 2500);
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
        PopupFragment fragment = this.keyHandler;
        // A fragment already added only gets its countdown updated.
        if (fragment != null && fragment.isAdded()) {
            this.keyHandler.setCountdown(countdownSeconds, pausedTimeStamp);
        } else {
            if (this.keyHandler == null) {
                this.keyHandler = PopupFragment.newInstance();
            }
            this.keyHandler.setCountdown(countdownSeconds, pausedTimeStamp);

            DialogEntry t = NavigationUtils.findByTag("playback_countdown_tip");
            // A new navigation entry is registered only when none exists or the existing one
            // points at another fragment, so repeat calls do not stack entries.
            if (t == null || t.targetRef == null || t.targetRef.get() != keyHandler) {
                t = new FragmentDialogEntry("PlayBackTipDialog", this, keyHandler, "playback_countdown_tip", 1) {
                    @Override
                    public boolean onShow() {
                        return super.onShow();
                    }

                    @Override
                    public boolean onDismiss() {
                        return super.onDismiss();
                    }
                };
                NavigationUtils.add(t);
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
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Analytics.logLifecycle("oncreate");
        InfoLogger.setPage("播放页");
        Analytics.reportStartupTime(System.currentTimeMillis() - LiveApplication.launchTime);
        isCreated = false;
        // Holds uptime in milliseconds, which stops counting during deep sleep, not wall-clock
        // time.
        lastChannelId = SystemClock.uptimeMillis();
        try {
            Glide.get(getApplicationContext()).clearMemory();
        } catch (Exception e) {
            e.getMessage();
        }
        PlayRecordManager.getInstance().attach(this);
        RequestHeaders.getInstance().setEnabled(false);
        RequestHeaders.getInstance().setUserId(HttpUtils.getEncodedValue(ServerConfig.getInstance().getUserId()));
        initMessageHandler();
        registerReceivers();

        handleSavedState(savedInstanceState);
        accountManager = TimeManager.getInstance();
        initPage();
        parseIntentAd();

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
        DataCache.clear();
        AppStateManager.setRunning(false);
        InfoLogger.release();
        stopService(new Intent(this, AppointmentService.class));
        unregisterReceivers();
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
        // The navigation host is cleared last, after the other managers are released.
        NavigationUtils.setHost(null);
    }
}
