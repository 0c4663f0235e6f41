package com.ralredor.newlive.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.entity.VoteEntity;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.LookBackConfig;
import com.ralredor.tvcore.entity.NewProductEvent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.belviza.tvlive2.R;
import com.tencent.bugly.beta.Beta;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import support.ActivityCallback;
import support.ActivityRef;
import support.AdCacheManager;
import support.AdPresenter;
import support.AdPromptListener;
import support.AppLogger;
import support.BannerController;
import support.BootChooseDialog;
import support.BottomMenu;
import support.BuglyUpgradeDialog;
import support.ChannelActionHelper;
import support.ChannelAdManager;
import support.ChannelCallbackHelper;
import support.ChannelEventListener;
import support.ChannelListener;
import support.ChannelManager;
import support.ChannelMessageHandler;
import support.ChannelOverlay;
import support.ChannelPresenter;
import support.ChannelSwitcher;
import support.ConnectionListener;
import support.EventDispatcher;
import support.EventSubscriber;
import support.ImageLoader;
import support.InfoOverlay;
import support.IntroHelper;
import support.LifecycleCallback;
import support.LifecycleListener;
import support.LocalBroadcast;
import support.LogUtils;
import support.LoginManager;
import support.LookBackManager;
import support.MemberListener;
import support.MemberManager;
import support.MemberProduct;
import support.MemberQrDialog;
import support.NavigationUtils;
import support.PayDialogManager;
import support.PlayRecordManager;
import support.PlaySourceManager;
import support.PlaybackController;
import support.PlaybackController2;
import support.PlaybackInterface;
import support.PlayerCallback;
import support.PlayerController;
import support.PlayerEventListener;
import support.PlayerListener;
import support.PlayerStateListener;
import support.PlayerView;
import support.PreferenceUtils;
import support.ProgressBarHelper;
import support.QrInfoConfig;
import support.ScreenSaverManager;
import support.SdkInitializer;
import support.ServiceManager;
import support.ShortToast;
import support.StatusManager;
import support.StatusNotifier;
import support.TagStatManager;
import support.ToastUtils;
import support.UpgradeChecker;
import support.ViewListener;
import support.ViewRegister;
import support.VipManager;
import support.VoteDialogManager;

public class LiveVideoActivity extends BasePushActivity
        implements PlayerController.PlayerStateCallback, PlayerController.PlayerProgressCallback,
        LifecycleListener, ConnectionListener.Callback,
        LifecycleCallback, PlayerController.PlayerErrorCallback, PlayerController.PlayerAdCallback, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.PlayerEventCallback, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {

    public Toast toast;
    public LinearLayout contentLayout;
    public boolean isFocusLocked;
    public TextView percentText;
    public TextView downloadPercentText;
    public TextView installPercentText;
    public RelativeLayout rootLayout;
    public ImageView channelMask;
    public StatusManager statusManager;
    public String channelName;
    public TextView channelNameText2;
    public ChannelActionHelper channelActionHelper;
    public SvideoTipView svideoTipView;
    public PayChannelQrView payChannelQrView;
    public PayChannelQrNewView payChannelQrNewView;
    public ViewGroup containerView;
    public FrameLayout playerContainer;
    public GlobalSwitchConfig globalSwitchConfig;
    public SvideoPlayerView svideoPlayerView;
    public PlaybackController playbackController;
    public BottomMenu bottomMenu;
    public BannerController bannerController2;
    public FrameLayout adContainer;
    public BackGroundLoginView backgroundLoginView;
    public PlayChannelReceiver playChannelReceiver;
    public PayChannelAdView payChannelAdView;
    public AdPresenter adPresenter;
    public ChannelMessageHandler channelMessageHandler;
    public ChildModeReceiver childModeReceiver;
    public ViewGroup overlayContainer;
    public ChannelCallbackHelper channelCallbackHelper;
    public InfoOverlay infoOverlay;
    public UpdateChannelDataReceiver updateChannelDataReceiver;
    public ChannelPresenter channelPresenter;
    public ImageView logoImage;
    public ConnectionListener adShowHelper;
    public AdJump adJump;
    public String adName;
    public BuglyUpgradeReceiver buglyUpgradeReceiver;
    public FrameLayout adContainer5;
    public long lastChannelSwitchTime;
    public long lastAdTime;
    public PlayerView playerController;
    public String lastStreamType;
    public FrameLayout hintContainer;
    public ChannelManager channelManager2;
    public String lastChannelTag;
    public String lastProgramName;
    public FrameLayout rightContainer;
    public DownloadApkView downloadApkView;
    public String entrySource;
    public FrameLayout bottomContainer;
    public long lastChannelTime;
    public View contentView;
    public LockChannelReceiver lockChannelReceiver;
    public FrameLayout floatingContainer;
    public ChannelActionReceiver channelActionReceiver;
    public CountdownView countdownView;
    public IntroHelper introHelper;
    public TextView countdownText;
    public FrameLayout contentContainer;
    public ChannelSwitcher flowAdHelper;
    public RelativeLayout bottomLayout2;
    public View maskView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public boolean isMenuShown;
    public GhLoadingView ghLoadingView;
    public FrameLayout adBannerContainer;
    public TextView nameText;
    public TextView dateText;
    public long lastKeyTime;
    public TextView channelNameText3;
    public Handler handler;
    public PlayBillView playBillView;
    public FrameLayout screenSaverContainer;
    public BootChooseDialog bootChooseDialog;
    public StreamInvalidView streamInvalidView;
    public GestureDetector gestureDetector;
    public boolean isAdShowing;
    public volatile boolean isActivityPaused = false;
    public volatile boolean isActivityStopped = false;
    public long lastExitTime = 0L;
    public final Timer timer = new Timer();
    public String currentTag = "";
    public String pendingChannelId = null;
    public boolean isSwitching = false;
    public int channelNumberLimit = 60;
    public int timeoutSeconds = 60;
    public boolean isFirstLoad = false;
    public boolean isDestroyed3 = false;

    public class LinkReceiver extends BroadcastReceiver {

        public LinkReceiver() {}

        /**
         * Only the voice bind action is handled. Names other than bind and remove show nothing.
         */
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            AppLogger.debug("LiveVideoActivity", "LinkReceiver");
            String action = arg1.getAction();
            if ("ACTION_VOICE_BIND".equals(action)) {
                String name = arg1.getStringExtra("ACTION_NAME");
                if ("ACTION_NAME_VOICE_BIND".equals(name))
                    Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                else if ("ACTION_NAME_VOICE_REMOVE".equals(name))
                    Toast.makeText(getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
            }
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
        ActivityRef activityRef = NavigationUtils.getCurrentActivity();
        if (activityRef != null) {
            WeakReference weakReference = activityRef.reference;
            if (weakReference != null && weakReference.get() instanceof BottomMenu) {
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
        PlayerController controller = this.playerController;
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
            channelNameText3.setText(getString(R.string.next_channel_tips, 150L));
            sendDelayedTip("专享解锁下一个", 150000L);
            return true;
        } else if (this.bannerController2 != null && this.bannerController2.isUnlockActive()) {
            channelNameText3.setText(getString(R.string.next_channel_tips, 150L));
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
            if (this.bannerController2 == null) {
                this.bannerController2 = new BannerController(getApplicationContext(), this.containerView);
            }
            this.bannerController2.setChannels(channelList);
            this.bannerController2.bind(PlayerController.getCurrentChannel(), isHdTrialShown());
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
                        EventDispatcher.getDefault().post(new NewProductEvent(3));
                    } else {
                        LogUtils.log(0, "LiveVideoActivity", "showHighWatchPay");
                        Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
                        intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
                        intent.putExtra("com.ralredor.base.param.AD_POSITION", "已经试看切换超清画质");
                        LocalBroadcast.getInstance(LiveVideoActivity.this).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Only acts in favourite mode when switching away is not possible. The message depends on
     * whether the current channel is the first favourite.
     */
    public final void showFavouriteToast2() {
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
                || (bannerController2 != null && bannerController2.isUnlockActive())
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
        channelNameText3.setText(getString(R.string.next_channel_tips, 150L));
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
        channelNameText3.setText(getString(R.string.next_channel_tips, delayMillis / 1000));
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
        channelManager2 = ChannelManager.getInstance();
        // Child changes in the bottom layout are reported to the status manager only while the HD
        // trial is shown.
        bottomLayout2.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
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
        // channelManager2 must be assigned before this constructor call, and adShowHelper must
        // exist before setConnected below.
        playerController = new PlayerView(this, bottomLayout2, channelManager2);
        playerController.setStateCallback(this);
        playerController.setAdImageListener((imageSrc, adImageWidth, adImageHeight) -> LiveVideoActivity.this.showAdImage(imageSrc, adImageWidth, adImageHeight));
        playerController.setErrorCallback(this);
        if (adShowHelper == null) {
            adShowHelper = new ConnectionListener(this);
        }
        playerController.setSongInfoListener((idScrollArr, startTime) -> updateSongInfo(idScrollArr, startTime));
        playerController.setConnected(adShowHelper.isConnected());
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
     * The action is compared ignoring case. Other actions are ignored.
     */
    public class BuglyUpgradeReceiver extends BroadcastReceiver {

        public BuglyUpgradeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                handleBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

}
