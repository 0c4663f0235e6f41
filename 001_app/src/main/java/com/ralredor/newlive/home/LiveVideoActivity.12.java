package com.ralredor.newlive.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralredor.analytics.Moneyball;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.core.ui.widget.TvLiveProgressBar;
import com.ralredor.newlive.entity.VoteEntity;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.load.FullScreenLoadingView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.belviza.tvlive2.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import common.AccountManager;
import common.ActivityCallback;
import common.AppContextHolder;
import common.AppExecutors;
import common.AppLogger;
import common.AppSettings;
import common.BottomMenuController;
import common.ChannelEventListener;
import common.ChannelInfoHolder;
import common.ChannelInfoPanelData;
import common.ChannelInfoProvider;
import common.ChannelListener;
import common.ChannelPlaybackManager;
import common.ChannelPresenter;
import common.ChannelSwitcher;
import common.CoinRewardTip;
import common.ConnectionListener;
import common.DeviceInfoProvider;
import common.DialogHelper;
import common.EpgManager;
import common.FragmentRecord;
import common.GuideController;
import common.InfoLogger;
import common.LifecycleCallback;
import common.LifecycleListener;
import common.LoopHistoryFragment;
import common.LoopHistoryTask;
import common.MemberListener;
import common.MemberManager;
import common.MenuFragmentTask;
import common.NavigationUtils;
import common.NetworkStateHelper;
import common.NetworkUtils;
import common.NoNetworkDialog;
import common.PlayRecordManager;
import common.PlayStatsHelper;
import common.PlaybackInterface;
import common.PlaybackStateManager;
import common.PlayerCallback;
import common.PlayerController;
import common.PlayerEventListener;
import common.PlayerListener;
import common.PlayerState;
import common.PlayerStateListener;
import common.PlayerView;
import common.PreferenceUtils;
import common.RedEnvelopeUtils;
import common.ReportManager;
import common.ScaleUtils;
import common.StringUtils;
import common.TimeFormatUtils;
import common.TimeManager;
import common.TipUtils;
import common.ToastUtils;
import common.VipManager;
import common.ViewListener;

/**
 * Main playback screen. It registers itself for player, channel, member, lifecycle and view
 * callbacks, so these callbacks arrive directly on this activity.
 */
public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlayStateListener, PlayerController.StreamListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.FocusListener, PlayerController.MenuListener, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.VoteListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public boolean adShowing;
    public TvLiveProgressBar progressBar;
    public boolean isInBackground;
    public boolean isAdPlaying;
    public NoNetworkDialog noNetworkDialog;
    public FullScreenLoadingView loadingView;
    public PlayBackStateView playBackStateView;
    public PayChannelQrView payChannelQrView;
    public PlayStatsHelper playStatsHelper;
    public PayChannelQrNewView payChannelQrNewView;
    public FrameLayout videoContainer;
    public BottomMenuController bottomMenu;
    public long lastCheckTime;
    public BackGroundLoginView backgroundLoginView;
    public FrameLayout rightPanel;
    public PayChannelAdView payChannelAdView;
    public GuideController guideController;
    public ChannelPresenter channelPresenter;
    public ImageView coverView;
    public ImageView bgImage;
    public ChannelSwitchTask channelSwitchTask;
    public FrameLayout coverContainer;
    public boolean isBackEnabled;
    public FrameLayout albumContainer;
    public PlayerView playerController;
    public String lastPlayUrl;
    public FrameLayout rootContainer;
    public AppointTask appointTask;
    public long lastKeyTime;
    public CountDownTask countDownTask;
    public TextView channelNameText;
    public FrameLayout menuContainer;
    public ImageView cornerImage;
    public ImageView closeButton;
    public ChannelInfoHolder channelInfoHolder;
    public PlayerActionReceiver playerActionReceiver;
    public TextView messageText;
    public ChannelSwitcher flowAdHelper;
    public ImageView coverImage;
    public boolean highDefinePending;
    public RelativeLayout rootLayout;
    public LinearLayout bottomBar;
    public HighDefineData.DataBean highDefineData;
    public SongManger songManager;
    public View contentView;
    public ImageView closeImage;
    public int highDefineIndex;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public boolean highDefineAuto;
    public GhLoadingView ghLoadingView;
    public FrameLayout playerContainer;
    public TextView channelTitleText;
    public TextView dateText;
    public TextView streamTipText;
    public Handler handler;
    public PlayBillView playBillView;
    public boolean isAdDelayed;
    public ImageView arrowImage;
    public ChannelInfoPanelData channelInfoPanel;
    public StreamInvalidView streamInvalidView;
    public boolean isFocusLocked;
    public EventStateReceiver eventStateReceiver;
    public boolean hasPlayed;
    public PagLoadingView pagLoadingView;
    public volatile boolean isDestroyed = false;
    public volatile boolean isStopped = false;
    public long lastPayTime = 0L;
    public boolean isFirstPlay = true;
    public boolean isAutoPlay = true;
    public boolean isInteractive = false;
    public String pendingChannelId = null;
    public int retryCount = 0;
    public int channelNumberLimit = 60;
    public int timeoutSeconds = 60;
    public long startTime = 0L;
    public boolean isFirstLoad = false;

    /**
     * Holds the activity through a WeakReference so the provider does not keep a destroyed
     * activity in memory. Only getChannelInfo does any work; the playback callbacks are empty.
     */
    public static final class ActivityChannelInfoProvider implements ChannelInfoProvider {

        public WeakReference<LiveVideoActivity> activityRef;

        public ActivityChannelInfoProvider(LiveVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onProgress(int time) {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayError(int firstStart) {
        }

        @Override
        public PlayerState getChannelInfo() {
            // Returns null once the activity has been collected.
            if (activityRef == null || activityRef.get() == null) {
                return null;
            }
            PlayerState pageInfo = activityRef.get().getPageInfo();
            ChannelGroupOuterClass.Channel channel = PlayerController.getSelectedChannel();
            // Returns null when no channel is selected or the page has no state. Callers must
            // handle null.
            if (channel == null || pageInfo == null) {
                return null;
            }

            // Writes the selected channel's name, icon and id into the page's own PlayerState
            // object and returns that same instance, not a copy.
            pageInfo.channelName = channel.getName();
            pageInfo.iconUrl = channel.getIcon();
            pageInfo.channelId = channel.getId();

            return pageInfo;
        }

        @Override
        public void onDataUpdate(PlayerState.Update update) {

        }

        @Override
        public void onErrorChange(int errorLevel) {
        }
    }

    @Override
    public void onAutoPlayChanged(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        // Removing message 38 before posting it keeps at most one pending at a time. Each change
        // restarts the delay: 2000 ms when interactive, otherwise 10000 ms.
        handler.removeMessages(38);
        handler.sendEmptyMessageDelayed(38, isInteractive ? 2000L : 10000L);
    }

    public final void hideBanner() {
        // The fade runs only when bgImage is visible. Calling this again while it is hidden does
        // nothing.
        if (bgImage.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the 400 ms fade ends, the view from getRightArrowView is hidden, not
                // bgImage.
                getRightArrowView(LiveVideoActivity.this).setVisibility(View.GONE);
            }
        });
        bgImage.startAnimation(animation);
    }

    /**
     * 是否是时移播放
     */
    public final boolean isTimeShiftNow() {
        // Detection depends on the label text. It must be visible and equal to the time_shift_now
        // string. Changing that resource or the label text changes the result.
        if (playBackStateView != null && playBackStateView.getVisibility() == View.VISIBLE) {
            String text = playBackStateView.getText().toString();
            if (!TextUtils.isEmpty(text) && text.contentEquals(getApplicationContext().getText(R.string.time_shift_now))) {
                return true;
            }
        }
        return false;
    }

    public final void cancelMessage6() {
        handler.removeMessages(6);
    }

    /**
     * 播放上一个循环节目
     */
    public final boolean playPreviousLoop() {
        // Returns true only when a previous loop exists, a current channel exists and the resume
        // time is above 0. In that case playback switches and a tip is shown. Otherwise nothing
        // changes.
        boolean showed = false;
        if (playerController.hasLoopPrevious()) {
            ChannelGroupOuterClass.Channel selectedChannel = playerController.getCurrentChannel();
            long preLoopTime = playerController.getLoopResumeTime();
            if (selectedChannel != null && preLoopTime > 0) {
                // The play bill is hidden first so it does not overlap the resume tip.
                if (playBillView != null) {
                    playBillView.hide();
                }
                playerController.playLoopPrevious();
                NavigationUtils.dismiss("loop_previous");
                ProgramContent program = EpgManager.getInstance().getProgram(selectedChannel.getId(), preLoopTime);
                hidePlaybackState();
                String tipText;
                int showTime = 4;
                int level;
                // Without EPG data a generic tip is shown with showTime 4 and level 12.
                if (program == null) {
                    tipText = "正在为您续播上次观看内容";
                    level = 12;
                } else {
                    // The offset is measured from the program start. Example: start 20:00:00,
                    // resume 20:15:00 gives timeFrom = 900000 ms, which is passed to
                    // formatDuration. This tip uses showTime 0 and level 4.
                    long timeFrom = preLoopTime - program.getStartTime();
                    tipText = String.format("续播中： 您上次观看至%s %s", program.getTitle(), TimeFormatUtils.formatDuration(timeFrom));
                    level = 4;
                    showTime = 0;
                }
                ToastUtils.showTip(this, tipText, -684011, showTime, level);
                showed = true;
            }
        }
        return showed;
    }

    @SuppressLint("SetTextI18n")
    public final void updateChannelTitle() {
        if (playerController == null) {
            return;
        }
        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
        String shownNum = "";
        String channelNum = "";
        String channelName = "";
        if (channel != null) {
            channelNum = "" + channel.getNum();
            channelName = channel.getName();
        }
        // 推荐流频道只显示名称，不显示台号
        if (playerController.getLaunch() != null && ChannelUtils.isRecommendFlow(channel)) {
            channelName = (String) playerController.getLaunch().getExtra().get("channelName");
        } else {
            shownNum = channelNum;
        }
        channelTitleText.setText(shownNum + "  " + channelName);
    }

    @Override
    public void releasePlayer() {
        runOnUiThread(() -> {
            stopServices();
        });
    }

    public final void releaseAdWork() {
        handler.removeMessages(22);
        if (channelInfoHolder != null) {
            channelInfoHolder.release();
        }
    }

    public final boolean canShowPanel() {
        // True only when time shift is enabled and the bottom menu is showing.
        return isTimeShiftEnabled() && bottomMenu.isShowing();
    }

    public final void cancelMessage9() {
        handler.removeMessages(9);
    }

    public final void checkLoopHistory() {
        // Does nothing while another tip is showing, so the loop-history tip never stacks on top
        // of one.
        if (NavigationUtils.hasShowingTip()) {
            return;
        }
        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
        long time = playerController.getCurrentPlayTime();
        if (ChannelUtils.isLunboChannel(channel) && !TextUtils.isEmpty(channel.getId()) && time > 0) {
            // VIP users never get this tip.
            if (MemberManager.getInstance().isVip()) {
                return;
            }
            ProgramContent program = EpgManager.getInstance().getProgram(channel.getId(), time);
            if (MemberManager.getInstance().isLogin() && EpgManager.getInstance().isResumable(program)) {
                String lastLoopTipDate = TimeManager.getInstance().getString("KEY_DATE_LOOPTIMER");
                String date = EpgManager.formatDate(TimeManager.getInstance().currentTimeMillis());
                // At most one tip per calendar day. The stored date is compared with today's
                // formatted date.
                if (TextUtils.equals(date, lastLoopTipDate)) {
                    return;
                }

                // The date is saved before the fragment is shown. A show that later fails still
                // counts for today.
                TimeManager.getInstance().putString("KEY_DATE_LOOPTIMER", date);

                if (playBillView != null) {
                    playBillView.hide();
                }
                LoopHistoryFragment fragment = LoopHistoryFragment.newInstance(time);
                LoopHistoryTask task = new LoopHistoryTask("LoopHistoryFragment", this, fragment, "loop_history_tip", 1);
                NavigationUtils.register(task);
                NavigationUtils.show(task);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event pushes the idle timeout to one hour (3600000 ms) and restarts the
        // refresh timer before normal dispatch.
        postIdleTimeout(1000 * 3600L);
        scheduleRefreshTimer();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Exceptions from touch dispatch are swallowed, and the event is reported as consumed
        // (true).
        try {
            postIdleTimeout(1000 * 3600L);
            scheduleRefreshTimer();
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.getMessage();
            return true;
        }
    }

    @Override
    public void onVote(VoteEntity.DataBean mVoteBean) {

        // The vote callback may arrive off the main thread. Handling is posted to the UI thread.
        runOnUiThread(() -> handleVote(mVoteBean));
    }

    public final void exitIfNeeded() {
        if (isExitDialogShowing()) {
            NavigationUtils.dismiss("exit");
        }
    }

    public final void cancelMessage7() {
        handler.removeMessages(7);
    }

    public final void showMenuWithType(int dataType, String title) {
        // The panel object is reused across calls. Options are cleared so a previous option list
        // is not shown with the new data type.
        AppContextHolder.context = getApplicationContext();
        if (channelInfoPanel == null) {
            channelInfoPanel = new ChannelInfoPanelData();
        }
        channelInfoPanel.setTitle(title);
        channelInfoPanel.setDataType(dataType);
        channelInfoPanel.setOptions(null);

        showMainMenu();
    }

    @Override
    public void onPausePlayback() {
        AppLogger.info("LiveVideoActivity", "requestFocus");

        ChannelGroupOuterClass.Channel selectedChannel = PlayerController.getSelectedChannel();
        // Common-flow channels close the member dialog instead of taking focus. All other channels
        // pull focus back to the root layout.
        if (ChannelUtils.isCommonFlow(selectedChannel)) {
            dismissMemberDialog();
        } else {
            rootLayout.requestFocus();
            rootLayout.requestFocusFromTouch();
        }
    }

    @Override
    public void onStreamLimited(String msg) {
        AppLogger.info("LiveVideoActivity", "showStreamLimited");
        streamTipText.setVisibility(View.VISIBLE);
        streamInvalidView.setVisibility(View.VISIBLE);
        // The limited state is shown before playback stops. Message 2313 is removed first so it
        // cannot fire after the stop.
        streamInvalidView.setLimited(this, msg);
        handleStreamInvalid();

        handler.removeMessages(2313);
        resetPlayerView();
        if (playerController != null) {
            playerController.stopPlayback();
        }
    }

    public void showProgressBar() {
        // Created and added once, as a 102×102 scaled square centered on the right edge. Later
        // calls leave the existing bar unchanged.
        if (progressBar == null) {
            progressBar = new TvLiveProgressBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scale(102), ScaleUtils.getInstance().scale(102));
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            params.rightMargin = ScaleUtils.getInstance().scale(13);
            visibleStateLayout.addView(progressBar, params);
        }
    }

    public final void releaseRmManager() {
        if (flowAdHelper != null) {
            flowAdHelper.release();
        }
    }

    public final void reportStartPlayTime() {
        // Reports only when a start time is set. startTime is reset to 0, so each start is
        // reported once. Buckets: over 6000 ms goes to the 10-second event, over 3000 ms to the
        // 5-second event, otherwise the 3-second event. Example: 4500 ms goes to
        // startplay_within_5seconds.
        if (startTime > 0) {
            long playTime = TimeManager.getInstance().currentTimeMillis() - startTime;
            startTime = 0;
            if (playTime > 6000) {
                PreferenceUtils.onEvent(getApplicationContext(), "startplay_within_10seconds");
            } else if (playTime > 3000) {
                PreferenceUtils.onEvent(getApplicationContext(), "startplay_within_5seconds");
            } else {
                PreferenceUtils.onEvent(getApplicationContext(), "startplay_within_3seconds");
            }
        }
    }

    public final void showMenuWithOptions(String[] menuData, String defaultMessage) {
        showMenuWithOptionsAndTitle(menuData, defaultMessage, "");
    }

    @Override
    public void finish() {
        // Playback is stopped before super.finish(). Any exception is ignored so finishing always
        // continues.
        try {
            PlayerController playerController = this.getPlayerHelper();
            if (playerController != null) {
                playerController.stopPlayback();
            }
        } catch (Exception e) {
        }
        super.finish();
        // Account, network and settings teardown runs after super.finish(), and isInBackground is
        // then set to true.
        AccountManager.getInstance(getApplicationContext()).stop();
        AccountManager.getInstance(getApplicationContext()).release();
        NetworkStateHelper.setActive(false);
        AppSettings.getInstance().onExit();
        isInBackground = true;
    }

    @Override
    public void onMenuRefresh() {
        // A pending message 817 is dropped before the album panel is rebound.
        handler.removeMessages(817);
        if (channelPresenter != null || albumContainer.getVisibility() == View.VISIBLE) {
            albumContainer.setVisibility(View.VISIBLE);
            albumContainer.setBackgroundColor(getResources().getColor(R.color.translate));
            channelPresenter.bindViews(albumContainer, messageText, cornerImage, closeButton, channelNameText, bottomBar, closeImage, coverImage);
        }
    }

    public void showPagLoading() {
        // lastCheckTime is updated on every call, even when the view already exists. Failures are
        // ignored, so a loading error never interrupts playback.
        try {
            lastCheckTime = TimeManager.getInstance().currentTimeMillis();
            if (pagLoadingView == null) {
                pagLoadingView = new PagLoadingView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scale(120), ScaleUtils.getInstance().scale(120));
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.rightMargin = ScaleUtils.getInstance().scale(20);
                visibleStateLayout.addView(pagLoadingView, params);
            }
            pagLoadingView.play();
        } catch (Exception e) {
        }
    }

    public void hideFullScreenLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        // The player container is hidden together with the loading view.
        playerContainer.setVisibility(View.GONE);
    }

    public final void scheduleSVideoCheck() {
        // 不管任何情况移除短视频定时器
        AppExecutors.getInstance()
                .getMainHandler()
                .removeCallbacks(getShortVideoTask());
        if (!ChannelUtils.isSVideoFlow(PlayerController.getSelectedChannel())) {
            return;
        }
        AppExecutors.getInstance()
                .getMainHandler()
                .postDelayed(getShortVideoTask(), 3000);
    }

    public final void showMenuWithOptionsAndTitle(String[] menuData, String defaultMessage, String menuTitle) {
        // A null or empty option array returns without touching the panel or showing the menu.
        if (menuData == null) {
            return;
        }

        if (menuData.length <= 0) {
            return;
        }

        if (channelInfoPanel == null) {
            channelInfoPanel = new ChannelInfoPanelData();
        }
        channelInfoPanel.setMenuTitle(menuTitle);
        channelInfoPanel.setTitle(defaultMessage);
        channelInfoPanel.setOptions(menuData);

        showMainMenu();
    }

    public void showLoadingView() {
        // Weak network, a disabled PAG switch or lite mode falls back to the plain progress bar.
        // Otherwise the PAG animation is used.
        if ((NetworkUtils.isWeakNetwork()) || !GlobalSwitchConfig.getInstance(this).isPagLoadingEnabled() || TimeManager.getInstance().isLiteMode()) {
            showProgressBar();
        } else {
            showPagLoading();
        }
    }

    public void showFunctionTip() {
        if (rightPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        NavigationUtils.dismiss("function");
    }

    public void resetPlayState() {
        // Clears all per-play flags and pending messages, so the next channel starts from the same
        // state as a first play.
        highDefinePending = false;
        highDefineData = null;
        highDefineIndex = 0;
        isFocusLocked = false;
        hasPlayed = false;
        adShowing = false;
        isAdPlaying = false;
        isFirstLoad = false;
        isAdDelayed = false;
        removePendingMessages();
    }

    /**
     * 显示菜单栏
     */
    public final void showMainMenu() {
        // lastKeyTime is set to -1, stream-invalid and countdown overlays are cleared, and the
        // pending channel is dropped before the menu opens.
        lastKeyTime = -1;
        hideStreamInvalidView();
        ChannelPlaybackManager.getInstance().setPendingChannel(null);
        showFunctionTip();
        removeCountdownTip();
        PlayRecordManager.getInstance().dismiss();
        // The playback-state target is cleared only when nothing is prepared. The state manager is
        // disabled in both cases while the menu is up.
        if (!PlaybackStateManager.getInstance().isPrepared()) {
            PlaybackStateManager.getInstance().setTarget(null);
        }
        PlaybackStateManager.getInstance().setEnabled(false);
        // A registered "menu" record is reused only if it still points to the current
        // channelInfoPanel object. Otherwise a new task is built and registered.
        FragmentRecord record = NavigationUtils.find("menu");
        if (record == null || record.fragmentRef == null || record.fragmentRef.get() != channelInfoPanel) {//避免反复创建
            record = new MenuFragmentTask("MainMenuFragment", R.id.fragment_main_menu_container, R.anim.left_in, R.anim.left_out, this, channelInfoPanel, "menu", 1) {
                @Override
                public boolean onHide() {
                    return super.onHide();
                }

                @Override
                public boolean onShow() {
                    InfoLogger.logPage("左侧菜单");
                    ReportManager.getInstance().setPage("main");
                    ChannelGroupOuterClass.Channel channel = PlayerController.getSelectedChannel();
                    if (ChannelUtils.isAlbum(channel) && VipManager.getInstance().hasAlbumRights()) {
                        getChannelPresenter(LiveVideoActivity.this).closeAlbumPanel();
                    }
                    return super.onShow();
                }
            };
            NavigationUtils.register(record);
        }
        boolean show = NavigationUtils.show(record);
        // Side effects run only when the navigation layer actually showed the menu. They pause
        // song playback and notify any visible QR view.
        if (show) {
            if (songManager != null) {
                songManager.pause();
            }
            onMainMenuShown();
            if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
                payChannelQrView.onMainMenuOpen();
            }
            if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
                payChannelQrNewView.flushLog();
            }
        }
    }

    public final void keepMenuKeyFlag() {
        try {
            // FLAG_NEEDS_MENU_KEY is read by reflection because it is not part of the public SDK.
            // Any failure leaves the window flags unchanged.
            int flag_needs_menu_key = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
            this.getWindow().addFlags(flag_needs_menu_key);
        } catch (Throwable e) {
        }
    }

    public final void showErrorOnUi() {
        runOnUiThread(() -> {
            releaseQrController();
        });
    }

    public void pauseMenuPlayback() {
        if (channelInfoPanel != null && isHdTrialShown()) {
            channelInfoPanel.setPlayEnabled(false);
        }
    }

    public final void showNoNetworkDialog() {
        // The dialog is created once, and its retry action calls checkNetworkOrFinish. A dialog
        // that is already visible is not shown again.
        if (noNetworkDialog == null) {
            noNetworkDialog = new NoNetworkDialog();
            noNetworkDialog.setOnRetryListener(() -> checkNetworkOrFinish());
        }
        if (noNetworkDialog.isVisible()) {
            return;
        }
        noNetworkDialog.showDialog(getSupportFragmentManager(), "NoNetworkDialogFragment");
    }

    @Override
    public void onChannelSelected(ChannelGroupOuterClass.Channel channel) {
        updateChannelViews();
    }

    public final void putDeviceHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String cuuid = DeviceInfoProvider.getInstance(this).getCuuid(this);
        // Only non-empty identifiers are added, so analytics never receives blank header values.
        if (!TextUtils.isEmpty(cuuid)) {
            headers.put("cuuid", cuuid);
        }
        String hdDeviceid = DeviceInfoProvider.getInstance(this).getHdDeviceId(this);
        if (!TextUtils.isEmpty(hdDeviceid)) {
            headers.put("hdDeviceid", hdDeviceid);
        }
        Moneyball.addHeaders(InfoLogger.toHeaders(headers));
    }

    public void removeCoverView() {
        try {
            // Works only while the cover container is visible. coverView is reset to null so a
            // later cover is created fresh.
            if (coverContainer.getVisibility() == View.VISIBLE) {
                coverContainer.setVisibility(View.GONE);

                if (coverView != null) {
                    coverContainer.removeView(coverView);
                }

                coverView = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void updateChannelId(ChannelGroupOuterClass.Channel channelToSwitch) {
        // A null channel keeps the previous pendingChannelId, but isAppointing is always cleared.
        if (channelToSwitch != null) {
            pendingChannelId = channelToSwitch.getId();
        }
        isAppointing = false;
    }

    /**
     * 显示任务奖励
     */
    public boolean showTaskReward(TaskInfo taskInfo) {
        // Returns false without showing anything while any other overlay is visible and has
        // content. That includes the left arrow, pay, ad, loading, an existing task tip, or the
        // right panel.
        if (leftArrowView.getVisibility() == View.VISIBLE || (payContainer.getVisibility() == View.VISIBLE && payContainer.getChildCount() > 0) || (adContainer.getVisibility() == View.VISIBLE && adContainer.getChildCount() > 0) || isLoadingShown() || (taskTipContainer.getVisibility() == View.VISIBLE && taskTipContainer.getChildCount() > 0) || (rightPanel.getVisibility() == View.VISIBLE && rightPanel.getChildCount() > 0)) {
            return false;
        }
        // The banner and its animation are created once and reused.
        if (infoBannerController == null) {
            infoBannerController = new CoinRewardTip(LiveVideoActivity.this);
        }
        infoBannerController.setCoin(taskInfo.getGetCoin());
        infoBannerController.refresh();
        try {
            taskTipContainer.removeAllViews();
        } catch (Exception e) {
            e.getMessage();
        }
        // If the banner view cannot be attached, nothing is animated and false is returned.
        try {
            taskTipContainer.addView(infoBannerController.getView());
        } catch (Exception e) {
            return false;
        }
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(LiveVideoActivity.this, R.anim.right_in);
        }
        taskTipContainer.startAnimation(fadeAnimation);
        taskTipContainer.setVisibility(View.VISIBLE);
        // Message 18 is posted to fire after 8000 ms.
        handler.sendEmptyMessageDelayed(18, 8000L);
        return true;
    }

    @Override
    public void onFetchStreamFail() {
        TipUtils.showToast(getApplicationContext(), R.string.fetch_stream_fail_tip);
    }

    public class RedEnvelopeReceiver extends BroadcastReceiver {

        public RedEnvelopeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "ReceiveRedEnveReceiver");
            String action = intent.getAction();
            // Only this exact action refreshes red envelopes and opens the payment-result menu.
            if (!"action_receive_red_enve".equals(action)) {
                return;
            }

            RedEnvelopeUtils.refresh(getApplicationContext());
            showMenuOptions(LiveVideoActivity.this, new String[]{"1", "-1"}, "支付结果");
        }
    }

    public class BuglyUpgradeReceiver extends BroadcastReceiver {

        public BuglyUpgradeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            String action = intent.getAction();
            // The action is matched ignoring case.
            if (!"com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(action)) {
                return;
            }
            onBuglyUpgrade(LiveVideoActivity.this);
        }
    }

    public class ActionDialogReceiver extends BroadcastReceiver {

        public ActionDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-empty action opens the dialog. The action value itself is not checked.
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            DialogHelper
                    .newInstance(1)
                    .showDialog(getSupportFragmentManager(), DialogHelper.TAG);
        }
    }

    public class RefreshFrequentChannelReceiver extends BroadcastReceiver {

        public RefreshFrequentChannelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            AppLogger.log("FrequentChannelManager", "RefreshFrequentChannelReceiver");

            // Skips the refresh when no status manager exists.
            if (getStatusManager(LiveVideoActivity.this) == null) {
                return;
            }
            getStatusManager(LiveVideoActivity.this).refreshFrequentChannels(2);
        }
    }

}
