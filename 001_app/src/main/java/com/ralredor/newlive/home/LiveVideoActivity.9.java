package com.ralredor.newlive.home;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.load.FullScreenLoadingView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.timeshift.StreamDefinitionView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.player.LiveHost;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import common.ActivityCallback;
import common.AdCacheManager;
import common.AdFlowChecker;
import common.AlbumManager;
import common.Analytics;
import common.AppExecutors;
import common.AppLogger;
import common.AppSettings;
import common.BaseDialogFragment;
import common.ChannelCacheManager;
import common.ChannelCallbackHelper;
import common.ChannelEventListener;
import common.ChannelExitDialog;
import common.ChannelGroupManager;
import common.ChannelListener;
import common.ChannelPresenter;
import common.ChannelStateManager;
import common.ChannelSwitcher;
import common.ConfigCenter;
import common.ConnectionListener;
import common.DialogNavigation;
import common.EventReporter;
import common.ExitDialog;
import common.FrameTracker;
import common.InfoPanel;
import common.LifecycleCallback;
import common.LifecycleListener;
import common.LivePlayerController;
import common.LiveViewHelper;
import common.LoginManager;
import common.MainTabHelper;
import common.MemberListener;
import common.MemberManager;
import common.NavigationTarget;
import common.NavigationUtils;
import common.NetworkUtils;
import common.NormalExitDialog;
import common.OverlayPlayer;
import common.PayDialogManager;
import common.PayExitDialog;
import common.PlayRecordManager;
import common.PlayReportHelper;
import common.PlaySourceManager;
import common.PlaybackController2;
import common.PlaybackInterface;
import common.PlayerCallback;
import common.PlayerController;
import common.PlayerEventListener;
import common.PlayerListener;
import common.PlayerState;
import common.PlayerStateListener;
import common.ProgramHolder;
import common.ProgressBarHelper;
import common.SessionTracker;
import common.SettingsStore;
import common.StatsCollector;
import common.TimeManager;
import common.ToastUtils;
import common.VideoPlayerManager;
import common.VipCallback;
import common.VipExitDialog;
import common.VipManager;
import common.ViewListener;

/**
 * This is the live playback screen. It receives player, channel, member, connection and lifecycle
 * callbacks through the interfaces below.
 */
public class LiveVideoActivity extends BasePushActivity
        implements PlayerController.PlaybackListener,
        PlayerController.ProgressListener, LifecycleListener, ConnectionListener.Callback,
        LifecycleCallback, PlayerController.StateListener, PlayerController.ErrorListener, PlaybackInterface,
        PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener,
        PlayerController.EventListener, MemberListener, ChannelListener, PlayerEventListener,
        ViewListener, ActivityCallback {
    public boolean isAdShowing;
    public boolean hasPlayed;
    public FullScreenLoadingView loadingView;
    public RelativeLayout rootLayout;
    public AlbumEntity currentAlbum;
    public boolean channelSwitching;
    public TimeManager accountManager;
    public FrameLayout bottomLayout;
    public OverlayPlayer overlayPlayer;
    public StreamDefinitionView definitionView;
    public ChannelCallbackHelper channelCallbackHelper;
    public LiveViewHelper liveViewHelper;
    public FrameLayout adContainer3;
    public LiveStateHolder liveStateHolder;
    public ChannelPresenter channelPresenter;
    public FrameLayout albumContainer;
    public long lastAdTime;
    public LivePlayerController playerController;
    public BaseDialogFragment dialogFragment;
    public AppSettings channelManager2;
    public long lastKeyTime;
    public View channelMask;
    public int retryCount2;
    public CountdownView countdownView;
    public ChannelSwitcher flowAdHelper;
    public SongManger songManager;
    public View maskView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public boolean adShowing;
    public FrameLayout playerContainer;
    public TextView channelInfoPanel;
    public TextView dateText;
    public boolean hasLoadedStream;
    public TextView titleText;
    public Handler handler;
    public PlayBillView playBillView;
    public ImageView logoImage;
    public InfoPanel infoPanel;
    public StreamInvalidView streamInvalidView;
    public boolean hasShownTip;
    public ActionReceiver actionReceiver;
    public PagLoadingView pagLoadingView;
    public boolean canShowMenu = true;
    public volatile boolean isDestroyed = false;
    public long startTime = 0L;
    public boolean hasReportedSong = false;
    public final AtomicInteger pendingCounter = new AtomicInteger(0);
    public final PlayerState channelInfo = new PlayerState("", "", "");
    public boolean isAutoPlay = true;
    public String currentGroupId2 = "";
    public String lastChannelName = "";
    public int channelChangeCount = 0;
    public String pendingChannelId = null;
    public int playCount = 0;
    public boolean isAdPlaying = false;
    public boolean isChannelChanging = false;
    public int defaultDuration = 60;
    public long lastPayTime = 0L;
    public Runnable pendingTask = null;
    public boolean nextChannelPending = false;

    // 大屏投放延时
    public class ScreenDelayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case.
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // A missing extra yields -1, and a zero delay is dropped as well. Only positive
                // values are widened to long and forwarded.
                long delay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (delay > 0L) {
                    LiveVideoActivity.onScreenDelay(LiveVideoActivity.this, delay);
                }
            }
        }
    }

    /**
     * 自定义BroadcastReceiver内部类
     */
    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public class ChildModelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).onChildModelChanged();
            }
        }
    }

    public class ChannelRecommendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (TextUtils.equals(intent.getAction(), "com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND")
                    && intent.hasExtra("channelId")) {
                String channelId = intent.getStringExtra("channelId");
                // Only a request for the channel currently playing is answered. An empty id, or an
                // id for another channel, is dropped.
                if (!TextUtils.isEmpty(channelId) && TextUtils.equals(channelId, PlayerController.getCurrentChannel().getId())) {
                    PlaySourceManager.getInstance().requestRecommend(PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                }
            }
        }
    }

    public class VoiceBindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "LinkReceiver");
            if (!"ACTION_VOICE_BIND".equals(intent.getAction())) {
                return;
            }
            final String action = intent.getStringExtra("ACTION_NAME");
            // Any other ACTION_NAME value is ignored without a toast. The toast uses the
            // application context rather than the activity.
            if ("ACTION_NAME_VOICE_BIND".equals(action)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
            } else if ("ACTION_NAME_VOICE_REMOVE".equals(action)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void handleStreamInvalid() {
        // The tip text is cleared first. If neither branch applies, nothing is scheduled and the
        // text stays empty.
        tipText.setText("");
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
                tipText.setText(getString(com.belviza.tvlive2.R.string.next_channel_tips, Long.valueOf(30L)));
                StreamInvalidView invalidView = streamInvalidView;
                if (invalidView != null) {
                    invalidView.showTip(tipText);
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
        if (definitionView != null && playerController != null) {
            if (ChannelUtils.showDefinition(playerController.getChannel())) {
                // The first argument is true when the definition value is non-zero. Channels
                // without a definition get an empty, hidden label. Nothing happens if the view or
                // the controller is null.
                definitionView.setDefinition(playerController.getDefinitionValue() != 0L, show);
            } else {
                definitionView.setDefinition("", false);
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
            boolean inFavorite = CategoryUtils.isFavoriteCategory(PlayerController.getCurrentGroupId())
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
            if (!playerController.isAllowed(playerController.getChannel()) && channelManager2.getGroupType(PlayerController.getCurrentGroupId()) == 1) {
                ChannelGroupOuterClass.Channel target = playerController.getPreferredChannel();
                if (target == null) {
                    showFirstChannelToast(source);
                } else {
                    VipManager.setPlaying(true);
                    playerController.playChannel(target);
                    // The first group is selected alongside the preferred channel. This expects at
                    // least one group, since get(0) on an empty list throws.
                    playerController.setGroup((ChannelGroupOuterClass.ChannelGroup) channelManager2.getGroups().get(0));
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
            showFavouriteToast2();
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
        hideStreamInvalid2();
        // An existing dialog is reused as it is. Changes in simple mode or connectivity after the
        // first call do not change which dialog type appears.
        if (dialogFragment != null) {
            NavigationTarget target = NavigationUtils.find("exit");
            // A new navigation target is registered only when the "exit" target is missing or owns
            // a different fragment. Otherwise the registered target is shown.
            if (target == null || target.ownerRef == null || target.ownerRef.get() != dialogFragment) {
                target = new DialogNavigation(tag, this, dialogFragment, "exit", 1);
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
        NavigationTarget target = NavigationUtils.find("exit");
        if (target == null || target.ownerRef == null || target.ownerRef.get() != dialogFragment) {
            target = new DialogNavigation(tag, this, dialogFragment, "exit", 1);
            NavigationUtils.register(target);
        }
        NavigationUtils.show(target);
    }

    public void playChannelWithDelay(ChannelGroupOuterClass.Channel channel, long delay, String msg) {
        // A null channel or a missing player returns before the toast, so nothing is shown.
        if (channel == null) return;
        PlayerController player = getPlayerHelper();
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
        return channelInfo;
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
                flowAdHelper = new ChannelSwitcher(getApplicationContext(), this);
                flowAdHelper.setCallback(() -> clearSubtitle());
            }
            // The helper is created once and keeps its clearSubtitle callback. Any exception from
            // creating it or showing the ad counts as no ad shown.
            return flowAdHelper.showAd(getApplication(), this, flowInfo, adContainer3, msg);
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
            channelInfoPanel.setVisibility(View.GONE);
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

    public final VipCallback createPlayerListener() {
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

        ChannelGroupOuterClass.ChannelGroup group = channelManager2.findGroup("tvlive_userdefined_identifier");
        List<ChannelGroupOuterClass.Channel> channels = channelManager2.getChannels(group);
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
            ChannelGroupOuterClass.Channel fallback = channelManager2.getDefaultChannel();
            ChannelGroupOuterClass.ChannelGroup fallbackGroup = channelManager2.getGroupOf(fallback);
            playerController.setGroup(fallbackGroup);
            playerController.setChannelList(channelManager2.getChannels(fallbackGroup));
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
        // The view is added once and fills the container (-1 is MATCH_PARENT). Later calls only
        // make it visible again.
        if (loadingView == null) {
            loadingView = new FullScreenLoadingView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            playerContainer.addView(loadingView, lp);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    public final void onUpKey() {
        Analytics.logKeyEvent("上键");
        boolean arrowCtrlChannel = accountManager.getBoolean("Key_arrow_ctrl_channel");
        // This mirrors onDownKey, but here the up key pins arrowMode to 1.
        if (!arrowCtrlChannel && ChannelGroupManager.getInstance().getCount() <= 1) {
            accountManager.setArrowMode(1);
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

}
