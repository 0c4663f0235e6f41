package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.timeshift.StreamDefinitionView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.entity.CrackEntity;
import com.ralredor.tvcore.epg.LyxProgramCache;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvcore.ugc.UsbReceiver;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;
import core.ActivityCallback;
import core.AdCacheManager;
import core.AdImageProvider;
import core.AlbumManager;
import core.AppLogger;
import core.AppSettings;
import core.BottomMenu;
import core.ChannelEventListener;
import core.ChannelInfoPanel;
import core.ChannelListPresenter;
import core.ChannelListener;
import core.ChannelMessageHandler;
import core.ChannelPreviewManager;
import core.ChannelRecorder;
import core.ChannelSwitcher;
import core.ConfigStore;
import core.ConnectionListener;
import core.DeviceChecker;
import core.DialogEntry;
import core.EpgManager;
import core.EpgPanel;
import core.FeatureSwitch;
import core.FlowAdHelper;
import core.FlowPlayHelper;
import core.FragmentDialogEntry;
import core.HdChannelManager;
import core.ImageLoader;
import core.InfoLogger;
import core.InfoOverlay;
import core.LifecycleCallback;
import core.LifecycleListener;
import core.LocalBroadcasts;
import core.LoginMenuDialog;
import core.MemberListener;
import core.MemberManager;
import core.NavigationUtils;
import core.PlayInfoSource;
import core.PlayPageMonitor;
import core.PlayRecordManager;
import core.PlayReporter;
import core.PlaySourceManager;
import core.PlaybackController;
import core.PlaybackInterface;
import core.PlayerCallback;
import core.PlayerController;
import core.PlayerEventListener;
import core.PlayerListener;
import core.PlayerState;
import core.PlayerStateListener;
import core.PlayerView;
import core.PreferenceUtils;
import core.ProgressBarHelper;
import core.RecommendFlowManager;
import core.ReportManager;
import core.ServiceBinder;
import core.TimeManager;
import core.TrialTipManager;
import core.ViewListener;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.OnPlayListener,
        PlayerController.OnErrorListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback,
        PlayerController.OnFlowListener, PlayerController.OnResultListener, PlaybackInterface, PlayerCallback,
        PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.OnStateListener, MemberListener,
        ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public VoiceTipReceiver voiceTipReceiver;
    public boolean adShowing;
    public boolean isAdPlaying;
    public ChannelListPresenter channelListPresenter;
    public long lastSwitchTime;
    public LinearLayout channelInfoLayout;
    public RelativeLayout rootLayout;
    public boolean channelSwitching;
    public String currentChannelId;
    public ChannelBackgroundView channelBackgroundView;
    public SvideoTipView svideoTipView;
    public PayChannelQrView payChannelQrView;
    public PayChannelQrNewView payChannelQrNewView;
    public FrameLayout rightContainer;
    public PlaybackController playbackController;
    public BottomMenu bottomMenu;
    public TextView countdownTextView;
    public ImageView countdownImageView;
    public VoiceBindReceiver voiceBindReceiver;
    public PayResultReceiver payResultReceiver;
    public StreamDefinitionView streamDefinitionView;
    public ChannelActionReceiver channelActionReceiver;
    public PayChannelAdView payChannelAdView;
    public LoginMenuDialog loginMenuDialog;
    public ChannelMessageHandler channelMessageHandler;
    public LockChannelReceiver lockChannelReceiver;
    public ChannelRecommendReceiver channelRecommendReceiver;
    public InfoOverlay infoOverlay;
    public ChildModelReceiver childModelReceiver;
    public EpgManager epgManager;
    public FrameLayout flowAdContainer;
    public FlowAdHelper flowAdHelper;
    public FrameLayout overlayContainer;
    public ImageView leftArrowView;
    public ImageView rightArrowView;
    public RedEnvelopeReceiver redEnvelopeReceiver;
    public AdJump adJump;
    public BuglyUpgradeReceiver buglyUpgradeReceiver;
    public ScreenDelayReceiver screenDelayReceiver;
    public Animation loadingAnimation;
    public PlayerView playerController;
    public String lastChannelTag;
    public UsbReceiver usbReceiver;
    public DownloadApkView downloadApkView;
    public FrameLayout mainContainer;
    public EventStateReceiver eventStateReceiver;
    public long lastKeyTime;
    public View channelMask;
    public UpdateChannelDataReceiver updateChannelDataReceiver;
    public FrameLayout bottomLayout;
    public PlayChannelReceiver playChannelReceiver;
    public CountdownView countdownView;
    public StreamInvalidReceiver streamInvalidReceiver;
    public AppointReceiver appointReceiver;
    public FrameLayout popupContainer;
    public RefreshMenuReceiver refreshMenuReceiver;
    public ChannelSwitcher channelSwitcher;
    public ShowMenuReceiver showMenuReceiver;
    public NetworkChangeReceiver networkChangeReceiver;
    public View loadingMask;
    public CustomRefreshReceiver customRefreshReceiver;
    public int playMode;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public CustomCategoryReceiver customCategoryReceiver;
    public FrameLayout playerContainer;
    public RefreshFrequentChannelReceiver refreshFrequentChannelReceiver;
    public TextView speedTextView;
    public HomeKeyReceiver homeKeyReceiver;
    public TextView tipTextView;
    public TextView invalidChannelText;
    public ActionDialogReceiver actionDialogReceiver;
    public Handler handler;
    public PlayBillView playBillView;
    public boolean isAdDelayed;
    public ChannelInfoPanel channelInfoPanel;
    public StreamInvalidView streamInvalidView;
    public boolean trialStarted;
    public PlayerActionReceiver playerActionReceiver;
    public boolean hdTrialStarted;
    /**
     * Volatile, so a write on one thread is seen by readers on other threads. onPlay clears
     * stopped.
     */
    public volatile boolean stopped = false;
    public volatile boolean released = false;
    public final Timer timer = new Timer();
    /**
     * Default ad countdown length. onPlay uses it both for the message delay and for the seconds
     * label.
     */
    public int adCountdownSeconds = 60;
    /**
     * Set elsewhere and cleared by trackChannelLogin once the login event for this channel has
     * been sent.
     */
    public ChannelGroupOuterClass.Channel pendingChannel = null;
    public boolean isChannelChanging = false;
    public boolean isFirstLoad = false;
    public PlaybackActionReceiver playbackActionReceiver = null;

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            // Unlike the other receivers here, this action is matched case-insensitively.
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.handleBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public class ChildModelReceiver extends BroadcastReceiver {
        public ChildModelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                LiveVideoActivity.getPlayer(LiveVideoActivity.this).onChildModeChanged();
            }
        }
    }

    public class VoiceBindReceiver extends BroadcastReceiver {
        public VoiceBindReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "LinkReceiver");
            // Intents with any other action are ignored. An unknown or missing ACTION_NAME extra
            // shows no toast.
            if (!"ACTION_VOICE_BIND".equals(intent.getAction())) {
                return;
            }
            String action = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_NAME_VOICE_BIND".equals(action)) {
                // Duration 0 is Toast.LENGTH_SHORT. The application context is used rather than
                // the activity.
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "绑定成功", 0).show();
            } else if ("ACTION_NAME_VOICE_REMOVE".equals(action)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "解绑成功", 0).show();
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference, so this provider does not keep it
     * reachable. All callbacks except getChannelInfo are no-ops.
     */
    public static final class ActivityChannelInfoProvider implements PlayInfoSource {
        public WeakReference<LiveVideoActivity> activityRef;

        public ActivityChannelInfoProvider(LiveVideoActivity liveVideoActivity) {
            this.activityRef = new WeakReference<>(liveVideoActivity);
        }

        @Override
        public void onDataUpdate(PlayerState.Update update) {
        }

        @Override
        public void onErrorChange(int i) {
        }

        @Override
        public void onPlayError(int i) {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onProgress(int i) {
        }

        /**
         * Returns null once the activity is collected, or when there is no current channel or
         * player state. Otherwise it writes the channel's name, icon and id into the object from
         * getPlayerState() and returns that same object.
         */
        @Override
        public PlayerState getChannelInfo() {
            WeakReference<LiveVideoActivity> weakReference = this.activityRef;
            if (weakReference == null || weakReference.get() == null) {
                return null;
            }
            PlayerState state = this.activityRef.get().getPlayerState();
            ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
            if (channel == null || state == null) {
                return null;
            }
            state.channelName = channel.getName();
            state.channelIcon = channel.getIcon();
            state.channelId = channel.getId();
            return state;
        }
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
                LiveVideoActivity.getPlayer(LiveVideoActivity.this).playFlowMaterial(flowMaterial, index);
            }

            @Override
            public void onKeyEvent(KeyEvent keyEvent, int keyCode) {
                // Action 0 is KeyEvent.ACTION_DOWN and 1 is ACTION_UP. Any other action is
                // dropped.
                if (keyEvent.getAction() == 0) {
                    LiveVideoActivity.this.onKeyDown(keyCode, keyEvent);
                } else if (keyEvent.getAction() == 1) {
                    LiveVideoActivity.this.onKeyUp(keyCode, keyEvent);
                }
            }
        });
    }

    /**
     * No-op when the view is absent or already GONE (8).
     */
    public final void hideChannelBackground() {
        RelativeLayout relativeLayout = this.channelBackgroundView;
        if (relativeLayout == null || relativeLayout.getVisibility() == 8) {
            return;
        }
        this.channelBackgroundView.setVisibility(8);
    }

    /**
     * 0 is View.VISIBLE.
     */
    public boolean isLoadingShown() {
        return this.visibleStateLayout.getVisibility() == 0;
    }

    public void hidePanels() {
        hideChannelList();
        hideSettingPanel();
    }

    public final void showBuffering() {
        // No buffering view while an album plays, the player container is shown or a preview is up
        if ((!ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) || !AlbumManager.getInstance().isPlaying())
                && this.playerContainer.getVisibility() != 0 && !ChannelPreviewManager.getInstance().isShowing()) {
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
            this.visibleStateLayout.setVisibility(0);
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
        PlayerController controller = this.playerController;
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
            if (channel != null && channel.getIsWithHdGroup() == 2 && !MemberManager.getInstance().isVip() && HdChannelManager.getInstance().findHdChannel(channel) != null) {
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
                            channelName = (String) playerController.getRecommendData().getExtra().get("channelName");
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
        EpgManager manager = this.epgManager;
        if (manager != null) {
            manager.release();
        }
    }

    public boolean isHdTrialShown() {
        ChannelInfoPanel panel = this.channelInfoPanel;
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
        if (relativeLayout != null && relativeLayout.getVisibility() == 0) {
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
        if (entry == null || (fragmentRef = entry.fragmentRef) == null || fragmentRef.get() != this.loginMenuDialog) {
            entry = new FragmentDialogEntry("MenudialogLoginFragment", this, this.loginMenuDialog, "login_menudialog", 1) {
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
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.updateChannelDataReceiver);
        }
        if (this.playChannelReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.playChannelReceiver);
        }
        if (this.streamInvalidReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.streamInvalidReceiver);
        }
        if (this.appointReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.appointReceiver);
        }
        if (this.refreshMenuReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.refreshMenuReceiver);
        }
        if (this.showMenuReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.showMenuReceiver);
        }
        HomeKeyReceiver homeKeyReceiver = this.homeKeyReceiver;
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        LocalBroadcasts.getInstance(this).unregisterReceiver(this.playerActionReceiver);
        LocalBroadcasts.getInstance(this).unregisterReceiver(this.customRefreshReceiver);
        LocalBroadcasts.getInstance(this).unregisterReceiver(this.customCategoryReceiver);
        LocalBroadcasts.getInstance(this).unregisterReceiver(this.refreshFrequentChannelReceiver);
        LocalBroadcasts.getInstance(this).unregisterReceiver(this.eventStateReceiver);
        LocalBroadcasts.getInstance(this).unregisterReceiver(this.actionDialogReceiver);
        FlowAdHelper helper = this.flowAdHelper;
        if (helper != null) {
            helper.release();
        }
        if (this.voiceBindReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.voiceBindReceiver);
            // Nulling the field makes a second call skip this receiver.
            this.voiceBindReceiver = null;
        }
        if (this.payResultReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.payResultReceiver);
            this.payResultReceiver = null;
        }
        if (this.channelActionReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.channelActionReceiver);
            this.channelActionReceiver = null;
        }
        if (this.redEnvelopeReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.redEnvelopeReceiver);
            this.redEnvelopeReceiver = null;
        }
        if (this.voiceTipReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.voiceTipReceiver);
            this.voiceTipReceiver = null;
        }
        if (this.buglyUpgradeReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.buglyUpgradeReceiver);
            this.buglyUpgradeReceiver = null;
        }
        if (this.lockChannelReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.lockChannelReceiver);
            this.lockChannelReceiver = null;
        }
        if (this.channelRecommendReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.channelRecommendReceiver);
            this.channelRecommendReceiver = null;
        }
        if (this.childModelReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.childModelReceiver);
            this.childModelReceiver = null;
        }
        if (this.screenDelayReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.screenDelayReceiver);
            this.screenDelayReceiver = null;
        }
        if (this.playbackActionReceiver != null) {
            LocalBroadcasts.getInstance(this).unregisterReceiver(this.playbackActionReceiver);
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
        this.channelInfo.status = PlayerState.Status.PLAYING;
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

}
