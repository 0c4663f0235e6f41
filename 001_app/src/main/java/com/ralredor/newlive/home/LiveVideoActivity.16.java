package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.entity.RetainPopupEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

import core.ActionDialogFragment;
import core.ActivityCallback;
import core.AdBlockManager;
import core.Analytics;
import core.AppInitializer;
import core.AppLogger;
import core.AppProvider;
import core.AppSettings;
import core.BannerAnimator;
import core.ChannelCallbackHelper;
import core.ChannelChannelPresenterPlaceholder;
import core.ChannelEventListener;
import core.ChannelInfoHolder;
import core.ChannelInfoProvider;
import core.ChannelListView;
import core.ChannelListener;
import core.ChannelPresenter;
import core.ConfigStore;
import core.ConnectionListener;
import core.DeviceCapability;
import core.DialogNavigationEntry;
import core.EpgManager;
import core.InfoOverlay;
import core.LifecycleCallback;
import core.LifecycleListener;
import core.LocalBroadcastHelper;
import core.MemberListener;
import core.NavigationEntry;
import core.NavigationUtils;
import core.PayManager;
import core.PlayRecordManager;
import core.PlaybackController;
import core.PlaybackInterface;
import core.PlayerCallback;
import core.PlayerController;
import core.PlayerEventListener;
import core.PlayerListener;
import core.PlayerState;
import core.PlayerStateListener;
import core.PlayerView;
import core.ProductDialog;
import core.RecommendInfo;
import core.RecommendViewBase;
import core.RedEnvelopeManager;
import core.RetainPopupManager;
import core.ScaleUtils;
import core.SettingDialogFragment;
import core.SongRecommendDialogFragment;
import core.StringUtils;
import core.SubscriptionManager;
import core.TimeManager;
import core.UpgradeCallback;
import core.UpgradeChecker;
import core.UpgradeDialogFragment;
import core.UpgradeDialogListener;
import core.VideoPlayerManager;
import core.ViewListener;
import core.VipManager;

/**
 * Acts as listener for player, channel, lifecycle, connection and member events, so one instance
 * receives callbacks from many sources. Most overlays it holds are created lazily and may be null
 * until first use.
 */
public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlayerStateCallback, PlayerController.BufferCallback, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.ChannelCallback, PlayerController.EventCallback, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.ChannelSwitchCallback, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public SettingDialogFragment channelListPresenter;
    public long lastSwitchTime;
    public LinearLayout bottomLayout;
    public SongRecommendDialogFragment flowManager;
    public ImageView logoImage;
    public ProductDialog adFragment;
    public View contentView;
    public PlayBackStateView playBackStateView;
    public ChannelBackgroundView channelBackgroundView;
    public SvideoTipView svideoTipView;
    public PayChannelQrView payChannelQrView;
    public ChannelListView bannerController;
    public PayChannelQrNewView payChannelQrNewView;
    public ViewGroup containerView;
    public SvideoPlayerView svideoPlayerView;
    public PlaybackController mPlaybackController;
    public ChannelChannelPresenterPlaceholder bannerController2;
    public BackGroundLoginView backgroundLoginView;
    public int currentIndex;
    public ChannelCallbackHelper channelCallbackHelper;
    public InfoOverlay infoOverlay;
    public EpgManager epgManager;
    public ChannelPresenter channelPresenter;
    public boolean isFirst;
    public ChannelGroupOuterClass.Channel currentChannel;
    public FrameLayout albumContainer;
    public Animation animation;
    public PlayerView playerController;
    public String lastChannelId2;
    public FrameLayout playerContainer;
    public TextView channelNameText;
    public FrameLayout adContainer;
    public ImageView cornerImage1;
    public int adRetryCount;
    public ImageView closeImage2;
    public ChannelInfoHolder channelInfoHolder;
    public int pageIndex;
    public String channelName2;
    public TextView messageText;
    public ImageView arrowImage;
    public boolean hasLoginState;
    public LinearLayout bottomBar;
    public HighDefineData.DataBean highDefineData;
    public SongManger songManager;
    public View bottomView;
    public ImageView closeImage;
    public int retryCount3;
    public FrameLayout songContainer;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public boolean isPaused3;
    public FrameLayout rightContainer;
    public RefreshFrequentChannelReceiver clickReceiver;
    public boolean isLoading;
    public TextView nameText;
    public HomeKeyReceiver closeDialogReceiver;
    public TextView dateText;
    public TextView channelNameText2;
    public Handler handler;
    public PlayBillView playBillView;
    public FrameLayout bottomContainer;
    public boolean hasPlayed;
    /**
     * Volatile so that a write on one thread is seen by reads on other threads without extra
     * locking.
     */
    public volatile boolean isStopped = false;
    /**
     * A java.util.Timer starts its background thread when it is constructed, so every instance of
     * this activity owns one from creation on.
     */
    public final Timer timer = new Timer();
    public boolean hasPendingAd = false;
    public boolean hasShownAdBlock = false;
    /**
     * Starts with empty strings. ActivityChannelInfoProvider later fills in the channel fields of
     * the object returned by getPageInfo.
     */
    public final PlayerState channelInfo = new PlayerState("", "", "");
    public boolean isAppointing = false;
    public String pendingChannelId = null;
    public int switchCount = 0;
    public boolean isAdShowing = false;
    public boolean isChannelChanging = false;
    /**
     * Defaults to 60. Each onChannelSwitch call overwrites it with the value passed in.
     */
    public int timeoutSeconds = 60;
    public boolean isFirstShown = false;
    public long lastRecordTime = 0L;
    /**
     * Stays -1 until setStatusCode stores a value.
     */
    public int selectedIndex = -1;

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.verbose("LiveVideoActivity", "BuglyUpgradeReceiver");
            // The action is compared case-insensitively, so any casing of the upgrade action
            // triggers onBuglyUpgrade. Any other action is ignored.
            if (!"com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                return;
            }
            onBuglyUpgrade(LiveVideoActivity.this);
        }
    }

    public class RedEnvelopeReceiver extends BroadcastReceiver {
        public RedEnvelopeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "ReceiveRedEnveReceiver");
            // Needs an exact, case-sensitive action match before the red envelope data is
            // refreshed and the payment-result menu is shown.
            if (!"action_receive_red_enve".equals(intent.getAction())) {
                return;
            }
            RedEnvelopeManager.refresh(getApplicationContext());
            showMenuOptions(LiveVideoActivity.this, new String[]{String.valueOf(1), String.valueOf(-1)}, "支付结果");
        }
    }

    public class ActionDialogReceiver extends BroadcastReceiver {
        public ActionDialogReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is ignored. Any other non-empty action opens the
            // dialog.
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            ActionDialogFragment.newInstance(1).showDialog(getSupportFragmentManager(), ActionDialogFragment.TAG);
        }
    }

    public class RefreshFrequentChannelReceiver extends BroadcastReceiver {
        public RefreshFrequentChannelReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            AppLogger.debug("FrequentChannelManager", "RefreshFrequentChannelReceiver");

            // The refresh is skipped when no status manager is available.
            if (getStatusManager(LiveVideoActivity.this) == null) {
                return;
            }
            getStatusManager(LiveVideoActivity.this).refresh(2);
        }
    }

    /**
     * Holds the activity only weakly, so a live provider does not stop the activity from being
     * garbage collected.
     */
    public static final class ActivityChannelInfoProvider implements ChannelInfoProvider {
        public WeakReference<LiveVideoActivity> activityRef;

        public ActivityChannelInfoProvider(LiveVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public PlayerState getChannelInfo() {
            // Returns null once the activity has been collected.
            if (activityRef == null || activityRef.get() == null) {
                return null;
            }
            PlayerState channelInfo = activityRef.get().getPageInfo();

            ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
            // Returns null when nothing is playing or the activity has no page info. Otherwise the
            // page info object is updated in place with the current channel's name, icon and id.
            if (channel == null || channelInfo == null) {
                return null;
            }
            channelInfo.name = channel.getName();
            channelInfo.icon = channel.getIcon();
            channelInfo.channelId = channel.getId();
            return channelInfo;
        }

        /**
         * The playback callbacks are no-ops. This provider only supplies channel information.
         */
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onProgress(int delayStart) {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayError(int errorCode) {
        }

        @Override
        public void onDataUpdate(PlayerState.ClickType clickType) {
        }

        @Override
        public void onErrorChange(int errorCount) {
        }
    }

    public void showProductDialog(String str, int i, String str2) {
        // Playback is released before the checks, so it stops even when the dialog is already
        // added and nothing new is shown.
        releasePlayback();
        Fragment fragment = this.adFragment;
        // A single ProductDialog instance is reused. It is only configured and shown while it is
        // not already attached.
        if (fragment == null || !fragment.isAdded()) {
            if (this.adFragment == null) {
                this.adFragment = ProductDialog.newInstance();
            }
            this.adFragment.setProduct(str, i);
            this.adFragment.setProductCode(str2);
            // An existing navigation entry is reused only if it still points at this same
            // fragment. Otherwise a new entry is registered under the same tag. Showing it calls
            // onTimeShiftStart, and dismissing it calls onResumeRefresh.
            NavigationEntry entry = NavigationUtils.find("product_dialog_tag");
            if (entry == null) {
                entry = new DialogNavigationEntry("ProductDialog", this, this.adFragment, "product_dialog_tag", 1) {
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
                NavigationUtils.add(entry);
            } else {
                if (entry.ref == null) {
                    entry = new DialogNavigationEntry("ProductDialog", this, this.adFragment, "product_dialog_tag", 1) {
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
                    NavigationUtils.add(entry);
                } else if (entry.ref.get() != this.adFragment) {
                    entry = new DialogNavigationEntry("ProductDialog", this, this.adFragment, "product_dialog_tag", 1) {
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
                    NavigationUtils.add(entry);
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

    public final void showBackgroundLogin2() {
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

        if (mPlaybackController != null && mPlaybackController.isShowing()) {
            mPlaybackController.hide();
        }
        if (infoOverlay != null && infoOverlay.isShowing()) {
            infoOverlay.hide();
        }
        if (epgManager != null && epgManager.isShowing()) {
            epgManager.hide();
        }
        if (bannerController2 != null && bannerController2.isShowing()) {
            bannerController2.hide();
        }
        if (this.channelInfoHolder != null && this.channelInfoHolder.isShowing()) {
            this.channelInfoHolder.hide();
        }
    }

    public final void setChannelAdSize(int i, int i2) {
        // Sizes use the Android LayoutParams constants: -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        // Any value below -2 is clamped to WRAP_CONTENT.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM);
        int width = i < -2 ? -2 : i;
        int height = i2 < -2 ? -2 : i2;
        try {
            // The raw arguments are logged, before clamping.
            AppLogger.debug("LiveVideoActivity", "Channel bottom advertisement width: " + i);
            AppLogger.debug("LiveVideoActivity", "Channel bottom advertisement height: " + i2);
            // Sizes are given against a 1920x1080 layout and scaled to the real screen. On a
            // 1280x720 screen, width 300 becomes 200 and height 100 becomes 66, since the cast
            // truncates.
            float heightScale = ScaleUtils.getInstance().getScreenHeight() / 1080.0f;
            float widthScale = ScaleUtils.getInstance().getScreenWidth() / 1920.0f;
            int scaledWidth;
            // Only real pixel sizes are scaled. MATCH_PARENT and WRAP_CONTENT pass through
            // unchanged.
            if (width != -1 && width != -2) {
                scaledWidth = (int) (width * widthScale);
            } else {
                scaledWidth = width;
            }

            if (height != -1) {
                height = height == -2 ? height : (int) (height * heightScale);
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
        int i2 = ConfigStore.getInstance().getPopupType();
        String str = ConfigStore.getInstance().getDialogParam();
        String str2 = ConfigStore.getInstance().getProductCode();
        // The pay callback is cleared before either popup path.
        PayManager.getInstance().setCallback(null);
        // Popup type 1 asks for menu "7-100" through a local broadcast. Type 2 opens the product
        // dialog in this activity.
        if (i2 == 1) {
            String adPosition = VideoPlayerManager.getInstance(this).getAdPosition(payType);
            Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
            intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
            intent.putExtra("com.ralredor.base.param.AD_POSITION", adPosition);
            intent.putExtra("com.ralredor.base.param.MENU_PRODUCT_CODE", str2);
            LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
        } else if (i2 == 2) {
            showProductDialog(str, payType, str2);
        }
    }

    @Override
    public void onBufferingEnd() {
        AppLogger.debug("LiveVideoActivity", "onBufferingEnd");
        // Order: the helper is told first, then the state becomes PLAYING before the view reset
        // and the play record.
        channelCallbackHelper.onBufferingEnd();
        channelInfo.state = PlayerState.Status.PLAYING;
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
        this.channelPresenter.showAlbum(albumContainer, albumEntity, this.messageText, this.cornerImage1, this.closeImage2, this.channelNameText, this.bottomBar, this.closeImage, this.arrowImage);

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
        RecommendViewBase presenter2 = bannerController;
        if (presenter2 != null) {
            presenter2.hide();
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
        flowManager.setData(lastChannelId2, adRetryCount, pageIndex, channelName2, (jumpBean == null ? -1 : jumpBean.getType()), (jumpBean == null ? "" : jumpBean.getUrl()));
        NavigationEntry entry = NavigationUtils.find("intercept_recommend");
        // The entry is rebuilt unless it still refers to the current flowManager. In this dialog
        // onShow calls onResumeRefresh and onDismiss calls onTimeShiftStart, the reverse of the
        // product dialog.
        if (entry == null || entry.ref == null || entry.ref.get() != flowManager) {
            entry = new DialogNavigationEntry("SongRecommendDialogFragment", this, flowManager, "intercept_recommend", 1) {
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
            NavigationUtils.add(entry);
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
        ChannelListView bannerController = this.bannerController;
        if (bannerController != null) {
            bannerController.pause();
        }
    }

    public void setLastRecordTime(long lastTime) {
        lastRecordTime = lastTime;
    }

    public final void showRecommendView(RecommendInfo recommendInfo) {
        // A null recommendInfo is ignored and nothing is hidden or reset.
        if (recommendInfo == null) {
            return;
        }
        showFunctionTip();
        handler.removeMessages(2313);
        resetPlayerView();

        if (bannerController == null) {
            // Built once with the application context and then reused with new data.
            bannerController = new ChannelListView(getApplicationContext(), playerController, null, com.belviza.tvlive2.R.layout.layout_full_screen_recommend);
        }
        bannerController.setData(recommendInfo, null);

        bannerController.show(containerView);
    }

    @Override
    public void onHighDefineInfo(boolean hasLogin, boolean needUpdateHd, HighDefineData.DataBean dataBean, int retryCount, boolean isPaused) {
        hasLoginState = hasLogin;
        highDefineData = dataBean;
        retryCount3 = retryCount;
        isPaused3 = isPaused;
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

        hideStreamInvalid2();
        playBillView.hide();

        // The fragment is reused. On later calls it is pointed at the current player instead of
        // being rebuilt.
        if (channelListPresenter == null) {
            channelListPresenter = SettingDialogFragment.newInstance(playerController);
        } else {
            channelListPresenter.setPlayer(playerController);
        }
        channelListPresenter.setFirstShow(isFirstShow);

        channelListPresenter.setSongManager(songManager);
        NavigationEntry entry = NavigationUtils.find("set");
        if (entry == null || entry.ref == null || entry.ref.get() != channelListPresenter) {
            entry = new DialogNavigationEntry("SettingDialogFragment", this, channelListPresenter, "set", 1);
            NavigationUtils.add(entry);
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
        PlayerController player = playerController;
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
}
