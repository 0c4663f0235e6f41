package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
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
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.svideo.view.SvideoTipView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.CountdownView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import core.ActivityCallback;
import core.PlayerListener;
import core.PlaybackInterface;
import core.ChannelPresenter;
import core.SimpleModeDialog;
import core.ChannelEventListener;
import core.AdFragment;
import core.CouponDialogHelper;
import core.ChannelMessageHandler;
import core.AppLogger;
import core.ToastHelper;
import core.CategoryManager;
import core.StatsReporter;
import core.AdPresenter;
import core.ProgramPlayCache;
import core.MemberManager;
import core.ChannelListener;
import core.PlaySourceManager;
import core.LifecycleListener;
import core.PlayerEventListener;
import core.ToastUtils;
import core.ChannelPlayCache;
import core.ChannelManager;
import core.PlayerStateListener;
import core.PlayerController;
import core.PlayerCallback;
import core.VideoPlayerManager;
import core.MemberListener;
import core.CustomSourceManager;
import core.AppSettings;
import core.CustomSourceDialogs;
import core.PageJumper;
import core.ConnectionListener;
import core.StringUtils;
import core.ViewListener;
import core.JumpConstants;
import core.ChannelDataCache;
import core.LifecycleCallback;
import core.NavigationUtils;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlayListener,
        PlayerController.ChannelSwitchListener, LifecycleListener,
        ConnectionListener.Callback, LifecycleCallback,
        PlayerController.StreamListener, PlayerController.ErrorListener, PlaybackInterface,
        PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.ProgramListener,
        MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public Toast toast;
    public boolean adsShowing;
    public LinearLayout contentLayout;
    public TextView dateText;
    public TextView nameText;
    public LinearLayout actionLayout;
    public AdFragment adFragment;
    public ChannelManager channelManager;
    public String channelName;
    public ChannelBackgroundView channelBackgroundView;
    public AdPresenter adPresenter;
    public SvideoTipView svideoTipView;
    public PayChannelQrView payChannelQrView;
    public PayChannelQrNewView payChannelQrNewView;
    public SvideoPlayerView svideoPlayerView;
    public TextView percentText;
    public ImageView closeImage;
    public PlayerActionReceiver playerActionReceiver;
    public long lastCheckTime;
    public boolean hasLoaded;
    public PayChannelAdView payChannelAdView;
    public ChannelMessageHandler channelMessageHandler;
    public int channelNumber;
    public String currentChannelId;
    public ChannelPresenter channelPresenter;
    public boolean isChannelChanging2;
    public BuglyUpgradeReceiver buglyReceiver;
    public int retryCount;
    public FrameLayout albumContainer;
    public long lastChannelSwitchTime;
    public FrameLayout adContainer;
    public SimpleModeDialog dialogFragment;
    public FrameLayout bannerContainer;
    public String currentGroupId;
    public View contentView;
    public PlayChannelReceiver playChannelReceiver;
    public CountdownView countdownView;
    public TextView downloadPercentText;
    public boolean hasLoadedStream;
    public RefreshMenuReceiver refreshMenuReceiver;
    public HighDefineData.DataBean highDefineData;
    public View channelMask;
    public ImageView coverView2;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public long startTime2;
    public boolean isPaused;
    public FrameLayout floatingContainer;
    public TextView titleText;
    public FrameLayout playerContainer;
    public TextView infoText;
    public boolean isPaused3;
    public TextView tipText;
    public boolean isFocusLocked;
    public StreamInvalidView streamInvalidView;
    public GestureDetector gestureDetector;
    public VoiceBindReceiver voiceBindReceiver;
    public boolean adShowing;
    /**
     * volatile so a write from one thread is seen by reads on another.
     */
    public volatile boolean isDestroyed = false;
    public volatile boolean isDestroyed2 = false;
    public long lastPayTime = 0L;
    public final Timer timer = new Timer();
    public boolean isSwitching = false;
    public String lastChannelName = "";
    public int channelChangeCount = 0;
    public List<String> channelIds = new ArrayList<>();
    public boolean isAppointing = false;
    public String pendingChannelId = null;
    public int retryCount2 = 0;
    public boolean isAdShowing = false;
    public int channelNumberLimit = 60;
    public int timeoutSeconds = 60;
    public long lastRefreshTime = 0L;

    public class ChildModelReceiver extends BroadcastReceiver {
        public ChildModelReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action delivered to this receiver is ignored.
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).onChildModeChanged();
            }
        }
    }

    public class ChannelRecommendReceiver extends BroadcastReceiver {
        public ChannelRecommendReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND")
                    && intent.hasExtra("channelId")) {
                String channelId = intent.getStringExtra("channelId");
                // A recommendation is requested only for the channel now playing, so a broadcast
                // that names a previous channel is ignored.
                if (!TextUtils.isEmpty(channelId)
                        && TextUtils.equals(channelId, PlayerController.getCurrentChannel().getId())) {
                    PlaySourceManager.getInstance()
                            .requestRecommend(PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                }
            }
        }
    }

    public class CustomRefreshReceiver extends BroadcastReceiver {
        public CustomRefreshReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int result = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_RESULT", -1);
            int type = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
            // Both extras default to -1 when missing. Result 0 dismisses the dialogs unless type
            // is 3. Results 1 and 2 restart the stream directly when type is missing or 3, and
            // otherwise end the switch and show a result dialog. Any other result does nothing.
            switch (result) {
                case 0:
                    if (type != 3) {
                        CustomSourceDialogs.dismiss(getSupportFragmentManager());
                    }
                    break;

                case 1:
                case 2:
                    LiveVideoActivity.showChannelInfo(LiveVideoActivity.this);
                    if (type == -1 || type == 3) {
                        if (LiveVideoActivity.getStatusManager(LiveVideoActivity.this) != null) {
                            LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
                        }
                        ToastUtils.show("自建刷新");
                        LiveVideoActivity.restartStream(LiveVideoActivity.this);
                    } else {
                        LiveVideoActivity.onChannelSwitchEnd(LiveVideoActivity.this);
                        CustomSourceManager.Callback refresh = () -> postCustomRefresh(context);
                        CustomSourceDialogs.showResultDialog(type, result, getSupportFragmentManager(), refresh);
                    }
                    break;

                default:
                    break;
            }
            // The custom source state is cleared after every broadcast, including unknown results.
            CustomSourceManager.getInstance(getApplicationContext()).clear();
        }

        private void postCustomRefresh(Context context) {
            // The dialog callback only queues the refresh on the activity's UI handler, so it runs
            // later rather than inside the callback.
            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).post(() -> handleCustomRefresh(context));
        }

        private void handleCustomRefresh(Context context) {
            ToastUtils.show("自建刷新");
            LiveVideoActivity.restartStream(LiveVideoActivity.this);
            // A deleted user-defined category gets a notice. Otherwise the refresh is reported
            // with type 3 and an error is shown.
            if (CategoryManager.getInstance(LiveVideoActivity.this.getApplicationContext())
                    .isCategoryDeleted("tvlive_userdefined_identifier")) {
                ToastHelper.show(context, "自建分类已删除，如需使用，请先恢复", 0, 0.0F);
            } else {
                StatsReporter.reportType(3);
                LiveVideoActivity.showError(LiveVideoActivity.this, 3, "其他");
            }
        }
    }

    public class CustomCategoryReceiver extends BroadcastReceiver {
        public CustomCategoryReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            List<ChannelGroupOuterClass.ChannelGroup> groups = AppSettings.getInstance().getGroups();
            if (groups == null || groups.isEmpty()) {
                return;
            }
            // The dialog is shown only when at least one custom category exists. A null or empty
            // group list also returns early.
            boolean contains = false;
            for (ChannelGroupOuterClass.ChannelGroup channelGroup : groups) {
                if (CategoryUtils.isCustomCategory(channelGroup)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                return;
            }
            int type = intent.getIntExtra("com.ralredor.base.action.EXTRA_CUSTOM_TYPE", -1);
            String from = intent.getStringExtra("com.ralredor.base.action.EXTRA_CUSTOM_FROM");
            // Type 2 marks the custom source as confirmed before the dialog is shown.
            if (type == 2) {
                ChannelDataCache.setCustomConfirmed(true);
            }
            CustomSourceDialogs.getInstance().showDialog(from, type, getSupportFragmentManager());
        }
    }

    public class ShowMenuReceiver extends BroadcastReceiver {
        public ShowMenuReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"com.ralredor.base.action.SHOW_MENU".equals(action)) {
                return;
            }
            String exitType = intent.getStringExtra("com.ralredor.base.param.EXITSURPRISE_TYPE");
            // An exit type takes precedence over all menu handling. Navigation is reset before the
            // exit dialog opens.
            if (!TextUtils.isEmpty(exitType)) {
                NavigationUtils.reset();
                showExitDialog(exitType);
                return;
            }
            String channelId = intent.getStringExtra("com.ralredor.base.param.MENU_ID");
            String adId = intent.getStringExtra("com.ralredor.base.param.COLUMN_ID");
            String title = intent.getStringExtra("com.ralredor.base.param.COLUMN_NAME");
            String position = intent.getStringExtra("com.ralredor.base.param.AD_POSITION");
            String channelCode = "";
            // channelCode stays "" unless the extra is present.
            if (intent.hasExtra("com.ralredor.base.param.MENU_PRODUCT_CODE")) {
                channelCode = intent.getStringExtra("com.ralredor.base.param.MENU_PRODUCT_CODE");
            }
            // The pending id is set from position before the menu id is validated, so it is
            // recorded even when a later check returns.
            LiveVideoActivity.setPendingChannelId(LiveVideoActivity.this, position);
            String name = intent.getStringExtra("com.ralredor.base.param.AD_NAME");
            boolean isSetting = intent.getBooleanExtra("com.ralredor.base.param.MENU_ID.Setting", false);
            if (StringUtils.isEmpty(channelId)) {
                return;
            }
            // Only the first dash-separated segment is parsed. For example, "5-12" gives menu id
            // 5, while the whole array is passed on to showChannelNotice. A non-numeric first
            // segment leaves -1 and returns.
            String id[] = channelId.split("-");
            if (id == null || id.length <= 0) {
                return;
            }
            int menuId = -1;
            try {
                menuId = Integer.parseInt(id[0]);
            } catch (Exception e) {
                e.getMessage();
            }
            if (menuId < 0) {
                return;
            }
            // Menu id 100 opens a page instead of a menu. The from value is
            // JumpConstants.FROM_PREFIX followed by position.
            if (menuId == 100) {
                PageJumper.open(context, JumpConstants.PAGE_TYPE, JumpConstants.FROM_PREFIX + position, adId, title, 0);
                return;
            }
            if (isSetting) {
                if (LiveVideoActivity.getStatusManager(LiveVideoActivity.this) != null) {
                    LiveVideoActivity.getStatusManager(LiveVideoActivity.this).selectTab(0);
                }
            }
            // For example, position "top" and name "News" give "top-News". An empty name leaves
            // position unchanged.
            String title2 = position;
            if (!TextUtils.isEmpty(name)) {
                title2 = title2 + "-" + name;
            }
            LiveVideoActivity.showChannelNotice(LiveVideoActivity.this, id, title2, channelCode);
        }
    }

    public class PlayChannelReceiver extends BroadcastReceiver {
        public PlayChannelReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                MemberManager.setPaySuccess(false);
                return;
            }
            String action = intent.getAction();
            if (!"com.ralredor.base.action.PLAY_CHANNEL".equals(action)) {
                MemberManager.setPaySuccess(false);
                return;
            }

            LiveVideoActivity.updateTimer(LiveVideoActivity.this);
            LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
            if (isHdTrialShown()) {
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshCurrent();
            }
            ChannelGroupOuterClass.Channel currentChannel = null;
            // Read before the flag is cleared further down. It decides whether the HD counterpart
            // of the current channel is preferred.
            boolean isLoginOrPaySuccess = MemberManager.isPaySuccess();
            ChannelGroupOuterClass.Channel hdChannel = null;
            ChannelGroupOuterClass.Channel customChannel = null;

            if (isLoginOrPaySuccess) {
                if (PlayerController.getCurrentChannel() != null) {
                    hdChannel = LiveVideoActivity.getChannelManager(LiveVideoActivity.this)
                            .findChannel(PlayerController.getCurrentChannel().getChannelHd());
                }
            }
            int playType = intent.getIntExtra("com.ralredor.base.param.PLAY_CHANNEL", 1);
            Object channel = null;
            if (playType == 1) {
                channel = ChannelPlayCache.getPlayObject();
            } else {
                channel = ProgramPlayCache.getPlayObject();
            }
            // Only a Channel object is used. It is looked up again by id in the channel manager,
            // so playback gets the manager's instance rather than the cached one.
            if (channel instanceof ChannelGroupOuterClass.Channel) {
                ChannelGroupOuterClass.Channel adTypeChannel = (ChannelGroupOuterClass.Channel) channel;
                customChannel = LiveVideoActivity.getChannelManager(LiveVideoActivity.this)
                        .findChannel(adTypeChannel.getId());
            }
            // The HD channel wins over the cached play object. The default channel is used only
            // when the cached object did not resolve and payment succeeded.
            if (hdChannel != null) {
                currentChannel = hdChannel;
            } else {
                currentChannel = customChannel;
            }
            if (currentChannel == null && MemberManager.isPaySuccess()) {
                currentChannel = LiveVideoActivity.getChannelManager(LiveVideoActivity.this).getDefaultChannel();
            }
            LiveVideoActivity.playChannel(LiveVideoActivity.this, currentChannel);
            ToastUtils.show("频道刷新");

            boolean isPlayChannel = false;
            // A switch happens only when the resolved channel differs from the one already
            // playing. A null result plays nothing here.
            if (currentChannel != null && !currentChannel.equals(PlayerController.getCurrentChannel())) {
                LiveVideoActivity.selectChannel(LiveVideoActivity.this, currentChannel);
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playChannel(currentChannel);
                isPlayChannel = true;
            }

            // Time shift with a nonzero position resumes at that same position. A free last
            // channel is replayed unless it is a zc channel, yet isPlayChannel is still set in
            // that case, so the delayed message below is suppressed. A paid last channel takes
            // neither branch.
            if (PlayerController.getLastChannel() != null) {
                if (LiveVideoActivity.getPlayerController(LiveVideoActivity.this).isTimeShift()
                        && LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getTimeShiftPosition() != 0L) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playTimeShift(
                            PlayerController.getLastChannel(),
                            LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getTimeShiftPosition());
                } else if (!ChannelUtils.isPay(PlayerController.getLastChannel())) {
                    if (!ChannelUtils.isZcChannel(PlayerController.getLastChannel())) {
                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this)
                                .playChannel(PlayerController.getLastChannel());
                    }
                    isPlayChannel = true;
                }
            }
            // This is a fallback when nothing was started and the player is idle at position 0.
            // Removing message 786 before posting keeps at most one pending, so rapid broadcasts
            // restart the 1000 ms delay instead of stacking.
            if (!isPlayChannel && !LiveVideoActivity.getPlayerController(LiveVideoActivity.this).isPlaying()
                    && LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getStartPosition() == 0L) {
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(786);
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(786, 1000L);
            }

            // The pay-success flag is consumed here on the main path, and also on the null-intent
            // and wrong-action exits. It is cleared before the pay-source checks so that none of
            // their early returns leave it set for the next broadcast.
            MemberManager.setPaySuccess(false);

            if ("couponsLogin".equals(MemberManager.getInstance().getPaySource())) {
                CouponDialogHelper.show(context);
                return;
            }
            if (MemberManager.isPaying && !MemberManager.isPayFinished) {
                return;
            }
            if ("song".equals(MemberManager.getInstance().getPaySource())) {
                return;
            }
            if ("album".equals(MemberManager.getInstance().getPaySource())) {
                return;
            }
            if ("vipProduct".equals(MemberManager.getInstance().getPaySource())) {
                return;
            }
            // Stats are reported only when the HD trial is not shown and the cached object
            // resolved to a channel.
            if (!isHdTrialShown() && customChannel != null) {
                StatsReporter.reportChannel(customChannel);
                StatsReporter.reportType(5);
                if (!ChannelUtils.isHdChannel(PlayerController.getCurrentChannel())
                        && !ChannelUtils.isPay(PlayerController.getCurrentChannel())) {
                    return;
                }
            }
            if (!isHdTrialShown() && !ChannelUtils.isHdChannel(PlayerController.getCurrentChannel())) {
                ChannelUtils.isPay(PlayerController.getCurrentChannel());
            }
        }
    }

    public class RefreshMenuReceiver extends BroadcastReceiver {
        public RefreshMenuReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (!"com.ralredor.base.action.REFRESH_MENU".equals(action)) {
                return;
            }
            // Menu pages 1 and 2 are refreshed only while the HD trial is shown.
            if (isHdTrialShown()) {
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(1);
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
            }
        }
    }

    public class UpdateChannelDataReceiver extends BroadcastReceiver {
        public UpdateChannelDataReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"com.ralredor.base.action.UPDATE_CHANNEL_DATA".equals(action)) {
                return;
            }
            String type = intent.getStringExtra("type");
            // The cache is reloaded first so the lookups below see the updated channel data.
            ChannelDataCache.reload(getApplicationContext());

            int status = 0;
            if (isHdTrialShown()) {
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(1);
                LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
            }

            String lastId = VideoPlayerManager.getInstance(LiveVideoActivity.this).getLastChannelId();
            long lastTime = VideoPlayerManager.getInstance(LiveVideoActivity.this).getLastPlayTime();
            ChannelGroupOuterClass.Channel lastCurrentChannel = AppSettings.getInstance().findChannel(lastId);

            // status becomes 1 when the last played id no longer exists in the reloaded data,
            // which forces the restart path.
            if (!TextUtils.isEmpty(lastId) && !TextUtils.isEmpty(lastId) && lastCurrentChannel == null) {
                status = 1;
            }

            // Playback is left alone only when every check passes: the player is playing live from
            // position 0, no last play time is stored, the last played id still resolves, a group
            // is current, and the last channel is not hidden in that group. Any other case takes
            // the restart path. The null checks on the last channel and the current group must
            // stay ahead of the calls that dereference them, because short-circuit evaluation is
            // what guards those calls.
            if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).isPlaying()
                    || LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getStartPosition() != 0L
                    || lastTime != 0L
                    || status != 0
                    || PlayerController.getLastChannel() == null
                    || AppSettings.getInstance().findChannel(PlayerController.getLastChannel().getId()) == null
                    || PlayerController.getCurrentGroup() == null
                    || CategoryManager.getInstance(LiveVideoActivity.this).isChannelHidden(
                            PlayerController.getLastChannel().getId(), PlayerController.getCurrentGroup().getType())) {
                ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                if (channel == null) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).startWithIntent(getIntent());
                    ToastUtils.show("启动");
                } else {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long interval = uptimeMillis - LiveVideoActivity.getLastSyncTime(LiveVideoActivity.this);
                    // uptimeMillis is monotonic, so clock changes do not affect this window. For
                    // example, a last sync at 100000 ms and now 110000 ms gives 10000 ms, under
                    // 15000, so the channel resumes. VIP video always refreshes instead.
                    if (interval < 15000L && !ChannelUtils.isVipVideo(channel)) {
                        ToastUtils.show("启动");
                        LiveVideoActivity.getPlayerController(LiveVideoActivity.this).resumeWithIntent(getIntent());
                    } else {
                        ToastUtils.show("频道刷新");
                        LiveVideoActivity.updateTimer(LiveVideoActivity.this);
                        LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
                        LiveVideoActivity.playChannel(LiveVideoActivity.this, PlayerController.getCurrentChannel());
                        if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(786);
                            LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(786, 1500L);
                        }
                        LiveVideoActivity.showChannel(LiveVideoActivity.this, PlayerController.getCurrentChannel());
                        // Records the wall-clock time of this refresh. The return skips the
                        // generic show-and-notify path below.
                        LiveVideoActivity.setPendingDelay(LiveVideoActivity.this, System.currentTimeMillis());
                        return;
                    }
                }
                // Reached after a fresh start or a resume. When the channel is unchanged across
                // the resume, only a network tip is shown. A fresh start with no prior channel
                // always counts as a channel change.
                LiveVideoActivity.updateTimer(LiveVideoActivity.this);
                LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
                ChannelGroupOuterClass.Channel retryChannel2 = PlayerController.getCurrentChannel();
                LiveVideoActivity.showChannel(LiveVideoActivity.this, retryChannel2);
                if (channel != null && channel.equals(retryChannel2)) {
                    showNetworkTip();
                } else {
                    onChannelChanged();
                }
            } else {
                // When playback is left alone, type "2" only reschedules message 786, with a 1500
                // ms delay.
                if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                    LiveVideoActivity.getUiHandler(LiveVideoActivity.this).removeMessages(786);
                    LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessageDelayed(786, 1500L);
                }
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
            AppLogger.debug("FrequentChannelManager", "RefreshFrequentChannelReceiver");
            // Nothing is refreshed when the status manager does not exist yet.
            if (LiveVideoActivity.getStatusManager(LiveVideoActivity.this) == null) {
                return;
            }
            LiveVideoActivity.getStatusManager(LiveVideoActivity.this).refreshPage(2);
        }
    }


    public class StreamInvalidReceiver extends BroadcastReceiver {
        public StreamInvalidReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_REFRESH_SIMPLE")) {
                // Only the reference is dropped, so the next use obtains a new dialog.
                dialogFragment = null;
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SIMPLE_OPENEXIT")) {
                showExitDialog(null);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_StreamInvalid_Refresh")) {
                // A refresh applies only while playing directly. The flag is cleared before the
                // reload so the refresh runs once.
                if (LiveVideoActivity.isPlayingDirectly(LiveVideoActivity.this)) {
                    LiveVideoActivity.setPlayingDirectly(LiveVideoActivity.this, false);
                    LiveVideoActivity.getTimeView(LiveVideoActivity.this).setVisibility(View.VISIBLE);
                    LiveVideoActivity.reloadPlayer(LiveVideoActivity.this);
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_StreamInvalid_Cancle")) {
                // Cancel clears the flag and empties and hides the time view, then re-syncs the
                // channel id from the player controller.
                LiveVideoActivity.setPlayingDirectly(LiveVideoActivity.this, false);
                LiveVideoActivity.getTimeView(LiveVideoActivity.this).setText("");
                LiveVideoActivity.getTimeView(LiveVideoActivity.this).setVisibility(View.GONE);
                LiveVideoActivity activity = LiveVideoActivity.this;
                activity.updateChannelId(LiveVideoActivity.getPlayerController(activity).getChannelId());
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_StreamInvalid_Hide")) {
                hideStreamInvalid2();
            }
        }
    }
}
