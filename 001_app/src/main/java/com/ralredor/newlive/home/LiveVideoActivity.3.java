package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.entity.LoginOutEvent;
import com.ralredor.newlive.entity.VoteEntity;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.LookBackConfig;
import com.ralredor.tvcore.entity.NewProductEvent;
import com.ralredor.tvcore.entity.ParentRequest;
import com.ralredor.tvcore.entity.ProductUrlEvent;
import com.ralredor.tvcore.entity.UiToast;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.FragmentShow;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import java.lang.ref.WeakReference;
import core.ActivityCallback;
import core.PlayerListener;
import core.LocalBroadcast;
import core.PlaybackInterface;
import core.BaseDialogFragment;
import core.ChannelEventListener;
import core.ReportManager;
import core.AppLogger;
import core.ToastUtils;
import core.NetworkUtils;
import core.AdDialog;
import core.MemberManager;
import core.ChannelListener;
import core.PlaybackController2;
import core.LoginSuccessDialog;
import core.DismissListener;
import core.PlaySourceManager;
import core.ConfigCenter;
import core.InfoOverlay;
import core.LookBackManager;
import core.LoginInfo;
import core.LifecycleListener;
import core.PlayerEventListener;
import core.EventBus;
import core.ViewTracker;
import core.ChannelManager;
import core.PlayerStateListener;
import core.PlayerController;
import core.ChannelInfoProvider;
import core.PlayerCallback;
import core.VideoPlayerManager;
import core.PlayerState;
import core.MemberListener;
import core.UpgradeUtils;
import core.BannerView;
import core.AdManager;
import core.AppSettings;
import core.AdReporter;
import core.ProgressBarHelper;
import core.TimeManager;
import core.AdConfig;
import core.PlayerView;
import core.ConnectionListener;
import core.PlayerHost;
import core.ViewListener;
import core.UpgradeDialogFragment;
import core.LifecycleCallback;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.ChannelCallback, PlayerController.ProgressCallback, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.StateCallback, PlayerController.ViewCallback, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.ReadyCallback, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {


    public long lastRecordTime = 0L;
    public int selectedIndex = -1;
    public PlayerView playerController;
    public BannerView bannerView;
    public InfoOverlay infoOverlay;
    public TimeManager accountManager;
    public TextView channelNameText2;
    public TextView nameText;
    public TextView tipText;
    public ImageView coverImage;
    public ImageView bgImage;
    public SvideoPlayerView svideoPlayerView;
    public boolean isFocusLocked;
    public boolean isAdDelayed;
    public BaseDialogFragment dialogFragment;
    public TextView dateText;
    public GhLoadingView loadingView;
    public HigherGhLoadingView higherLoadingView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public long startTime2;
    public boolean isChannelChanging2;
    public int channelNumber;
    public long lastChannelTime;
    public boolean lastChannelIdSet;
    public View channelMask;
    public GlobalSwitchConfig globalSwitchConfig;
    public boolean hasLoaded;
    public boolean hasLoadedStream;
    public boolean isInitStarted;

    public class ScreenDelayReceiver extends BroadcastReceiver {
        public ScreenDelayReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched ignoring case.
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // A missing extra yields -1; only strictly positive delays are passed on, so zero
                // and negative values are dropped.
                long delay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (delay > 0)
                    LiveVideoActivity.onScreenDelay(LiveVideoActivity.this, delay);
            }
        }
    }

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.callStartBuglyDownload(LiveVideoActivity.this);
            }
        }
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

    public class ChannelRecommendReceiver extends BroadcastReceiver {
        public ChannelRecommendReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }
            if(TextUtils.equals(intent.getAction(),"com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND")&&intent.hasExtra("channelId")){
                String channelId = intent.getStringExtra("channelId");
                // Only a request for the channel now playing is served; an empty id or one for
                // another channel is ignored.
                if(!TextUtils.isEmpty(channelId) && TextUtils.equals(channelId, PlayerController.getCurrentChannel().getId())){
                    PlaySourceManager.getInstance().requestRecommend(PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                }
            }
        }
    }

    public class RefreshMenuReceiver extends BroadcastReceiver {
        public RefreshMenuReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Tabs 1 and 2 are refreshed only while the HD trial is shown.
            if (intent != null && "com.ralredor.base.action.REFRESH_MENU".equals(intent.getAction()) && LiveVideoActivity.this.isHdTrialShown()) {
                LiveVideoActivity.getAdFragment(LiveVideoActivity.this).refreshTab(1);
                LiveVideoActivity.getAdFragment(LiveVideoActivity.this).refreshTab(2);
            }
        }
    }

    public class RefreshFrequentChannelReceiver extends BroadcastReceiver {
        public RefreshFrequentChannelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            AppLogger.debug("FrequentChannelManager", "RefreshFrequentChannelReceiver");
            // No fragment means nothing to refresh.
            if (LiveVideoActivity.getAdFragment(LiveVideoActivity.this) == null) return;
            LiveVideoActivity.getAdFragment(LiveVideoActivity.this).refreshTab(2);
        }
    }

    // Supplies the current channel's name, icon and id with the player state, without holding the activity
    public static final class PlayerStateProvider implements ChannelInfoProvider {
        public WeakReference<LiveVideoActivity> activityRef;

        public PlayerStateProvider(LiveVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public PlayerState getPlayerState() {
            WeakReference<LiveVideoActivity> ref = activityRef;
            // Yields null once the activity has been collected, or when either the state or the
            // current channel is missing; channel fields are filled only when both exist.
            if (ref != null && ref.get() != null) {
                PlayerState state = activityRef.get().buildPlayerState();
                ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                if (channel != null && state != null) {
                    state.channelName = channel.getName();
                    state.channelIcon = channel.getIcon();
                    state.channelId = channel.getId();
                    return state;
                }
            }
            return null;
        }

        @Override
        public void onPlay() {}

        @Override
        public void onPositionChanged(int position) {}

        @Override
        public void onPause() {}

        @Override
        public void onError(int code) {}

        @Override
        public void onStatusChanged(PlayerState.Status status) {}

        @Override
        public void onBufferingUpdate(int percent) {}
    }


    public boolean canShowMenu = true;
    public boolean isBackEnabled;
    /**
     * Volatile, so a write on one thread is seen by reads on any other.
     */
    public volatile boolean isDestroyed = false;
    public volatile boolean isDestroyed2 = false;
    public boolean isPaused3;
    public boolean isFirstLoad = false;
    public Runnable pendingTask = null;
    public boolean adShowing;
    public int retryCount3;
    public boolean hasPlayed;
    public Handler handler;
    public FrameLayout bannerContainer;
    public FrameLayout playerContainer;
    public FrameLayout songContainer;
    public AdDialog adDialog;
    public ImageView closeImage;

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

    public View contentView;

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
            LocalBroadcast.getInstance(this).sendBroadcast(intent);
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
        return activity.launchTime;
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
        PlayerHost helper = this.adViewHelper;
        if (helper != null) helper.stop();
    }

    public final void releaseResources() {
        AdManager adManager = this.adManager;
        if (adManager != null) adManager.release();
        ChannelManager channelManager = this.channelManager;
        if (channelManager != null) channelManager.stop();
    }

    public boolean canShowFragment() {
        Fragment fragment2 = dialogFragment;
        // i is 1 only when a dialog fragment exists and is visible.
        int i = (fragment2 != null && fragment2.isVisible()) ? 1 : 0;
        // True only when none of the HD trial, info fragment, time shift, visible dialog or main
        // tab is present.
        return !isHdTrialShown() && !isInfoFragmentAdded() && !isTimeShiftEnabled() && i == 0 && !isMainTabVisible();
    }

    public void showLoginSuccessDialog(LoginInfo loginInfo) {
        // A null login gives no dialog. On dismiss a ParentRequest is posted, and the member
        // callback is notified only if one is set.
        if (loginInfo == null) return;
        BaseDialogFragment dialog = new LoginSuccessDialog();
        dialog.setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new ParentRequest());
                if (MemberManager.getInstance().getCallback() != null)
                    MemberManager.getInstance().getCallback().notifyChanged();
            }
        });
        dialog.showDialog(loginInfo, "LoginSuccessDialogFragment");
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
        if (bannerController2 != null) {
            bannerController2.hide();
        }
        hideFullScreenRecommend();
        hideChannelInfo();
        cancelMessage6();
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

}
