package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.belviza.tvlive2.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import core.ActivityCallback;
import core.AlbumManager;
import core.Analytics;
import core.AnswerDialog;
import core.AppConstants;
import core.AppLogger;
import core.AppStateManager;
import core.AutoLockDialog;
import core.BackLiveIntercept;
import core.ChannelEventListener;
import core.ChannelListView;
import core.ChannelListener;
import core.ChannelPresenter;
import core.ConfigStore;
import core.ConnectionListener;
import core.DeviceUtils;
import core.DialogCallback;
import core.DialogEntry;
import core.DialogPopup;
import core.EpgManager;
import core.FloatingWindow;
import core.HdStatsManager;
import core.InfoLogger;
import core.LifecycleCallback;
import core.LifecycleListener;
import core.LogUtils;
import core.MemberListener;
import core.MemberManager;
import core.NavigationUtils;
import core.PlaybackController;
import core.PlaybackController2;
import core.PlaybackInterface;
import core.PlaybackTrialManager;
import core.PlayerCallback;
import core.PlayerController;
import core.PlayerEventListener;
import core.PlayerListener;
import core.PlayerStateListener;
import core.PlayerView;
import core.PreferenceUtils;
import core.RecommendManager;
import core.ReportManager;
import core.ScaleUtils;
import core.TaskManager;
import core.TimeShiftControlDialog;
import core.ToastHelper;
import core.ToastUtils;
import core.ViewListener;

public class LiveVideoActivity extends BasePushActivity
        implements PlayerController.PlayerViewListener,
        PlayerController.StateListener,
        LifecycleListener,
        ConnectionListener.Callback, LifecycleCallback, PlayerController.ProgressListener, PlayerController.ErrorListener, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.TimeListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {

    public ShowMenuReceiver showMenuReceiver;
    public boolean adShowing;
    public boolean isAdPlaying;
    public TextView nameText;
    public RelativeLayout rootLayout;
    public ImageView logoView;
    public PlayBackStateView playBackStateView;
    public String channelTag;
    public PayChannelQrView payChannelQrView;
    public ChannelListView channelListView;
    public PayChannelQrNewView payChannelQrNewView;
    public ViewGroup containerView;
    public SvideoPlayerView svideoPlayerView;
    public PlaybackController playbackController;
    public TimeShiftControlDialog bottomMenu;
    public BackLiveIntercept backLiveIntercept;
    public PayChannelAdView payChannelAdView;
    public String currentGroupId;
    public ChildModelReceiver childModelReceiver;
    public WeakReference<FloatingWindow> wcHelperCallback;
    public ChannelPresenter channelPresenter;
    public boolean isSwitching;
    public ImageView rightArrowView;
    public String adName;
    public FrameLayout adContainer5;
    public long trialDeadline;
    public PlayerView playerController;
    public String currentChannelId;
    public FrameLayout floatingContainer;
    public DownloadApkView downloadApkView;
    public FrameLayout playerContainer;
    public long lastKeyTime;
    public FrameLayout rightContainer;
    public boolean hasLoaded;
    public FrameLayout adBannerContainer;
    public VoiceTipReceiver voiceTipReceiver;
    public HighDefineData.DataBean highDefineData;
    public SongManger songManager;
    public View contentView;
    public FrameLayout songContainer;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public GhLoadingView loadingView2;
    public FrameLayout adContainer6;
    public TextView tipText;
    public HigherGhLoadingView higherLoadingView;
    public TextView timeText;
    public FrameLayout bannerContainer;
    public boolean isGhLoading;
    public TextView programText;
    public TextView channelNameText3;
    public Handler handler;
    public PlayBillView playBillView;
    public AutoLockDialog adDialog;
    public StreamInvalidView streamInvalidView;
    public boolean isFocusLocked;
    public PagLoadingView pagLoadingView;
    public volatile boolean isDestroyed = false;
    public final Timer timer = new Timer();
    public boolean hasShownAdBlock = false;
    public boolean isAutoPlay = true;
    public String lastChannelName = "";
    public boolean isAppointing = false;
    public String pendingChannelId = null;
    public int retryCount2 = 0;
    public int channelNumberLimit = 60;
    public int timeoutSeconds = 60;
    public boolean isDestroyed3 = false;

    public class ScreenDelayReceiver extends BroadcastReceiver {
        public ScreenDelayReceiver() {}

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // Only this action is handled; the broadcast may carry others.
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(paramIntent.getAction())) {
                // A missing extra reads as -1, so a missing or non-positive delay is ignored
                // below.
                long l = paramIntent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (l > 0)
                    onScreenDelay(LiveVideoActivity.this, l);
            }
        }
    }

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {}

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(paramIntent.getAction()))
                onBuglyUpgrade(LiveVideoActivity.this);
        }
    }

    public class VoiceBindReceiver extends BroadcastReceiver {
        public VoiceBindReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "LinkReceiver");
            String action = intent.getAction();
            if (!"ACTION_VOICE_BIND".equals(action))
                return;
            String stringExtra = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_NAME_VOICE_BIND".equals(stringExtra))
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "绑定成功", 0).show();
            else if ("ACTION_NAME_VOICE_REMOVE".equals(stringExtra))
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "解绑成功", 0).show();
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        public String reasonKey = "reason";
        public String homeKeyValue = "homekey";

        public HomeKeyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The home key is recognised by the close-system-dialogs broadcast whose "reason"
            // extra equals "homekey"; other reasons are ignored.
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                String str = intent.getStringExtra(this.reasonKey);
                if (TextUtils.equals(str, this.homeKeyValue)) {
                    PreferenceUtils.record(LiveVideoActivity.this, "home_key_pressed");
                }
            }
        }
    }

    public final void hideChannelInfo(){
        channelNameText3.setVisibility(View.GONE);
        streamInvalidView.setVisibility(View.GONE);
    }

    public void tryShowAlbumTip() {
        if (playerController == null || PlayerController.getPlayingChannel() == null)
            return;
        // The renew tip is skipped while adContainer5 is on screen, so it never stacks on that ad.
        if ((ChannelUtils.isAlbum(PlayerController.getPlayingChannel()) || MemberManager.getInstance().isMember()) && adContainer5.getVisibility() != View.VISIBLE) {
            // Pending tasks are cancelled first so they cannot race the renew tip.
            TaskManager.getInstance().cancelAll();
            channelPresenter.showRenewTip();
        }
    }

    /**
     * Tells the user the list end was reached: 19 is D-pad up, 20 is D-pad down.
     */
    public final void showFirstChannelToast(int keyCode) {
        if (keyCode == 19)
            ToastHelper.showTextToast(getApplicationContext(), getString(R.string.first_channel, new Object[]{"下"}), 0, 0.0F);
        else if (keyCode == 20)
            ToastHelper.showTextToast(getApplicationContext(), getString(R.string.first_channel, new Object[]{"上"}), 0, 0.0F);
    }

    public final void initSettingsMenu() {
        // Created lazily, once; later calls reuse the same controller.
        if (this.playbackController == null)
            this.playbackController = new PlaybackController(getApplicationContext(), containerView, this);
    }

    public void hideSvideoPlayer() {
        // Short-video flow channels keep their player, so it is not stopped here.
        if (ChannelUtils.isSVideoFlow(playerController.getCurrentChannel())) {
            return;
        }
        if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE) {
            svideoPlayerView.stopPlay();
            svideoPlayerView.setVisibility(View.GONE);
        }
    }

    public final void showAnswerDialog() {
        final AnswerDialog dialog = AnswerDialog.newInstance();
        dialog.setSource("answer");
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Order matters: the EPG is refreshed before the replay so the restarted stream
                // sees current program data.
                refreshEpgData(LiveVideoActivity.this);
                getPlayerController(LiveVideoActivity.this).replay();
                getPlayerController(LiveVideoActivity.this).setAutoPlay(true);
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), "ChildDialogFragment");
    }

    public void showSwitchRateTip(int switchType) {
        // No rate tip while the HD trial or the exit dialog is up; message 99 is not scheduled
        // either.
        if (isHdTrialShown() || isExitDialogShowing()){
            return;
        }
        if (switchType == 1 && DeviceUtils.supportsHd(this) && ConfigStore.getInstance().isHdSwitchTipEnabled()) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(getResources().getString(R.string.switch_hd_tip));
            if (PlayerController.getCurrentStream() != null) {
                HdStatsManager.getInstance().reportHdTip(PlayerController.getCurrentStream().getType());
            }
        } else {
            if (switchType == 2 && highDefineData != null && highDefineData.getEndRateType() != 2) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(getResources().getString(R.string.switch_normal_tip));
            } else {
                if (switchType == 3) {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(getResources().getString(R.string.switch_lower_tip));
                } else if (highDefineData != null && highDefineData.getEndRateType() == 2) {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(getResources().getString(R.string.switch_lower_tip));
                }
            }
        }
        // Message 99 is scheduled after 3 s whether or not a tip was shown above.
        handler.sendEmptyMessageDelayed(99, 3000L);
    }

    @Override
    public void onAdJump(AdJump adJump, String data) {
        showAdBanner(adJump, data);
    }

    public void refreshAlbumState() {
        // Both album timers are cleared first so a channel change never leaves a stale
        // end-of-album message.
        handler.removeMessages(39);
        handler.removeMessages(817);
        TaskManager.getInstance().cancelAll();
        reportAlbumLike();
        if (ChannelUtils.isAlbum(PlayerController.getPlayingChannel())) {
            AlbumEntity entity = AlbumManager.getCurrentAlbum();
            LogUtils.log(0, "LiveVideoActivity", "showRenewMenuTip:" + channelPresenter.shouldShowRenewMenuTip() + ",showRenewChannelTip:" + channelPresenter.shouldShowRenewChannelTip());
            // The renew tip (64) is sent only when arriving from a non-album channel, one second
            // after the switch.
            if (!ChannelUtils.isAlbum(PlayerController.getLastChannel()) && (channelPresenter.shouldShowRenewMenuTip() || channelPresenter.shouldShowRenewChannelTip()))
                handler.sendEmptyMessageDelayed(64, 1000);
            if (entity != null) {
                handler.sendEmptyMessage(40);
                // Fires 10 s before the album ends: a 120 s album gives 120 * 1000 - 10000 =
                // 110000 ms. Albums of 10 s or less, or already collected ones (getIsCollect() ==
                // 1), get no message 39.
                long l = entity.getDuration() * 1000L - 10000L;
                if (l > 0 && entity.getIsCollect() != 1)
                    handler.sendEmptyMessageDelayed(39, l);
            }
        }
    }

    public void releaseLoadingViews() {
        ReportManager.getInstance(getApplicationContext()).onLoadingEnd();
        isGhLoading = false;
        if (this.loadingView2 != null) {
            bannerContainer.removeView(this.loadingView2);
            this.loadingView2 = null;
        }
        if (this.higherLoadingView != null) {
            bannerContainer.removeView(this.higherLoadingView);
            this.higherLoadingView = null;
        }
        bannerContainer.setVisibility(View.GONE);
    }

    public final void scheduleTrialTimeout() {
        // With no unlock configuration, no unlock timer is scheduled at all.
        if (TextUtils.isEmpty(ConfigStore.getInstance().getUnlockConfig())) {
            return;
        }
        // Only one pending 1161 exists at a time; a new call restarts the countdown.
        handler.removeMessages(1161);
        if ((PlayerController.getPlayingChannel() != null && PlayerController.getPlayingChannel().getIsVip()) || ToastUtils.getStartType() == 1) {
            if (ToastUtils.getStartType() == 1) {
                currentGroupId = "二次启动";
            } else {
                currentGroupId = "回到最后触发解锁频道";
            }
            // VIP channels and second starts (start type 1) trigger after 10 s.
            handler.sendEmptyMessageDelayed(1161, 10000);
        } else {
            currentGroupId = "有效观看10分钟";
            // Others wait 600000 ms, i.e. 10 minutes of viewing.
            handler.sendEmptyMessageDelayed(1161, 600000);
        }
    }

    public final void showTimeShiftDialog(boolean byUser) {
        if (isHdTrialShown()){
            return;
        }
        // Pending hint messages are dropped so they cannot hide views while the time-shift menu is
        // open.
        removePendingMessages();
        if (payChannelQrView != null)
            payChannelQrView.setQrVisible(false);
        if (payChannelQrNewView != null)
            payChannelQrNewView.pauseQr();
        DialogEntry entry = NavigationUtils.findEntry("time_shift");
        // The dialog is built once and reused; the player is bound only at creation.
        if (this.bottomMenu == null) {
            this.bottomMenu = new TimeShiftControlDialog();
            bottomMenu.setPlayer(playerController);
        }
        this.bottomMenu.setOnReturnListener(() -> showReturnMenu());
        // A new entry is registered only when the registry does not already hold this exact dialog
        // instance.
        if (entry == null || entry.dialogRef == null || entry.dialogRef.get() != this.bottomMenu) {
            entry = new DialogPopup("TimeShiftControlDialogFragment", this, this.bottomMenu, "time_shift", 1);
            NavigationUtils.register(entry);
        }
        playBillView.refresh();
        NavigationUtils.show(entry);
    }

    @Override
    public void onChannelListLoaded(List<ChannelGroupOuterClass.Channel> channels) {
        // Order matters: timers and the channel id are cleared before the new list is applied, so
        // no old message acts on the new list.
        cancelMessage9();
        handler.removeMessages(1817);
        currentChannelId = "";
        hideChannelInfo();
        refreshChannelList(channels);
        tryShowNextChannelCountdown();
        handler.removeMessages(2313);
        resetPlayerView();
        releaseAdViews();
        trackChannelLoginShow();
    }

    public void updateSongMode() {
        if (this.songManager != null && ChannelUtils.isSongSation(PlayerController.getPlayingChannel())) {
            showFunctionTip();
            songManager.setLocked(isHdTrialShown());
            songManager.setData(InfoLogger.getCurrentSongs());
            // With auto play on, recommendations are requested at once; otherwise message 38
            // retries after 10 s.
            if (isAutoPlay) {
                RecommendManager.getInstance().requestRecommend(this);
            } else {
                // Removing first keeps at most one pending 38.
                handler.removeMessages(38);
                handler.sendEmptyMessageDelayed(38, 10000);
            }
        } else {
            // Leaving a song station tears down the recommend, hot list and song manager state.
            dismissSongRecommend();
            clearSongHot();
            releaseResources();
            if (this.songManager != null) {
                songManager.release();
            }
        }
    }

    public final void hideSystemUi() {
        // Only the "kaiboer_tablet" channel build hides the system UI; every other build returns
        // here.
        if (!"kaiboer_tablet".equals(AppStateManager.getChannelName())) {
            return;
        }
        try {
            View decorView = getWindow().getDecorView();
            // Different flag sets are used from API 19 upward and below it.
            if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(5894);
            } else {
                decorView.setSystemUiVisibility(1798);
            }
        } catch (Exception e) {
            AppLogger.error("LiveVideoActivity", "", e);
        }
    }

    public void showAutoLockDialog(final String tips) {
        if (this.adDialog == null)
            this.adDialog = AutoLockDialog.newInstance();
        DialogEntry entry = NavigationUtils.findEntry("AUTO_LOCK");
        // The entry is re-registered only if the registry lost this dialog instance, which keeps
        // the overridden show and dismiss callbacks in place.
        if (entry == null || entry.dialogRef == null || entry.dialogRef.get() != this.adDialog) {
            entry = new DialogPopup("ExclusivePopDialog", this, this.adDialog, "AUTO_LOCK", 2) {
                @Override
                public boolean onDismiss() {
                    // Dismissing the auto-lock dialog triggers a refresh of the resumed state.
                    LiveVideoActivity.this.onResumeRefresh();
                    return super.onDismiss();
                }

                @Override
                public boolean onShow() {
                    Analytics.reportAutoLockShow(tips);
                    return super.onShow();
                }
            };
            NavigationUtils.register(entry);
        }
        NavigationUtils.show(entry);
    }

    public void handleSourceSwitched(ChannelGroupOuterClass.Channel channel, String source, int switchType) {
        // The result is applied only to the channel awaiting a source switch; any other channel
        // ends the wait.
        if (channel == null || !TextUtils.equals(channel.getId(), pendingChannelId)) {
            isAppointing = false;
            return;
        }
        // An empty source, or no switch in progress, also ends the wait.
        if (!isAppointing || TextUtils.isEmpty(source)) {
            isAppointing = false;
            return;
        }
        // An HD switch on a device without HD support returns without clearing isAppointing, so
        // the wait continues.
        if (switchType == 1 && !DeviceUtils.supportsHd(this)) {
            return;
        }
        isAppointing = false;
        if (switchType == 1 && DeviceUtils.supportsHd(this)) {
            showSwitchRateTip(switchType);
        } else if (!isHdTrialShown() && !isExitDialogShowing() && (payChannelQrView == null || payChannelQrView.getVisibility() != View.VISIBLE) && (payChannelQrNewView == null || payChannelQrNewView.getVisibility() != View.VISIBLE)) {
            ToastHelper.showShortToast(AppConstants.appContext, "直播源切换成功");
        }
    }

    @Override
    public void refreshPlayBill() {
        if (playBillView != null) {
            playBillView.refresh();
        }
    }

    public final void scheduleHideHints(boolean shouldHideTimeShift) {
        removeMessages();
        // Message 9 fires after 2 s; 2313 after 6 s, and only when asked for.
        handler.sendEmptyMessageDelayed(9, 2000L);
        if (shouldHideTimeShift) {
            handler.sendEmptyMessageDelayed(2313, 6000L);
        }
    }

    public void dismissTimeShift() {
        NavigationUtils.dismiss("time_shift");
        // A visibility of 0 is View.VISIBLE. The new QR view takes precedence; at most one QR view
        // is hidden.
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == 0) {
            payChannelQrNewView.hideQr();
        } else {
            if (payChannelQrView != null && payChannelQrView.getVisibility() == 0) {
                payChannelQrView.hideQr();
            }
        }
    }

    public final void showFavouriteToast() {
        // Toasts only in the favourite group when no next favourite exists: one text for the last
        // favourite, another for the only one.
        if (PlayerController.isFavouriteGroup() && !playerController.hasNextFavourite(PlayerController.getPlayingChannel())) {
            if (playerController.isLastFavourite(PlayerController.getPlayingChannel())) {
                ToastHelper.showResToast(getApplicationContext(), R.string.is_favourite_last_channel);
            } else {
                ToastHelper.showResToast(getApplicationContext(), R.string.is_favourite_only_one_channel);
            }
        }
    }

    public final void showBackLiveIntercept() {
        try {
            DialogEntry entry = NavigationUtils.findEntry("backlive_intercept");
            // Here the back-to-live action runs from the dialog callback; the catch block below
            // repeats it directly if showing the dialog fails.
            backLiveIntercept = BackLiveIntercept.newInstance(new BackLiveIntercept.InterceptCallback() {
                @Override
                public void onBackLive() {
                    ToastUtils.show("回看返回直播");
                    getRightArrowView(LiveVideoActivity.this).setVisibility(View.VISIBLE);
                    getPlayerController(LiveVideoActivity.this).backToLive();
                    if (isOverlayVisible(LiveVideoActivity.this)) {
                        ToastHelper.showResToast(LiveVideoActivity.this.getApplicationContext(), R.string.time_shift_back);
                    }
                }
            });
            backLiveIntercept.setTimeShiftInfo(playerController.getTimeShiftInfo());
            // A new entry is registered only when the registry does not already hold this exact
            // instance.
            if (entry == null || entry.dialogRef == null || entry.dialogRef.get() != backLiveIntercept) {
                entry = new DialogPopup("SvImmerFragment", this, backLiveIntercept, "backlive_intercept", 1);
                NavigationUtils.register(entry);
            }
            NavigationUtils.show(entry);
        } catch (Exception e) {
            // Fallback: if building or showing the dialog throws, the return to live happens
            // without it.
            ToastUtils.show("回看返回直播");
            rightArrowView.setVisibility(View.VISIBLE);
            playerController.backToLive();
            if (isTimeShiftNow()) {
                ToastHelper.showResToast(getApplicationContext(), R.string.time_shift_back);
            }
        }
    }

    public void showFloatingView() {
        // The window is held weakly, so it is recreated once the referent has been collected.
        if (wcHelperCallback == null || wcHelperCallback.get() == null) {
            wcHelperCallback = new WeakReference<>(new FloatingWindow(this));
        }
        // The view is added only when it has no parent; Android throws when a view that already
        // has a parent is added again.
        if (wcHelperCallback.get().getView() != null && wcHelperCallback.get().getView().getParent() == null) {
            // The 650 x 110 size is scaled to the current screen by ScaleUtils.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scaleWidth(650), ScaleUtils.getInstance().scaleHeight(110));
            wcHelperCallback.get().getView().setLayoutParams(lp);
            floatingContainer.addView(wcHelperCallback.get().getView());
            floatingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChannelBanner(final ChannelGroupOuterClass.Channel channel, final BannerEntity bannerEntity) {
        // The banner update is posted to the UI thread, since it touches views.
        runOnUiThread(() -> updateBannerForChannel(channel, bannerEntity));
    }

    public void showAdBanner(AdJump adJump, String data) {
        adBannerContainer.setVisibility(View.VISIBLE);
        // Clearing the container first detaches the reused downloadApkView, so adding it again
        // does not throw.
        adBannerContainer.removeAllViews();
        if (downloadApkView == null)
            downloadApkView = new DownloadApkView(this);
        adBannerContainer.addView(downloadApkView);
        downloadApkView.setData(adBannerContainer, adJump, data);
    }

    public void hideFloatingView() {
        if (wcHelperCallback != null && wcHelperCallback.get() != null) {
            floatingContainer.removeView(wcHelperCallback.get().getView());
        }
        floatingContainer.setVisibility(View.GONE);
    }

    public void handleChannelChanged(PlayerView player, int switchType) {
        if (player == null) {
            // A null player sends an empty source, which ends any pending source switch.
            handleSourceSwitched(null, "", switchType);
            return;
        }
        // "." is passed as a non-empty source, so the switch is judged only by channel id and
        // switch type.
        handleSourceSwitched(player.getCurrentChannel(), ".", switchType);
    }

    /**
     * Handles the free trial of a paid look-back program: either schedules the
     * playback-background prompt for when the trial runs out or shows it at once.
     */
    public final void checkPlaybackBackground() {
        // Cleared on every call; it is set again below only when a playback-background message is
        // sent.
        isSwitching = false;
        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
        // VIP video channels take a separate path: non-video-members have playback released and
        // the channel checked again; members continue untouched.
        if (ChannelUtils.isVipVideo(channel)) {
            if (!MemberManager.getInstance().isVideoMember()) {
                releasePlayback();
                PlaybackController2.getInstance().reset();
                PlaybackController2.getInstance().checkChannel(channel);
            }
            return;
        }
        // Only free channels, not in look-back, watched by a non-video-member, go through the
        // trial logic.
        if (channel != null && !playerController.isPlayback() && !MemberManager.getInstance().isVideoMember() && !ChannelUtils.isPay(channel) ) {
            long currentUTCTime = playerController.getCurrentUtcTime();
            // Without a valid current UTC time no program can be matched, so nothing is scheduled.
            if (currentUTCTime <=0){
                return;
            }
            boolean canTry = PlaybackTrialManager.getInstance().canTry(playerController);
            Program program = EpgManager.getInstance().getProgram(channel.getId(), EpgManager.formatDate(currentUTCTime));
            if (program == null){
                return;
            }
            List<ProgramContent> contentList = program.getContent();
            ProgramContent content = null;
            // The loop picks the entry whose [start, end) covers the current time; null entries
            // are skipped, and content stays null when none matches.
            for (ProgramContent contentIterator : contentList) {
                if (contentIterator == null) {
                    continue;
                }
                if (contentIterator.getStartTime() <= currentUTCTime
                        && contentIterator.getEndTime() > currentUTCTime) {
                    content = contentIterator;
                    break;
                }
            }
            boolean typePlay = EpgManager.getInstance().isLocked(content);
            // Members may watch locked programs without a trial.
            if (typePlay && MemberManager.getInstance().isMember()) {
                return;
            }
            // With the trial switched off, playback returns to live at once.
            if (!PlaybackTrialManager.getInstance().isTrialEnabled()) {
                playerController.backToLive();
                return;
            }
            int duration = PlaybackTrialManager.getInstance().getTrialDuration();
            // The trial never exceeds the program length: a 300 s trial on a 180000 ms program
            // becomes 180 s.
            if (content != null) {
                int programDuration = (int) ((content.getEndTime() - content.getStartTime()) / 1000);
                if (programDuration < duration) {
                    duration = programDuration;
                }
            }
            int playedDuration = (int) (playerController.getPlayedDuration() / 1000);
            // Seconds left in the trial, never negative: 180 s allowed and 200 s played gives 0.
            int remainsDuration = Math.max(0, duration - playedDuration);
            trialDeadline = PlaybackTrialManager.getInstance().computeTrialEnd(channel.getId(),remainsDuration);
            PlaybackTrialManager.setTrialChannel(playerController.getCurrentChannel());
            PlaybackTrialManager.setTrialPlayer(playerController);
            // isDestroyed3 marks a locked program watched by a non-member.
            if (typePlay && !MemberManager.getInstance().isMember()) {
                isDestroyed3 = true;
            } else {
                isDestroyed3 = false;
            }
            AppLogger.info("LiveVideoActivity", "canTry:" + canTry);
            // The trial message path: non-members need trial time left; members need an unlocked
            // program. The result is shown now (1865) and the background prompt (1864) follows
            // after the remaining seconds.
            if (!MemberManager.getInstance().isMember() && canTry && remainsDuration > 0
                    || MemberManager.getInstance().isMember() && canTry && !EpgManager.getInstance().isLocked(content)) {
                handler.sendEmptyMessage(1865);
                isSwitching = true;
                AppLogger.info("LiveVideoActivity", "send delay MSG_SHOW_PLAYBACKGROUND ");
                // The delay is in milliseconds: 42 s left gives 42000 ms.
                handler.sendEmptyMessageDelayed(1864, remainsDuration * 1000);
            } else if (!MemberManager.getInstance().isMember() || !DeviceUtils.supportsHd(this)) {
                if (!canTry || remainsDuration <= 0){
                    isAdPlaying = true;
                    adShowing = false;
                    isSwitching = true;
                    AppLogger.info("LiveVideoActivity", "send MSG_SHOW_PLAYBACKGROUND");
                    handler.sendEmptyMessage(1864);
                }
            }
            // The matched program (possibly null) is reported with the play id on every path that
            // gets this far.
            EpgManager.getInstance().reportProgram(content, playerController.getPlayId());
            return;
        }
    }
}
