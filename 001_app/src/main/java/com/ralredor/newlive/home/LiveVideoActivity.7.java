package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.entity.LoginOutEvent;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.song.SongManger;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.entity.AdHideEvent;
import com.ralredor.tvcore.entity.NewProductEvent;
import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.ParentRequest;
import com.ralredor.tvcore.entity.ProductUrlEvent;
import com.ralredor.tvcore.entity.PromtMatchSuccess;
import com.ralredor.tvcore.entity.UiToast;
import com.ralredor.tvcore.entity.VipStateSync;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.hot.entity.FragmentDismiss;
import com.ralredor.tvcore.hot.entity.FragmentShow;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.ArialBlackTextView;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import java.util.Timer;
import core.ActivityStack;
import core.AdListener;
import core.AdManager;
import core.AdPresenter;
import core.BannerController;
import core.ChannelChecker;
import core.ChannelDataLoader;
import core.ChannelInfoHolder;
import core.ChannelListDialog;
import core.ChannelListPresenter;
import core.ChannelManager;
import core.ChannelPlayState;
import core.ChannelPresenter;
import core.DialogManager;
import core.ExitListener;
import core.FlowAdHelper;
import core.HostListener;
import core.LiveHostManager;
import core.LockListener;
import core.LockOverlay;
import core.LogUtil;
import core.LoginListener;
import core.MainMenuFragment;
import core.MenuListener;
import core.NetworkCheckCallback;
import core.NetworkCheckDialog;
import core.NetworkListener;
import core.OfflineManager;
import core.PayChannelEvent;
import core.PayChannelManager;
import core.PayListener;
import core.PlayManager;
import core.PlayTracker;
import core.PlaybackController;
import core.PlayerController;
import core.ProgramListener;
import core.ProgramRepository;
import core.RecommendListener;
import core.RecommendManager;
import core.RxBus;
import core.SafeAsyncTask;
import core.SongListener;
import core.StartupTasks;
import core.TipManager;
import core.TrialConfig;
import core.TrialConfigs;
import core.UpgradeListener;
import core.UserManager;
import core.ViewingHallOverlay;
import u2c6.x8;
import u2c6.xc1;

/**
 * 主页面的Activity
 */
public class LiveVideoActivity extends BasePushActivity implements PlayManager.ChannelListener,
        PlayManager.PlayerListener, MenuListener, ChannelListDialog.Callback, AdListener,
        PlayManager.StatusListener, PlayManager.ErrorListener, LockListener, RecommendListener, PayListener,
        LoginListener, SongListener, PlayManager.ProgressListener, ExitListener, UpgradeListener,
        NetworkListener, ProgramListener, HostListener {
    public ChannelListPresenter channelListPresenter;
    public AdManager adManager;
    public LinearLayout channelInfoLayout;
    public View coverView;
    public AlbumEntity currentAlbum;
    public View bottomView;
    public long pendingDelay;
    public boolean channelSwitching;
    public String lastChannelTag;
    public TextView infoView;
    public ChannelBackgroundView channelBackgroundView;
    public AdPresenter adPresenter;
    public PayChannelQrView payChannelQrView;
    public TextView channelNumInput;
    public SvideoPlayerView svideoPlayerView;
    public RelativeLayout controlLayout;
    public PlaybackController playbackController;
    public DialogManager dialogManager;
    public BannerController bannerController2;
    public VoiceBindReceiver voiceBindReceiver;
    public BackGroundLoginView backgroundLoginView;
    public PayChannelAdView payChannelAdView;
    public OnBackPressRegister onBackPressRegister;
    public ViewGroup contentContainer;
    public LockOverlay infoOverlay;
    public ViewingHallOverlay epgManager;
    public FrameLayout overlayContainer;
    public ChannelPresenter channelPresenter;
    public ChannelGroupOuterClass.Channel currentChannel;
    public FrameLayout contentFrame;
    public PlayerController playerController;
    public ChannelManager channelManager2;
    public String channelName;
    public FrameLayout rightContainer;
    public String currentChannelId;
    public FrameLayout adContainer5;
    public long lastKeyTime;
    public View contentView;
    public TextView hintView;
    public FrameLayout adContainer6;
    public CountdownView countdownView;
    public ChannelInfoHolder channelInfoHolder;
    public TextView titleView;
    public FrameLayout floatingCoupleScreen;
    public FlowAdHelper flowAdHelper;
    public SongManger songManager;
    public View channelMask;
    public FrameLayout floatingContainer;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public FrameLayout songContainer;
    public TextView statusView;
    public TextView noticeView;
    public PlaybackActionReceiver channelSwitchTask;
    public Handler handler;
    public PlayBillView playBillView;
    public ImageView coverImage;
    public MainMenuFragment channelInfoPanel;
    public GestureDetector gestureDetector;
    public PlayerActionReceiver autoHideReceiver;
    public boolean isFocusLocked;
    public long startTime = 0L;
    public final Timer timer = new Timer();
    public boolean isCreated = false;
    public boolean hasPendingAd = false;
    public int channelChangeCount = 0;
    public boolean isAppointing = false;
    public int retryCount2 = 0;
    public int channelNumberLimit = 60;
    public ChannelGroupOuterClass.Channel pendingChannel = null;
    public int timeoutSeconds = 60;
    public boolean isFirstLoad = false;
    public ActionDialogReceiver payRuleReceiver = null;

    /**
     * Reacts only to the upgrade action, matched ignoring case; any other action delivered here is
     * logged and dropped.
     */
    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    /**
     * Reloads the player's channel list when the child-mode action arrives. The action string is
     * matched exactly, so a differently cased action is ignored.
     */
    public class ChildModelReceiver extends BroadcastReceiver {
        public ChildModelReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).reloadChannels();
            }
        }
    }

    public class VoiceBindReceiver extends BroadcastReceiver {
        public VoiceBindReceiver() {}

        /**
         * Shows a short toast on the application context for the bind and remove action names
         * only; any other ACTION_NAME, or none, is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("LiveVideoActivity", "LinkReceiver");
            if (!"ACTION_VOICE_BIND".equals(intent.getAction())) {
                return;
            }
            String actionName = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_NAME_VOICE_BIND".equals(actionName)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "\u7ed1\u5b9a\u6210\u529f",
                        Toast.LENGTH_SHORT).show();
            } else if ("ACTION_NAME_VOICE_REMOVE".equals(actionName)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "\u89e3\u7ed1\u6210\u529f",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The result is inverted from the name: true means no recommendation was available and nothing
     * was shown; false means one was shown.
     */
    @Override
    public boolean tryShowRecommend() {
        GwRecommend recommend = RecommendManager.getInstance().getRecommend();
        if (recommend == null) {
            return true;
        }
        showRecommend(recommend);
        return false;
    }

    /**
     * Builds the animation that flies the typed channel number onto the play bill's number, then
     * switches channel when it ends. Both views must already be laid out, because their screen
     * positions are read once here and not again.
     */
    public final AnimationSet createChannelSwitchAnimation(final ChannelGroupOuterClass.Channel channel, final String tag) {
        int animDuration = 400;
        int[] location = new int[2];
        channelNumInput.getLocationOnScreen(location);
        int fromX = location[0];
        int fromY = location[1];

        TextView numView = (ArialBlackTextView) playBillView.findChildView(
                com.belviza.tvlive2.R.id.tv_playbill_channel_num);

        int[] targetLocation = new int[2];
        numView.getLocationOnScreen(targetLocation);
        int toX = targetLocation[0];
        int toY = targetLocation[1];

        // Passing true makes all three child animations share one interpolator, so scale, move and
        // fade stay in step over the 400 ms.
        AnimationSet animationSet = new AnimationSet(true);
        // Without pivot arguments the scale is anchored at the view's top-left, which keeps the
        // translate offsets below aligned to the top-left corners.
        animationSet.addAnimation(new ScaleAnimation(1, 0.3f, 1, 0.3f));
        // The move is the gap between the two top-left corners, shifted 50 px further left.
        // Example: from (100, 200) to (600, 80) gives dx = 600 - 100 - 50 = 450 and dy = 80 - 200
        // = -120.
        animationSet.addAnimation(new TranslateAnimation(0, toX - fromX - 50, 0,
                toY - fromY));
        animationSet.addAnimation(new AlphaAnimation(1f, 0));
        animationSet.setDuration(animDuration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LiveVideoActivity.setBuffering(LiveVideoActivity.this, false);
                LiveVideoActivity.hideControls(LiveVideoActivity.this);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On end the number view is hidden and buffering is shown before playback starts.
                // The player's group is replaced only when it does not already hold the channel,
                // so a switch within the current group keeps its group and index.
                LiveVideoActivity.onChannelSwitchEnd(LiveVideoActivity.this);
                ChannelGroupOuterClass.ChannelGroup group =
                        LiveVideoActivity.getChannelManager(LiveVideoActivity.this).getGroupOf(channel);

                LiveVideoActivity.getChannelNumView(LiveVideoActivity.this).setVisibility(View.GONE);
                LiveVideoActivity.setBuffering(LiveVideoActivity.this, true);
                if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).containsChannel(channel)) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setCurrentGroup(group);
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setGroupIndex(
                            LiveVideoActivity.getChannelManager(LiveVideoActivity.this).getGroupIndex(group));
                }
                // The source tag is recorded before playChannel so the play that follows is
                // tracked under this tag.
                PlayTracker.setSource(tag);
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).playChannel(channel);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationSet;
    }

    /**
     * Only a bundle carrying RELOAD=true takes the reload path; a null bundle or a false flag
     * reports play time instead.
     */
    public final void handleSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("RELOAD", false)) {
            initLiveHost();
            // Any exception while dropping a restored MainMenuFragment is swallowed, so the rest
            // of creation goes ahead. The field is cleared afterwards so no later code reuses the
            // restored instance.
            try {
                channelInfoPanel = (MainMenuFragment) getSupportFragmentManager()
                        .j0("MainMenuFragment");
                if (channelInfoPanel != null) {
                    x8 transaction = getSupportFragmentManager().m();
                    transaction.q(channelInfoPanel);
                    transaction.i();
                    channelInfoPanel = null;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            reportPlayTime();
        }
    }

    /**
     * Does nothing until channelInfoLayout exists. Both panels slide in on the half-tone colour
     * and switch to the full colour only when their own animation ends.
     */
    public void showSidePanels() {
        if (channelInfoLayout == null) {
            return;
        }
        channelInfoLayout.setVisibility(View.VISIBLE);
        coverView.setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy_half));
        bottomView.setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy_half));
        Animation inbottom = AnimationUtils.loadAnimation(this, com.belviza.tvlive2.R.anim.hy_in);
        coverView.startAnimation(inbottom);
        inbottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LiveVideoActivity.getLeftPanel(LiveVideoActivity.this)
                        .setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Animation inRight = AnimationUtils.loadAnimation(this, com.belviza.tvlive2.R.anim.hy_right_in);
        bottomView.startAnimation(inRight);
        inRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LiveVideoActivity.getBottomView(LiveVideoActivity.this)
                        .setBackgroundColor(getResources().getColor(com.belviza.tvlive2.R.color.color_hy));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Decides whether the play bill is shown for the current channel. A favourite video or album
     * inside the favourite category, rank 4, short-video flow and VIP video all hide it. A null
     * channel leaves it untouched.
     */
    public final void refreshPlayBill() {
        ChannelGroupOuterClass.Channel channel = PlayManager.getCurrentChannel();
        boolean isFavVideo = CategoryUtils.isFavoriteCategory(PlayManager.getCurrentCategory())
                && (ChannelChecker.isFavoriteVideo(channel) || ChannelChecker.isFavoriteAlbum(channel));
        boolean isSpecial = channel != null && channel.getRank() == 4;
        if (isFavVideo || isSpecial || ChannelUtils.isSVideoFlow(channel)) {
            if (playBillView != null) {
                playBillView.hide();
            }
        } else if (ChannelUtils.isVipVideo(channel)) {
            if (playBillView != null) {
                playBillView.hide();
            }
        } else if (channel != null) {
            if (playBillView != null) {
                playBillView.setChannel(channel.getName(), channel.getNum());
                Program program = ProgramRepository.getInstance().getProgram(channel.getId());
                // Contents stay null when no program is cached for the channel. The same possibly
                // null array goes to both the player controller and the play bill.
                ProgramContent[] contents = null;
                if (program != null) {
                    contents = program.getRecentProgramContent();
                }
                playerController.setProgramContents(contents);
                playBillView.setPlayBill(contents, channelChangeCount);
                playBillView.bindChannel(PlayManager.getCurrentChannel());
                TrialConfig trailConfig = TrialConfigs.get("menu");
                // Even with data loaded, the bill is hidden for VIP users, when the "menu" trial
                // config is enabled, or while the HD trial is shown.
                if (UserManager.getInstance().isVip() || (trailConfig != null && trailConfig.isEnabled())
                        || isHdTrialShown()) {
                    playBillView.hide();
                } else {
                    playBillView.show();
                }
            }
        }
    }

    public final void initLiveHost() {
        // The current top activity is handed over before init runs, so the host is set up against
        // it. Each type reported back goes to initHttpConfig.
        LiveHostManager.setActivity(ActivityStack.getTopActivity());
        LiveHostManager.init(this.getApplication(),
                "com.ralredor.tvcore.player.LiveHost",
                type -> initHttpConfig(type));
    }

    @Override
    public void onChannelPrepared(final ChannelGroupOuterClass.Channel currentChannel) {
        this.currentChannel = currentChannel;
        overlayContainer.post(() -> showChannelCover(currentChannel));
    }

    /**
     * Counts the paid-channel preview down while its tip is visible. A hidden view, a missing view
     * or a null channel returns without rescheduling, which ends the per-second loop.
     */
    public final void updatePreviewTip(final ChannelGroupOuterClass.Channel channel) {
        View previewView = findViewById(com.belviza.tvlive2.R.id.tv_preview_paychannel);
        if (previewView != null && previewView.getVisibility() == View.VISIBLE && channel != null) {
            long previewStart = PlayManager.getPreviewStartTime();
            // Elapsed time is in whole seconds; a start 12,500 ms ago gives 12.
            int elapsedSeconds = (int) (System.currentTimeMillis() - previewStart) / 1000;
            int previewSeconds;
            // Rank 3 channels take their trial length per channel from PayChannelManager; every
            // other channel uses the global preview length.
            if (channel.getRank() == 3) {
                previewSeconds = PayChannelManager.getInstance().getTrialSeconds(channel);
            } else {
                previewSeconds = PlayManager.getPreviewSeconds();
            }
            // The tip stays only while a preview has started, has a positive length and has time
            // left. Example: 30 s preview, 12 s elapsed gives 18 s remaining. Otherwise the view
            // is hidden below.
            if (previewStart > 0L && previewSeconds > 0 && elapsedSeconds < previewSeconds) {
                int remaining = previewSeconds - elapsedSeconds;
                if (remaining <= 0) {
                    previewView.setVisibility(View.GONE);
                    return;
                }
                TextView tipView = (TextView) findViewById(com.belviza.tvlive2.R.id.tv_preview_paychannel_tip);
                LinearLayout previewLayout = (LinearLayout) findViewById(com.belviza.tvlive2.R.id.tv_preview_paychannel);
                LinearLayout innerTipLayout = (LinearLayout) findViewById(com.belviza.tvlive2.R.id.linear_inner_tip);
                // At or above this threshold the countdown text is cleared and the inner tip
                // hidden, while the preview view itself stays.
                if (remaining >= 2147482647) {
                    tipView.setText("");
                    innerTipLayout.setVisibility(View.GONE);
                } else {
                    tipView.setText(String.format("\u7cbe\u9009\u4ed8\u8d39\u9891\u9053\u8bd5\u770b\u4e2d\uff0c%ss\u540e\u7ed3\u675f\uff0c\u6309",
                            Integer.valueOf(remaining)));
                    previewLayout.setVisibility(View.VISIBLE);
                    innerTipLayout.setVisibility(View.VISIBLE);
                }
                // Count down once per second while the preview tip is visible.
                previewView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoActivity.refreshPreviewTip(LiveVideoActivity.this, channel);
                    }
                }, 1000L);
                return;
            }
            previewView.setVisibility(View.GONE);
        }
    }

    /**
     * Every subscription goes through addDisposable so they are released together. Calling this
     * twice would subscribe each handler twice and deliver every event twice.
     */
    public void registerRxEvents() {
        addDisposable(RxBus.getDefault().toObservable(FragmentDismiss.class)
                .p(xc1.a())
                .s(this::onFragmentDismissed));
        addDisposable(RxBus.getDefault().toObservable(FragmentShow.class)
                .p(xc1.a())
                .s(this::onFragmentShow));
        addDisposable(RxBus.getDefault().toObservable(LoginOutEvent.class)
                .p(xc1.a())
                .s(this::onLoginOut));
        addDisposable(RxBus.getDefault().toObservable(UiToast.class)
                .p(xc1.a())
                .s(this::showToast));
        addDisposable(RxBus.getDefault().toObservable(VipStateSync.class)
                .p(xc1.a())
                .s(this::onVipStateSync));
        addDisposable(RxBus.getDefault().toObservable(ParentRequest.class)
                .p(xc1.a())
                .s(this::requestFocusOnPlayer));
        addDisposable(RxBus.getDefault().toObservable(PayChannelEvent.class)
                .p(xc1.a())
                .s(this::onPayChannelChanged));
        addDisposable(RxBus.getDefault().toObservable(AdHideEvent.class)
                .p(xc1.a())
                .s(this::onAdHide));
        addDisposable(RxBus.getDefault().toObservable(PromtMatchSuccess.class)
                .p(xc1.a())
                .s(this::onPromtMatched));
        addDisposable(RxBus.getDefault().toObservable(NewProductEvent.class)
                .p(xc1.a())
                .s(this::handleLookBack));
        addDisposable(RxBus.getDefault().toObservable(ProductUrlEvent.class)
                .p(xc1.a())
                .s(this::handleProductUrl));
    }

    /**
     * Jumps to the channel code set for the offline program. A missing offline program or an empty
     * or null code falls back to the same changeChannel call.
     */
    public final void jumpToOfflineChannel() {
        OfflineProgram offlineProgram = OfflineManager.getInstance()
                .findOfflineProgram(PlayManager.getCurrentChannel(), this);
        if (offlineProgram != null) {
            String channel = offlineProgram.getJumpChannelCode();
            if (!TextUtils.isEmpty(channel)) {
                switchChannelById(channel, "\u4e0b\u7ebf\u6307\u5b9a\u9891\u9053");
            } else {
                changeChannel(1, -1, "\u4e0b\u7ebf\u4e0b\u4e00\u4e2a");
            }
        } else {
            changeChannel(1, -1, "\u4e0b\u7ebf\u4e0b\u4e00\u4e2a");
        }
    }

    /**
     * Pending message 2313 is removed before the player view is reset, so it cannot fire against
     * the reset state. A locked channel gets the lock overlay; every other channel gets the
     * viewing-hall overlay. Each overlay is created once and reused.
     */
    public final void refreshLockState() {
        playerController.setLockShowing(true);
        handler.removeMessages(2313);
        resetPlayerView();
        if (ChannelUtils.isLock(PlayManager.getCurrentChannel())) {
            playBillView.hide();
            if (epgManager != null) {
                epgManager.hide();
            }
            if (infoOverlay == null) {
                infoOverlay = new LockOverlay(getApplicationContext(),
                        contentContainer);
            }
            infoOverlay.show(PlayManager.getCurrentChannel(),
                    isHdTrialShown());
        } else {
            if (infoOverlay != null) {
                infoOverlay.hide();
            }
            if (epgManager == null) {
                epgManager = new ViewingHallOverlay(getApplicationContext(),
                        contentContainer);
            }
            epgManager.show(PlayManager.getCurrentChannel(),
                    isHdTrialShown());
        }
        tryShowCastNextTips();
    }

    /**
     * Message 820 is cleared first, so at most one loop timer is pending. It is re-armed only when
     * the loop is not paused, the channel is a lunbo channel with a non-empty id, the position is
     * above 0, and program content exists for that position.
     */
    public final void checkLunboContent() {
        handler.removeMessages(820);
        ChannelGroupOuterClass.Channel channel = playerController.getPlayingChannel();
        long currentTime = playerController.getPlayPosition();
        if (!ChannelPlayState.getInstance().isLoopPaused()) {
            if (ChannelUtils.isLunboChannel(channel)) {
                if (!TextUtils.isEmpty(channel.getId()) && currentTime > 0) {
                    ProgramContent content = ProgramRepository.getInstance().getProgramContent(channel.getId(),
                            currentTime);
                    if (content != null) {
                        scheduleLoopTimer(content);
                    }
                }
            }
        }
    }

    /**
     * A repeat of the current player type is ignored. Otherwise the listed pending messages are
     * dropped before playback is reset, so none of them runs against the new player.
     */
    @Override
    public void onPlayTypeChanged(int type) {
        if (type == LiveHostManager.getPlayerType()) {
            return;
        }
        channelSwitching = true;
        handler.removeMessages(98);
        handler.removeMessages(105);
        handler.removeMessages(1639);
        handler.removeMessages(88);
        handler.removeMessages(84);
        handler.removeMessages(86);
        resetPlayback();
        // Buffering is skipped only for the first change after isFirstLoad was set; the flag is
        // cleared every time.
        if (!isFirstLoad) {
            showBuffering();
        }
        isFirstLoad = false;
    }

    public MainMenuFragment getMainMenuFragment() {
        return channelInfoPanel;
    }

    /**
     * Runs off the main thread. The channel cache is initialised before it is loaded, and both
     * happen before the upgrade check. finishStartup always runs last.
     */
    public final void initAppComponents() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void doInBackgroundSafely() {
                Context context = LiveVideoActivity.this.getApplicationContext();
                StartupTasks.initStatistics(context);
                StartupTasks.initPushService(context);
                StartupTasks.initCrashReport(context);
                StartupTasks.initDeviceInfo(context);
                StartupTasks.initConfig(context);

                ChannelDataLoader.getInstance(LiveVideoActivity.this.getApplicationContext()).initCache();
                ChannelDataLoader.getInstance(LiveVideoActivity.this.getApplicationContext()).loadCache();

                StartupTasks.initUpgradeCheck(context);

                // Trial mode is started only when the player reports play mode 1.
                if (1 == LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getPlayMode()) {
                    StartupTasks.initTrialMode(context);
                }

                StartupTasks.finishStartup(context);
                return null;
            }
        }.execute();
    }

    /**
     * Re-syncs every visible overlay with the current channel after resume. A lock or viewing-hall
     * overlay is shown again only if the channel still needs unlocking. It is hidden once the
     * channel no longer has that type, and left as is otherwise.
     */
    public void onResumeRefresh() {
        handleBack();
        if (songManager != null) {
            songManager.resume();
        }
        if (playbackController != null && playbackController.isShowing()) {
            playbackController.update(PlayManager.getCurrentChannel());
        }
        if (infoOverlay != null && infoOverlay.isShowing()) {
            if (ChannelUtils.isLock(PlayManager.getCurrentChannel())) {
                if (channelManager2.needsUnlock(PlayManager.getCurrentChannel())) {
                    infoOverlay.show(PlayManager.getCurrentChannel(),
                            isHdTrialShown());
                }
            } else {
                infoOverlay.hide();
            }
        }
        if (epgManager != null && epgManager.isShowing()) {
            if (ChannelUtils.isViewingHall(PlayManager.getCurrentChannel())) {
                if (channelManager2.needsUnlock(PlayManager.getCurrentChannel())) {
                    epgManager.show(PlayManager.getCurrentChannel(),
                            isHdTrialShown());
                }
            } else {
                epgManager.hide();
            }
        }
        if (bannerController2 != null && bannerController2.isShowing()) {
            bannerController2.update(PlayManager.getCurrentChannel());
        }
        if (backgroundLoginView != null && backgroundLoginView.isShowing()) {
            backgroundLoginView.refresh();
        }
        if (channelInfoHolder != null && channelInfoHolder.isShowing()) {
            refreshView();
        }
        TipManager.getInstance().hideAll();
        if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
            payChannelQrView.refreshQrCode();
        }
        if (channelBackgroundView != null) {
            channelBackgroundView.refresh();
        }
        if (PlayManager.getCurrentChannel() != null && ChannelUtils.isCommonFlow(PlayManager.getCurrentChannel())) {
            dismissOverlay();
        }

        // The home refresh waits 500 ms after the other updates queued by this call.
        channelInfoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveVideoActivity.getHomeController(LiveVideoActivity.this).refresh();
            }
        }, 500);
    }

    /**
     * Retry rebuilds the channel from the launching intent only when none is current, then ends
     * the old channel and restarts play. Exit finishes this activity.
     */
    public final void showNetworkCheckDialog() {
        openMenu();
        handler.removeMessages(2313);
        resetPlayerView();
        NetworkCheckDialog dialog = NetworkCheckDialog.newInstance();

        dialog.setCallback(new NetworkCheckCallback() {
            @Override
            public void onRetry() {
                StartupTasks.onNetworkRetry(LiveVideoActivity.this.getApplicationContext());
                if (PlayManager.getCurrentChannel() == null) {
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this)
                            .initFromIntent(LiveVideoActivity.this.getIntent());
                }

                LiveVideoActivity.onChannelEnd(LiveVideoActivity.this);
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).startPlay(true);
            }

            @Override
            public void onExit() {
                StartupTasks.onNetworkExit(LiveVideoActivity.this.getApplicationContext());
                LiveVideoActivity.this.finish();
            }
        });
        dialog.d1(getSupportFragmentManager(), "CheckNetworkDialogFragment");
    }

    public void refreshAlbumAndSvideo() {
        if (ChannelUtils.isAlbum(PlayManager.getCurrentChannel())) {
            channelPresenter.refreshAlbum();
        }
        if (svideoPlayerView != null) {
            svideoPlayerView.refresh();
        }
    }
}
