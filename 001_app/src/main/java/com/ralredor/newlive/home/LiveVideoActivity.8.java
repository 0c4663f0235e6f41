package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.timeshift.StreamDefinitionView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.CrackEntity;
import com.ralredor.tvcore.epg.LiveChannelSource;
import com.ralredor.tvcore.epg.LyxProgramCache;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import core.ActivityProvider;
import core.ActivityTracker;
import core.AdConfigManager;
import core.AdListener;
import core.AppStatsManager;
import core.AppUpdateListener;
import core.BannerPanel;
import core.ChannelCallback;
import core.ChannelDataManager;
import core.ChannelListManager;
import core.ChannelSourceListener;
import core.ConfigLoader;
import core.ControlTipHolder;
import core.CrackDialogFragment;
import core.CrackListener;
import core.DeviceManager;
import core.EnvUtils;
import core.EpgPanel;
import core.ExitHelper;
import core.FavoriteManager;
import core.FeatureSwitch;
import core.FloatPanel;
import core.GuestLoginHelper;
import core.GuideHelper;
import core.HintHelper;
import core.InfoPanel;
import core.KeyEventDispatcher;
import core.LogUtil;
import core.LoginCallback;
import core.LoginManager;
import core.LoginStateListener;
import core.MainThreadExecutor;
import core.MemberDialogFragment;
import core.MenuListener;
import core.OfflineProgramListener;
import core.OperationManager;
import core.PayChannelRepository;
import core.PayConfig;
import core.PayProgramManager;
import core.PayStateNotifier;
import core.PlayModeManager;
import core.PlaybackPresenter;
import core.PlayerController;
import core.PlayerSettings;
import core.PopupManager;
import core.PushManager;
import core.RedEnvelopeManager;
import core.ReservationListener;
import core.ReservationManager;
import core.RightAdManager;
import core.ScoreManager;
import core.ShoppingManager;
import core.ShortVideoListener;
import core.StringUtils;
import core.TimeShiftListener;
import core.TrialManager;
import core.UserChannelManager;
import core.UserInfo;
import core.UserStateManager;
import core.VoiceListener;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.OnPlayListener,
        PlayerController.OnStreamListener, AppUpdateListener, KeyEventDispatcher.Callback, OfflineProgramListener,
        PlayerController.OnChannelListener, PlayerController.OnErrorListener, AdListener, ChannelSourceListener,
        ReservationListener, LoginStateListener, MenuListener, PlayerController.OnProgramListener, TimeShiftListener,
        VoiceListener, ShortVideoListener, CrackListener, ActivityProvider {
    public Toast toast;
    public LinearLayout volumeBrightnessLayout;
    public TextView tvVolumeBrightness;
    public TextView tvVolume;
    public TextView tvBrightness;
    public GuideHelper guideHelper;
    public LinearLayout hyLayout;
    public RelativeLayout floatAdContainer;
    public View leftView;
    public ImageView ivGlobalShopping;
    public View rightView;
    public PlayBackStateView playBackStateView;
    public String launchParam;
    public TextView tvAlbumPlayTip;
    public ChannelBackgroundView channelBackgroundView;
    public SvideoTipView svideoTipView;
    public PayChannelQrView payChannelQrView;
    public TextView tvChangeChannelNum;
    public PayChannelQrNewView payChannelQrNewView;
    public ViewGroup recommendContainer;
    public FrameLayout freeTipLayout;
    public SvideoPlayerView svideoPlayerView;
    public RelativeLayout voiceLayout;
    public TextView tvTryWatchTimer;
    public BannerPanel bannerPanel;
    public FrameLayout watchTipContainer;
    public ImageView ivTryWatchTip;
    public FrameLayout enterTipContainer;
    public StreamDefinitionView streamDefinitionView;
    public FrameLayout functionTipContainer;
    public PayChannelAdView payChannelAdView;
    public FrameLayout albumVideoTipLayout;
    public ExitHelper exitHelper;
    public ViewGroup channelLockContainer;
    public TipHelper tipHelper;
    public FrameLayout promptTipLayout;
    /**
     * Held weakly so this activity does not keep the callback alive.
     */
    public WeakReference<ChannelCallback> channelCallbackRef;
    public FrameLayout flowContainer;
    public ControlTipHolder controlTipHolder;
    public FrameLayout h5Container;
    public ChannelGroupOuterClass.Channel currentChannel;
    public FrameLayout onlineTipContainer;
    public ImageView ivChangeStreamTip;
    public ImageView ivChangeChannelNumBg;
    public FrameLayout h5TipLayout;
    public FrameLayout picAlbumLayout;
    public PlaybackPresenter playerController;
    public FrameLayout parentLayout;
    public FrameLayout trailerTipContainer;
    public FrameLayout childTipContainer;
    public View networkErrorLayout;
    public TextView tvAlbumPicTip;
    public FrameLayout reloadingLayout;
    public ImageView ivLeft;
    public CountdownView countdownView;
    public ImageView ivRight;
    public HintHelper hintHelper;
    public TextView tvReload;
    public boolean hasLoaded;
    public FrameLayout downloadLayout;
    public TextView tvPage;
    public FrameLayout ghPayLayout;
    public ImageView ivAlbumKeyboard;
    public RelativeLayout videoPlayerContainer;
    public LinearLayout bottomPicTipLayout;
    public View overlayView;
    public ImageView ivBottomPicTip;
    public FrameLayout songContainer;
    public DsjVisibleStateFrameLayout loadProgressLayout;
    public FrameLayout fullLoadingLayout;
    public TextView tvSwitchHighTip;
    public TextView tvChannelInfo;
    public FrameLayout switchHighTipLayout;
    public TextView tvLoadSpeed;
    public TextView tvNextChannelTips;
    public Handler handler;
    public PlayBillView playBillView;
    public FrameLayout keyboardTipLayout;
    public StreamInvalidView streamInvalidView;
    public GestureDetector gestureDetector;
    public PlaybackHelper playbackHelper;
    /**
     * Volatile so that threads other than the main thread see the destroyed flag as soon as it is
     * set.
     */
    public volatile boolean isDestroyed = false;
    public long startTime = 0L;
    /**
     * java.util.Timer starts its background thread when it is constructed, so the thread exists
     * for as long as this activity instance does.
     */
    public final Timer timer = new Timer();
    public int retryCount = 0;
    public int timeoutSeconds = 60;

    public class ScreenDelayReceiver extends BroadcastReceiver {
        public ScreenDelayReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action match ignores case.
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // The extra is read as an int and widened to long. A missing extra yields -1, so
                // only a positive delay reaches setScreenDelay, and zero or missing values are
                // ignored.
                long delay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (delay > 0L) {
                    LiveVideoActivity.setScreenDelay(LiveVideoActivity.this, delay);
                }
            }
        }
    }

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            // The log line is written for every broadcast, before the action is checked.
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.checkUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public class ReceiveRedEnveReceiver extends BroadcastReceiver {
        public ReceiveRedEnveReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug("LiveVideoActivity", "ReceiveRedEnveReceiver");
            // Unlike the receivers above, this action match is exact and case-sensitive.
            if (!"action_receive_red_enve".equals(intent.getAction())) {
                return;
            }
            RedEnvelopeManager.refresh(LiveVideoActivity.this.getApplicationContext());
            // Refreshes red-envelope data and then reports a pay result with fixed arguments.
            LiveVideoActivity.notifyPayResult(LiveVideoActivity.this, new String[]{"1", "-1"}, "\u652f\u4ed8\u7ed3\u679c");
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

    public class RefreshFrequentChannelReceiver extends BroadcastReceiver {
        public RefreshFrequentChannelReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            LogUtil.verbose("FrequentChannelManager", "RefreshFrequentChannelReceiver");
            // The channel menu can be null, for example before it has been built. The refresh is
            // skipped then rather than deferred.
            if (LiveVideoActivity.channelMenuOf(LiveVideoActivity.this) == null) {
                return;
            }
            LiveVideoActivity.channelMenuOf(LiveVideoActivity.this).refresh(2);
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
                if (LiveVideoActivity.payChannelQrNewViewOf(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.payChannelQrNewViewOf(LiveVideoActivity.this).refresh(true);
                }
                if (LiveVideoActivity.channelBackgroundViewOf(LiveVideoActivity.this) != null
                        && LiveVideoActivity.channelBackgroundViewOf(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.channelBackgroundViewOf(LiveVideoActivity.this).refresh();
                }
                if (LiveVideoActivity.payChannelQrNewViewOf(LiveVideoActivity.this) != null
                        && LiveVideoActivity.payChannelQrNewViewOf(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.payChannelQrNewViewOf(LiveVideoActivity.this).refresh(true);
                }
                if (LiveVideoActivity.payChannelQrViewOf(LiveVideoActivity.this) != null
                        && LiveVideoActivity.payChannelQrViewOf(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.payChannelQrViewOf(LiveVideoActivity.this).refresh();
                }
            }
        };
    }

    /**
     * setContentView must run first, because every findView below looks up views in that layout.
     */
    public final void initViews() {
        setContentView(com.belviza.tvlive2.R.layout.activity_video);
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
        tvChangeChannelNum = (TextView) findView(com.belviza.tvlive2.R.id.activity_video_change_channel_info_num);
        ivChangeChannelNumBg = (ImageView) findView(com.belviza.tvlive2.R.id.activity_video_change_channel_num_bg);
        h5TipLayout = (FrameLayout) findView(com.belviza.tvlive2.R.id.fl_h5_tip);
        tvAlbumPicTip = (TextView) findView(com.belviza.tvlive2.R.id.tv_album_pic_tip);
        // The H5 tip always starts hidden, whatever the layout declares.
        h5TipLayout.setVisibility(View.GONE);
        channelLockContainer = (ViewGroup) findView(com.belviza.tvlive2.R.id.frame_channel_lock_container);
        gestureDetector = new GestureDetector(this, new ChannelGestureListener());
        videoPlayerContainer = (RelativeLayout) findView(com.belviza.tvlive2.R.id.relative_video_player_container);
        loadProgressLayout = (DsjVisibleStateFrameLayout) findView(com.belviza.tvlive2.R.id.frame_video_tips_load_progress);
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
        PayStateNotifier.addListener(createPayStateListener());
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
                                        program = (ChannelListPayResp.PayProgram) resp.getList().get(0);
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
                                    LiveVideoActivity.playerControllerOf(LiveVideoActivity.this).playFrom(channel, startTime);
                                } else {
                                    LiveVideoActivity.playerControllerOf(LiveVideoActivity.this)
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
    public final PayChannelQrNewView.Callback createPayQrCallback(ChannelGroupOuterClass.Channel channel, long startTime) {
        PlaybackPresenter presenter = getPlayerController();
        return new PayQrNewViewCallback(this, presenter, channel, startTime);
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
        BackGroundLoginView loginView = backGroundLoginView;
        if (loginView != null && loginView.isShowing()) {
            backGroundLoginView.hide();
        }
        PopupManager.getInstance().dismissAll();
        ChannelBackgroundView backgroundView = channelBackgroundView;
        if (backgroundView != null) {
            backgroundView.hide();
        }
    }

    public PlaybackPresenter getPlayerController() {
        return playerController;
    }
}
