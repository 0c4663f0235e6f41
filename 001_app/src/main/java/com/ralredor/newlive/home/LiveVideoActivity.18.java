package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.ui.widget.PlayBillView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import common.ActivityCallback;
import common.AdPresenter;
import common.Analytics;
import common.AppExecutors;
import common.AppLogger;
import common.AppSettings;
import common.BackLiveIntercept;
import common.BannerController;
import common.ChannelCallback;
import common.ChannelDataManager;
import common.ChannelEventListener;
import common.ChannelInfoHolder;
import common.ChannelInfoPanel;
import common.ChannelInfoProvider;
import common.ChannelListener;
import common.ChannelMessageHandler;
import common.ConfigStore;
import common.ConnectionListener;
import common.DeviceInfo;
import common.DialogFragmentController;
import common.EpgManager;
import common.EventTracker;
import common.InfoLogger;
import common.LifecycleCallback;
import common.LifecycleListener;
import common.LogUtils;
import common.MemberListener;
import common.MemberManager;
import common.NavigationUtils;
import common.PayManager;
import common.PlaySourceManager;
import common.PlaybackController2;
import common.PlaybackInterface;
import common.PlayerCallback;
import common.PlayerController;
import common.PlayerEventListener;
import common.PlayerHelper;
import common.PlayerListener;
import common.PlayerState;
import common.PlayerStateListener;
import common.ToastUtils;
import common.VideoPlayerManager;
import common.ViewListener;
import common.VipManager;

public class LiveVideoActivity extends BasePushActivity implements
        PlayerController.ProgramListener,
        PlayerController.PlayListener,
        LifecycleListener,
        ConnectionListener.Callback,
        LifecycleCallback,
        PlayerController.ErrorListener,
        PlayerController.BufferListener,
        PlaybackInterface,
        PlayerCallback,
        PlayerStateListener,
        ChannelEventListener,
        PlayerListener,
        PlayerController.StateListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {

    public volatile boolean isLocked = false;
    public GestureDetector gestureDetector;
    public ChannelDataManager channelDataManager;
    public PagLoadingView pagLoadingView;

    public HigherGhLoadingView higherLoadingView;

    public boolean hasLoginState = false;
    public final Timer timer = new Timer();
    public long startTime = 0L;
    public long lastStartTime = 0L;
    public final AtomicInteger pendingCounter = new AtomicInteger(0);
    public BackLiveIntercept backLiveIntercept;

    public PayChannelAdView payChannelAdView;

    public Toast toast;

    public int retryCount;
    public boolean isPaused;
    public StreamInvalidView streamInvalidView;

    public PlayChannelReceiver playChannelReceiver;
    public BannerController bannerController;
    public String lastChannelTag;

    public PlayBillView playBillView;
    public PlayerHelper playerHelper;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public ChannelInfoHolder channelInfoHolder;
    public LinearLayout contentLayout;
    public FrameLayout rightContainer;
    public BackGroundLoginView backgroundLoginView;
    public ImageView logoImage;
    public TextView nameText;
    public TextView dateText;
    public GhLoadingView loadingView2;
    public TextView channelNameText3;
    public String currentChannelId;
    public DialogFragmentController dialogFragment;
    public AdPresenter adPresenter;
    public View contentView;

    public ChannelInfoPanel channelInfoPanel;
    public PlayerActionReceiver autoHideReceiver;
    public FrameLayout bottomLayout;
    public FrameLayout overlayContainer;
    public FrameLayout playerContainer;
    public volatile boolean isFocusLocked = false;
    public ImageView closeButton;
    public PayChannelQrNewView payChannelQrNewView;
    public PaySmallResultReceiver paySmallResultReceiver;

    public boolean hasReportedSong = false;
    public boolean isAutoPlay = true;
    public long lastChannelId = -1L;
    public boolean isSwitching = false;
    public SongManger songManager;

    public boolean isAppointing = false;
    public boolean isAdShowing;
    public boolean isLoginShowing;
    public boolean isFirstPlay;
    public boolean isQrShowing;
    public long lastPlayTime;
    public AdJump adJump;

    public ChannelBackgroundView channelBackgroundView;

    public int channelNumberLimit = 60;
    public ChannelGroupOuterClass.Channel pendingChannel = null;
    public boolean isChannelChanging = false;
    public HighDefineData.DataBean highDefineData;

    public long lastPayTime = 0L;
    public BaseHandler uiHandler;

    public FrameLayout adContainer6;

    public FrameLayout adContainer4;

    public ChannelMessageHandler channelMessageHandler;
    public WeakReference<ChannelCallback> channelCallbackRef;
    public ImageView closeImage;
    public ImageView arrowImage;
    public FrameLayout adBannerContainer;
    public TextView messageText;

    public static final class ActivityChannelInfoProvider implements ChannelInfoProvider {
        public WeakReference<LiveVideoActivity> activityRef;

        public ActivityChannelInfoProvider(LiveVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDataUpdate(PlayerState.Data data) {}

        @Override
        public void onErrorChange(int code) {}

        @Override
        public void onPlayStart() {}

        @Override
        public void onPlayPause() {}

        @Override
        public void onProgress(int progress) {}

        @Override
        public void onPlayError(int code) {}

        @Override
        public PlayerState getChannelInfo() {
            if (activityRef == null || activityRef.get() == null) return null;
            PlayerState channelState = activityRef.get().getPlayerState();
            ChannelGroupOuterClass.Channel currentChannel = PlayerController.getCurrentChannel();
            if (currentChannel == null || channelState == null) return null;

            channelState.channelName = currentChannel.getName();
            channelState.channelIcon = currentChannel.getIcon();
            channelState.channelId = currentChannel.getId();

            return channelState;
        }
    }

    public class ChildModelReceiver extends BroadcastReceiver {
        public ChildModelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralredor.base.action.CHILID_MODEL".equals(action)) {
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).onChildModeChanged();
            }
        }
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
                        PlayerController playController = getPlayController();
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

    public class ChannelRecommendReceiver extends BroadcastReceiver {
        public ChannelRecommendReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND") && intent.hasExtra("channelId")) {
                String channelId = intent.getStringExtra("channelId");
                if (TextUtils.isEmpty(channelId)) {
                    return;
                }
                if (TextUtils.equals(channelId, PlayerController.getCurrentChannel().getId())) {
                    PlaySourceManager.getInstance().requestRecommend(PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                }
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
                if (channel.getRank() == 3 && channel.getFreeSeconds() <= 0) {
                    getPlayController().showPayPanel();
                } else if (channel.getRank() == 4) {
                    VipManager.getInstance().queryPayStatus(channel, new PayManager.PayCallback() {
                        @Override
                        public void onPayResult(ChannelListPayResp channelListPayResp) {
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
}
