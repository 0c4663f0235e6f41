package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.core.ui.widget.TvLiveProgressBar;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.newlive.widget.PlayBackStateView;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HighDefineData;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import common.ActionDialogFragment;
import common.ActivityCallback;
import common.Analytics;
import common.AppLogger;
import common.AppSettings;
import common.BaseDialog;
import common.ChannelCallbackHelper;
import common.ChannelEventListener;
import common.ChannelInfoPanel;
import common.ChannelListener;
import common.ChannelMessageHandler;
import common.ChannelOverlay;
import common.ConnectionListener;
import common.DeviceUtils;
import common.DialogEntry;
import common.DialogManager;
import common.EpgManager;
import common.FragmentDialogEntry;
import common.InfoPanel;
import common.LifecycleCallback;
import common.LifecycleListener;
import common.MemberListener;
import common.MemberManager;
import common.MenuController;
import common.NavigationUtils;
import common.PayChannelsDialog;
import common.PayResultHelper;
import common.PlaybackInterface;
import common.PlaybackPanel;
import common.PlayerCallback;
import common.PlayerController;
import common.PlayerEventListener;
import common.PlayerListener;
import common.PlayerManager;
import common.PlayerState;
import common.PlayerStateListener;
import common.ProgramMenu;
import common.SongDialogSettings;
import common.SongHotFragment;
import common.SongRecommendFragment;
import common.StringUtils;
import common.ViewListener;
import common.VipManager;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlayListener, PlayerController.BufferListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.KeyListener, PlayerController.ErrorListener, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.HostListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public Toast toast;
    public TvLiveProgressBar progressBar;
    public ProgramMenu programMenu;
    public SongRecommendFragment dialogPresenter;
    public View overlayView;
    public ImageView closeButton;
    public View maskView;
    public PlayBackStateView playBackStateView;
    public SongHotFragment channelManager;
    public boolean isStarted;
    public String payType;
    public ChannelBackgroundView channelBackgroundView;
    public FrameLayout playerContainer;
    public RelativeLayout controlLayout;
    public PlaybackPanel bottomMenu;
    public DialogManager dialogManager;
    public PlayerTask playerTask;
    public ProgressTask progressTask;
    public PayChannelAdView payChannelAdView;
    public ChannelMessageHandler channelMessageHandler;
    public ChannelCallbackHelper channelCallbackHelper;
    public ChannelOverlay channelOverlay;
    public WeakReference<BaseDialog> dialogRef;
    public FrameLayout adContainer;
    public FrameLayout adContainer2;
    public ChannelTask channelTask;
    public BuglyUpgradeReceiver buglyReceiver;
    public int selectedIndex;
    public FrameLayout adContainer5;
    public PlayerManager playerController;
    public String adPositionId;
    public AppSettings appSettings;
    public String channelCode;
    public String lastChannelId2;
    public String channelName;
    public FrameLayout rootContainer;
    public View rootView;
    public WatchTask watchTask;
    public TextView titleText;
    public FrameLayout menuContainer;
    public NetworkTask networkTask;
    public ImageView qrImage;
    public ImageView backgroundImage;
    public MenuController menuController;
    public FrameLayout videoContainer;
    public TextView tipText;
    public ImageView iconImage;
    public boolean hasLoginState;
    public LinearLayout infoLayout;
    public HighDefineData.DataBean highDefineData;
    public View contentView;
    public int retryCount3;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public boolean isPaused3;
    public FrameLayout surfaceContainer;
    public TextView timeText;
    public boolean isLoading;
    public TextView channelNumText;
    public TextView channelNameText;
    public long lastActionTime;
    public Handler handler;
    public ImageView adImage;
    public ChannelInfoPanel channelInfoPanel;
    public StreamInvalidView streamInvalidView;
    public InfoPanel infoPanel;
    public GestureDetector gestureDetector;
    public ActivityReceiver activityReceiver;
    public PagLoadingView pagLoadingView;
    /**
     * Declared volatile so a write on one thread is seen by reads on other threads without extra
     * locking.
     */
    public volatile boolean isStopped = false;
    public volatile boolean isReleased = false;
    public long startTime = 0L;
    /**
     * This Timer starts its background thread as soon as the activity object is constructed.
     */
    public final Timer timer = new Timer();
    public boolean isInitialized = false;
    public final PlayerState playerState = new PlayerState("", "", "");
    public long playStartTime = -1L;
    public boolean isSwitching = false;
    public boolean isChannelChanging = false;
    public boolean isPayChannel = false;
    public String payChannelId = null;
    public int retryCount = 0;
    public int remainSeconds = 60;
    public boolean isCountingDown = false;
    public int totalSeconds = 60;
    public boolean isHandled = false;
    public Runnable pendingRunnable = null;
    public boolean isInterceptShown = false;

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            // The action constant is on the left, so a null action just fails the match.
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public class ActionDialogReceiver extends BroadcastReceiver {
        public ActionDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-empty action shows the dialog. The action's value itself is not checked.
            if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
                ActionDialogFragment.newInstance(1).showDialog(LiveVideoActivity.this.getSupportFragmentManager(), ActionDialogFragment.TAG);
            }
        }
    }

    public class PlaybackActionReceiver extends BroadcastReceiver {
        public PlaybackActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (TextUtils.equals(action, "com.ralredor.base.ACTION_RECORD_CLICKPLAYBACK")) {
                LiveVideoActivity.reloadPage(LiveVideoActivity.this);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SVIDEO_HIDE")) {
                // Check if current channel is svideo flow - don't hide if it is
                if (ChannelUtils.isSVideoFlow(LiveVideoActivity.getPlayerController(LiveVideoActivity.this).getCurrentChannel())) {
                    return;
                }
                // The player is stopped and removed from layout only when it exists and is
                // visible. A hidden player is left untouched.
                if (LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this) != null && LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this).stop();
                    LiveVideoActivity.getSvideoPlayer(LiveVideoActivity.this).setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_REFRESH_PAYQR")) {
                if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                    LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).resetQr();
                    LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).loadQr();
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SHOW_PLAYBACKTIP")) {
                LiveVideoActivity.showTitle(LiveVideoActivity.this, null);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_HIDE_PLAYBACK")) {
                LiveVideoActivity.onChannelListShown(LiveVideoActivity.this);
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SHOW_PLAYBACK")) {
                // The player is reset only when the menu is showing, the login background exists
                // but is hidden, and the user is not a VIP.
                if (LiveVideoActivity.isMenuShowing(LiveVideoActivity.this) && LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this) != null && !LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this).isShowing() && !MemberManager.getInstance().isVip()) {
                    LiveVideoActivity.resetPlayer(LiveVideoActivity.this);
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_AD_HIDE")) {
                // An exception from any of these views stops the remaining hides and is only
                // printed, so the receiver never throws.
                try {
                    if (LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this) != null && LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                        LiveVideoActivity.getPayChannelQrView(LiveVideoActivity.this).hide();
                    }
                    if (LiveVideoActivity.getChannelBackgroundView(LiveVideoActivity.this) != null && LiveVideoActivity.getChannelBackgroundView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                        LiveVideoActivity.getChannelBackgroundView(LiveVideoActivity.this).hide();
                    }
                    if (LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this) != null && LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this).isShowing()) {
                        LiveVideoActivity.getLoginBackgroundView(LiveVideoActivity.this).hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(action, "com.ralredor.base.ACTION_SHOW_PAY_CHANNELS")) {
                String channelId = null;
                if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELID")) {
                    channelId = intent.getStringExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELID");
                }
                String skuId = null;
                if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SUKID")) {
                    skuId = intent.getStringExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SUKID");
                }
                // The price extra defaults to an empty string, not null, when absent. The boolean
                // and int extras below default to false and 0.
                String curType = "";
                if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRICE")) {
                    curType = intent.getStringExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRICE");
                }
                // Both the channel id and the SKU id must be present. If either extra is missing
                // or empty, the whole action is ignored.
                if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(skuId)) {
                    if (LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this) != null && LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).getVisibility() == View.VISIBLE) {
                        LiveVideoActivity.getPayChannelQrNewView(LiveVideoActivity.this).hide();
                    }
                    String skuId2 = skuId;
                    String channelId2 = channelId;
                    ChannelGroupOuterClass.Channel channel = LiveVideoActivity.this.getPlayerHelper().getCurrentChannel();
                    int index = PlayerController.getStreamIndex();
                    // A stream index of 0 means the controller has none chosen, so the index is
                    // taken from VipManager for this channel. The current channel is then replayed
                    // at that index before the pay dialog opens.
                    if (index == 0) {
                        VipManager mgr = VipManager.getInstance();
                        index = mgr.getStreamIndex(channel);
                    }
                    LiveVideoActivity.playChannelAt(LiveVideoActivity.this, channel, index);
                    PayChannelsDialog oldFragment = new PayChannelsDialog(channelId2, skuId2, curType);
                    oldFragment.setHasSingle(intent.getBooleanExtra("com.ralredor.base.PARAM_PAY_CHANNELS_HASSINGLE", false));
                    oldFragment.setSongType(intent.getIntExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SONGTYPE", 0));
                    oldFragment.setProductPrice(intent.getIntExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRODUCT_PRICE", 0));
                    int channelNumber = 0;
                    if (intent.hasExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELNUM")) {
                        channelNumber = intent.getIntExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELNUM", 0);
                    }
                    ChannelGroupOuterClass.Channel curChannel = null;
                    // When a channel number came with the intent, look the channel up by id and
                    // number first. If that finds nothing, or no number was given, fall back to
                    // the id alone.
                    if (channelNumber != 0) {
                        AppSettings cache = AppSettings.getInstance();
                        curChannel = cache.findChannel(channelId2, channelNumber);
                    }
                    if (curChannel == null) {
                        curChannel = AppSettings.getInstance().findChannel(channelId2);
                    }
                    ChannelGroupOuterClass.Channel channel2 = curChannel;
                    LiveVideoActivity activity = LiveVideoActivity.this;
                    oldFragment.setChannelData(LiveVideoActivity.getChannelQrView(activity, channel2, LiveVideoActivity.getLastUpdateTime(activity)));
                    DialogEntry liveDialog = NavigationUtils.find("package_produc");
                    // A registered entry is reused only while its fragment reference still points
                    // at this exact dialog instance. Otherwise a new entry is registered under the
                    // same key before it is shown.
                    if (liveDialog == null || liveDialog.fragmentRef == null || liveDialog.fragmentRef.get() != oldFragment) {
                        liveDialog = new FragmentDialogEntry("TimeShiftControlDialogFragment", LiveVideoActivity.this, oldFragment, "package_produc", 1);
                        NavigationUtils.register(liveDialog);
                    }
                    NavigationUtils.show(liveDialog);
                }
            }
        }
    }

    public class PluginProductReceiver extends BroadcastReceiver {
        public PluginProductReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched case-insensitively. Each branch only stores intent extras and
            // posts a message id, so the visible work happens when the UI handler processes that
            // message.
            if ("PLUGIN_PRODUCT_ACTION".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.this.adPositionId = intent.getStringExtra("plugin_pcode");
                // The intent extras are passed through unchecked. Missing strings arrive as null
                // and a missing size arrives as 0.
                LiveVideoActivity.setCurrentChannelUrl(LiveVideoActivity.this, intent.getStringExtra("plugin_meal_name"));
                LiveVideoActivity.setErrorCount(LiveVideoActivity.this, intent.getIntExtra("plugin_qr_size", 0));
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(1156);
            } else if ("PLUGIN_REFRESH_BG".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.this.channelName = intent.getStringExtra("plugin_bg_url");
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(1157);
            } else if ("plugin_reset_init".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.this.pauseMenuPlayback();
            } else if ("PLUGIN_PRODUCT_SHOW_POWER".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(838);
            } else if ("PLUGIN_PRODUCT_SHOW_PRICY".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(839);
            } else if ("PLGUIN_SHOW_INTERCEPT_WINDOW".equalsIgnoreCase(intent.getAction())) {
                LiveVideoActivity.setLastIndex(LiveVideoActivity.this, intent.getIntExtra("PARAMS_SHOW_INTERCEPT_ORIGINPRICE", 0));
                LiveVideoActivity.setPageIndex(LiveVideoActivity.this, intent.getIntExtra("PARAMS_SHOW_INTERCEPT_MINIPRICE", 0));
                LiveVideoActivity.this.lastChannelId2 = intent.getStringExtra("PARAMS_SHOW_INTERCEPT_CODE");
                LiveVideoActivity.setChannelName(LiveVideoActivity.this, intent.getStringExtra("PARAMS_SHOW_INTERCEPT_PRODUCTPAYTYPE"));
                LiveVideoActivity.getUiHandler(LiveVideoActivity.this).sendEmptyMessage(871);
            }
        }
    }

    public class RedEnvelopeReceiver extends BroadcastReceiver {
        public RedEnvelopeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "ReceiveRedEnveReceiver");
            // This match is case-sensitive, unlike the other receivers here, which use
            // equalsIgnoreCase.
            if (!"action_receive_red_enve".equals(intent.getAction())) {
                return;
            }
            PayResultHelper.refresh(LiveVideoActivity.this.getApplicationContext());
            // The result screen is refreshed through PayResultHelper before the menu options are
            // shown.
            LiveVideoActivity.showMenuOptions(LiveVideoActivity.this, new String[]{"1", "-1"}, "\u652f\u4ed8\u7ed3\u679c");
        }
    }

    public class ChildModelReceiver extends BroadcastReceiver {
        public ChildModelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                // Any child-mode broadcast makes the controller reload its channel data.
                LiveVideoActivity.getPlayerController(LiveVideoActivity.this).refreshChannel();
            }
        }
    }

    public class ScreenDelayReceiver extends BroadcastReceiver {
        public ScreenDelayReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // The int extra is widened to long and defaults to -1 when absent. Zero, negative
                // or missing delays are ignored.
                long delay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (delay > 0L) {
                    LiveVideoActivity.onScreenDelay(LiveVideoActivity.this, delay);
                }
            }
        }
    }

    public final void initPayQrView() {
        // The dialog manager is created lazily, once, on controlLayout.
        if (this.dialogManager == null) {
            this.dialogManager = new DialogManager(this, this.controlLayout);
        }
    }

    public void showPlaybackPanel(int type) {
        // The panel is built and bound to the player only once. Later calls reuse it with the same
        // player.
        if (bottomMenu == null) {
            bottomMenu = new PlaybackPanel();
            bottomMenu.setPlayer(playerController);
        }
        bottomMenu.show(type);
    }

    public final void hidePlaybackState() {
        playBackStateView.setVisibility(View.GONE);
    }

    public final void showReplayHint(String msg) {
        // Message 16 is removed and re-posted 15 000 ms (15 s) later on every call, so repeated
        // calls push the deadline back instead of queueing several copies.
        handler.removeMessages(16);
        handler.sendEmptyMessageDelayed(16, 15000L);
        // The hint appears only while playback is prepared and time-shifted (shift time above
        // zero), not loading, failed or completed, and no navigation dialog is showing. Otherwise
        // the view is hidden and message 16 is cancelled, at the bottom of this method.
        if (playerController.isPrepared() && playerController.getShiftTime() > 0L && !playerController.isLoading() && !playerController.isError() && !playerController.isCompleted() && !NavigationUtils.isShowing()) {
            playBackStateView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(msg, "轮播历史记录弹窗")) {
                playBackStateView.setText("", "回看中");
                return;
            }
            // The text is only worked out while the view is empty. Once a label is set, later
            // calls keep it until something clears the text.
            if (TextUtils.isEmpty(playBackStateView.getText())) {
                try {
                    long time = playerController.getShiftTime();
                    ChannelGroupOuterClass.Channel currentChannel = playerController.getCurrentChannel();
                    EpgManager epgManager = EpgManager.getInstance();
                    List<ProgramContent> content = epgManager.getPrograms(currentChannel.getId(), EpgManager.formatDate(time)).getContent();
                    ProgramContent programContent = null;
                    for (ProgramContent pc : content) {
                        // Picks the first program whose half-open range [start, end) contains the
                        // shift time. A program ending exactly at the shift time does not match,
                        // and programContent stays null if nothing matches.
                        if (pc != null && pc.getStartTime() <= time && pc.getEndTime() > time) {
                            programContent = pc;
                            break;
                        }
                    }
                    int i = playerController.getPlayType();
                    if (i == 2) {
                        // The member-only label needs three things: the program is not free to
                        // replay, it is not the one currently airing, and the user is a VIP. A
                        // null program counts as not airing.
                        if (!epgManager.isFreeReplay(programContent) && (programContent == null || !programContent.isPlaying()) && MemberManager.getInstance().isVip()) {
                            playBackStateView.setText("会员回看中，按", "键返回直播");
                            return;
                        }
                        playBackStateView.setText("回看中，按", "键返回直播");
                        return;
                    } else if (i == 1) {
                        if (MemberManager.getInstance().isVip()) {
                            playBackStateView.setText("会员抢先看中，按", "键返回直播");
                            return;
                        } else {
                            playBackStateView.setText("正在抢先看，按", "键返回直播");
                            return;
                        }
                    }
                    // Play types other than 1 and 2 get no label, so the view is hidden and its
                    // pending message 16 is dropped.
                    playBackStateView.setVisibility(View.GONE);
                    handler.removeMessages(16);
                    return;
                } catch (Exception e) {
                    playBackStateView.setText("回看中，按", "键返回直播");
                    return;
                }
            }
            return;
        }
        playBackStateView.setVisibility(View.GONE);
        handler.removeMessages(16);
    }

    public void setPayChannelInfo(boolean b, String id) {
        this.isPayChannel = b;
        this.payChannelId = id;
    }

    public void showSongRecommendDialog() {
        // The recommend dialog needs several conditions to hold. No HD trial or exit dialog may be
        // showing, and recommendation must not be blocked in settings. No channel change or switch
        // may be in progress, adContainer5 must not be visible, and no ad may be showing. The
        // channel must also be a song station.
        if (!isHdTrialShown() && !isExitDialogShowing() && !SongDialogSettings.getInstance().isRecommendBlocked() && !this.isChannelChanging && !this.isSwitching && this.adContainer5.getVisibility() != View.VISIBLE && !isAdShowing()) {
            if (!ChannelUtils.isSongSation(PlayerController.getCurrentChannel())) {
                return;
            }
            Analytics.trackSongStation();
            // The fragment is created once and kept, so the registered entry below can be reused
            // on later calls as long as its reference still holds this instance.
            if (this.dialogPresenter == null) {
                this.dialogPresenter = SongRecommendFragment.newInstance();
            }
            this.dialogPresenter.setListener(this);
            this.dialogPresenter.prepare();
            DialogEntry manager = NavigationUtils.find("song_recommend");
            if (manager == null || manager.fragmentRef == null || manager.fragmentRef.get() != this.dialogPresenter) {
                // onShow and onDismiss flip auto-play on and off as a pair. Any other show or hide
                // path must keep them balanced, or auto-play stays in the wrong state.
                manager = new FragmentDialogEntry("SongRecommendDialogFragment", this, this.dialogPresenter, "song_recommend", 1) {
                    @Override
                    public boolean onDismiss() {
                        LiveVideoActivity.setAutoPlay(LiveVideoActivity.this, false);
                        return super.onDismiss();
                    }

                    @Override
                    public boolean onShow() {
                        LiveVideoActivity.setAutoPlay(LiveVideoActivity.this, true);
                        boolean result = super.onShow();
                        return result;
                    }
                };
                NavigationUtils.register(manager);
            }
            NavigationUtils.show(manager);
        }
    }

    public void showSongHotDialog() {
        // Unlike the recommend dialog, this one does not check isChannelChanging or isAdShowing.
        if (!isHdTrialShown() && !isExitDialogShowing() && !SongDialogSettings.getInstance().isHotBlocked() && !this.isSwitching && this.adContainer5.getVisibility() != View.VISIBLE) {
            if (!ChannelUtils.isSongSation(PlayerController.getCurrentChannel())) {
                return;
            }
            Analytics.trackSongStation();
            if (this.channelManager == null) {
                this.channelManager = SongHotFragment.newInstance();
            }
            this.channelManager.setListener(this);
            DialogEntry manager = NavigationUtils.find("song_hot");
            if (manager == null || manager.fragmentRef == null || manager.fragmentRef.get() != this.channelManager) {
                // The player volume is halved while the hot list is shown and set back to full
                // (1.0) on dismiss. It is a fixed value, not the volume in effect before the
                // dialog opened.
                manager = new FragmentDialogEntry("SongRecommendDialogFragment", this, this.channelManager, "song_hot", 1) {
                    @Override
                    public boolean onDismiss() {
                        LiveVideoActivity.setInteractive(LiveVideoActivity.this, false);
                        LiveVideoActivity.this.getPlayerHelper().setVolume(1.0f);
                        return super.onDismiss();
                    }

                    @Override
                    public boolean onShow() {
                        LiveVideoActivity.setInteractive(LiveVideoActivity.this, true);
                        LiveVideoActivity.this.getPlayerHelper().setVolume(0.5f);
                        return super.onShow();
                    }
                };
                NavigationUtils.register(manager);
            }
            NavigationUtils.show(manager);
        }
    }

    public final void dismissSongRecommend() {
        NavigationUtils.dismiss("song_recommend");
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // A real key event goes through the normal onKeyDown path. Only a null event uses the raw
        // code mapping below, and that path always returns true, consuming the key.
        if (event != null) {
            return onKeyDown(keyCode, event);
        }
        // These are the Android KeyEvent codes for D-pad up (19), D-pad down (20), D-pad center
        // (23), Enter (66), D-pad left/right (21/22) and Back (4).
        if (keyCode == 19) {
            onUpKey();
        } else if (keyCode == 20) {
            onDownKey();
        } else if (keyCode == 23 || keyCode == 66) {
            handleBack2();
        } else if (keyCode == 21 || keyCode == 22) {
            // Left and right open the time-shift dialog only while already shifted. In live
            // playback they are consumed and do nothing.
            if (playerController.getShiftTime() > 0L) {
                showTimeShiftDialog(false);
            }
        } else if (keyCode == 4) {
            showExitDialog(null);
        }
        return true;
    }

    @Override
    public void onErrorHook(Throwable t) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public void onBufferingProgress(int percent) {
        // Every progress callback re-runs showBuffering, whatever the percent value.
        showBuffering();
    }

    @Override
    public void onBufferingStart() {
        AppLogger.verbose("LiveVideoActivity", "onBufferingStart");
        channelCallbackHelper.onBuffering();
        // The state is marked BUFFERING before the idle refresh check and the network listener
        // run, so both already see the buffering state.
        playerState.status = PlayerState.State.BUFFERING;
        tryRefreshIfIdle();
        registerNetworkListener();
    }

    public boolean shouldShowTrialTip() {
        if (!DeviceUtils.isLimited(this) && this.isLoading && this.hasLoginState) {
            // The trial tip needs several conditions: an unrestricted device, isLoading and
            // hasLoginState set, and high-definition data with a trial time above zero. The player
            // must be live, with a shift time of 0. A paused state still qualifies when
            // retryCount3 is exactly 1.
            if (this.highDefineData != null && this.highDefineData.getTrialTime() > 0 && (!this.isPaused3 || this.retryCount3 == 1) && getPlayerHelper().getShiftTime() == 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStartHook() {
    }

    @Override
    public void onStopHook() {
    }

    public final void onEmptyHook() {
    }
}
