package com.ralredor.newlive.home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.channel.StreamInvalidView;
import com.ralredor.newlive.gq.GhLoadingView;
import com.ralredor.newlive.gq.HigherGhLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvcore.ugc.UsbReceiver;
import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import common.NavigationItem;
import common.PlaybackController;
import common.TrialPanel;
import common.ActivityCallback;
import common.PlayerListener;
import common.LocalBroadcaster;
import common.PlaybackInterface;
import common.MenuPresenter;
import common.OverlayState;
import common.ChannelEventListener;
import common.AdFragment;
import common.AppLogger;
import common.PlayerSession;
import common.DialogHelper;
import common.ChannelListener;
import common.PopupFragment;
import common.BannerController;
import common.PlaySourceManager;
import common.LifecycleListener;
import common.PlayerEventListener;
import common.ChannelInfoFragment;
import common.DeviceUtils;
import common.InjectSettings;
import common.PreferenceUtils;
import common.PlayerStateListener;
import common.PlayerController;
import common.PlayerCallback;
import common.VideoPlayerManager;
import common.RewardManager;
import common.MemberListener;
import common.ImportSettings;
import common.AppSettings;
import common.PlayerView;
import common.ConnectionListener;
import common.PlayerHost;
import common.ViewListener;
import common.LifecycleCallback;
import common.NavigationUtils;

public class LiveVideoActivity  extends BasePushActivity  implements PlayerController.ChannelSwitchListener, PlayerController.ChannelListListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.BufferListener, PlayerController.ErrorListener, PlaybackInterface,
        PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.SourceListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public VoiceTipReceiver playbackReceiver;
    public ChannelInfoFragment channelListPresenter;
    public PopupFragment keyHandler;
    public ImageView logoView;
    public AdFragment adFragment;
    public PayChannelQrView payChannelQrView;
    public PayChannelQrNewView payChannelQrNewView;
    public PlaybackController playbackController;
    public BannerController bannerController2;
    public VoiceBindReceiver voiceBindReceiver;
    public FrameLayout payContainer;
    public PayResultReceiver dialogPresenter;
    public ChannelActionReceiver channelListController;
    public LockChannelReceiver linkReceiver;
    public ChannelRecommendReceiver channelRecommendReceiver;
    public ChildModelReceiver childModeReceiverField;
    public PluginProductReceiver pageController;
    public FrameLayout adImageContainer;
    public MenuPresenter menuPresenter;
    public ChannelGroupOuterClass.Channel currentChannel;
    public RedEnvelopeReceiver menuAdapter;
    public AdJump jumpAd;
    public BuglyUpgradeReceiver buglyReceiver;
    public FrameLayout menuContainer;
    public ScreenDelayReceiver screenDelayReceiver;
    public FrameLayout tipContainer;
    public PlayerView playerController;
    public AppSettings channelManager2;
    public String entrySource;
    public UsbReceiver usbReceiver;//usb监听
    public DownloadApkView downloadApkView;
    public EventStateReceiver eventStateReceiver;
    public long lastClickTime;
    public UpdateChannelDataReceiver backKeyReceiver;
    public PlayChannelReceiver playChannelReceiver;
    public ImageView qrImageView;
    public StreamInvalidReceiver networkReceiver;
    public ImageView adImageView;
    public AppointReceiver appointReceiver;
    public boolean firstPlay;
    public RefreshMenuReceiver refreshMenuReceiver;
    public TextView tipText;
    public ShowMenuReceiver keyReceiver;
    public ImageView iconView;
    public PlayerHost adViewHelper;
    public NetworkChangeReceiver networkChangeReceiver;
    public LinearLayout tipLayout;
    public View contentView;
    public CustomRefreshReceiver customChannelReceiver;
    public ImageView arrowView;
    public DsjVisibleStateFrameLayout rootLayout;
    public CustomCategoryReceiver addModeReceiver;
    public long startTime;
    public GhLoadingView loadingView2;
    public FrameLayout videoContainer;
    public RefreshFrequentChannelReceiver clickReceiver;
    public TextView timeText;
    public HigherGhLoadingView higherLoadingView;
    public TextView channelNumberText;
    public HomeKeyReceiver closeDialogReceiver;
    public FrameLayout bannerContainer;
    public TextView programText;
    public ActionDialogReceiver payRuleReceiver;
    public boolean keyLocked;
    public TextView channelNameText3;
    public Handler handler;
    public boolean tipShown;
    public PlayBillView playBillView;
    public boolean adLoaded;
    public ImageView backgroundView;
    public DialogHelper dialogHelper;
    public TrialPanel trialPanel;
    public StreamInvalidView streamInvalidView;
    public boolean loginShown;
    public GestureDetector gestureDetector;
    public PlayerActionReceiver autoHideReceiver;
    public boolean isCreated = false;
    public boolean playStarted = false;
    public boolean exitRequested = false;
    public String fromPage = "";
    public String fromModule = "";
    public boolean channelListReady = false;
    public PlaybackActionReceiver channelSwitchTask = null;
    public int lastKeyCode = -1;

    /**
     * An open overlay tag always counts as showing. A null or empty tag set falls back to the HD
     * trial, exit dialog and ad fragment checks.
     */
    public boolean isOverlayShowing() {
        Set<String> tags = OverlayState.openTags;

        if (tags == null || tags.size() == 0) {
            return isHdTrialShown()
                    || isExitDialogShowing()
                    || isAdFragmentAdded();
        }
        return true;
    }

    public final boolean isAdShowing() {
        return adViewHelper != null && adViewHelper.isShowing();
    }

    /**
     * Forwards only when the trial panel exists, the HD trial is on screen and the type is
     * non-empty. The channel id and name are passed through unchecked.
     */
    public void sendRequest(String type, int channeulId, String channelName) {
        if (null == trialPanel) {
            return;
        }
        if (!isHdTrialShown()) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        trialPanel.request(type, channeulId, channelName);
    }

    /**
     * A null channel returns false before the helper is created. Below API 17 the helper is still
     * created, but nothing is shown and the result is false.
     */
    public final boolean showChannelAdImage(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        if (adViewHelper == null) {
            adViewHelper = new PlayerHost(this);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            return adViewHelper.showAdImage(adImageContainer, channel.getAdImage());
        }
        return false;
    }

    /**
     * Initialization starts at once. Playback resumes 3000 ms later through the banner container's
     * message queue, so bannerContainer must already be set.
     */
    public void resetPlayerDelayed() {
        startInitialize(false);
        bannerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayerHelper().resumePlayback();
            }
        }, 3000);
    }

    @Override
    public void onChannelChange(ChannelGroupOuterClass.Channel channel) {

        showBuffering();
    }

    public void clearPayContainer() {
        payContainer.removeAllViews();
        payContainer.setVisibility(View.GONE);
    }

    public final boolean isAdFragmentAdded() {
        return adFragment != null && adFragment.isAdded();
    }

    public final void applyChannelSelection(ChannelGroupOuterClass.Channel buffer) {
        ChannelGroupOuterClass.ChannelGroup channelGroup = channelManager2.getGroup(buffer);
        playerController.setChannelGroup(channelGroup);
        playerController.setGroupChannels(channelManager2.getChannels(channelGroup));
    }

    /**
     * Low-end devices, or a disabled higher-loading switch, get the plain loading view. Otherwise
     * the richer view is used. Both are created once and reused on later calls.
     */
    public void showLoading() {

        if (DeviceUtils.isLowEndDevice() || !GlobalSwitchConfig.getInstance(this).isHigherLoadingEnabled()) {
            if (loadingView2 == null)
                loadingView2 = new GhLoadingView(this);
            loadingView2.show(bannerContainer);
        } else {
            if (higherLoadingView == null)
                higherLoadingView = new HigherGhLoadingView(this);
            higherLoadingView.show(bannerContainer);
            // The animation is posted so it starts after show() has attached the view. The
            // runnable reads the view again and skips it if it is null by then.
            higherLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    if (getHigherGhLoadingView(LiveVideoActivity.this) != null) {
                        getHigherGhLoadingView(LiveVideoActivity.this).startAnimation();
                    }
                }
            });
        }
    }

    /**
     * Returns early only when the current channel is the same instance as the last channel; this
     * is a reference comparison, not equals(). If either channel is null, the refresh goes ahead.
     */
    public final void refreshCurrentChannel() {
        if (PlayerController.getLastChannel() != null) {
            ChannelGroupOuterClass.Channel chan = PlayerController.getCurrentChannel();
            if (chan != null) {
                if (chan == PlayerController.getLastChannel()) return;
            }
        }

        updateChannelTitle();
        // Removing message 4 before sending it keeps a single pending message. Each refresh
        // restarts the 5000 ms timer instead of stacking timers.
        handler.removeMessages(4);
        refreshPlayBill();
        handler.sendEmptyMessageDelayed(4, 5000);

    }

    /**
     * The "album_bottom" navigation item is hidden for every non-album channel and left as is for
     * albums.
     */
    public final void reportAlbumBottom() {
        if (!ChannelUtils.isAlbum(PlayerController.getCurrentChannel())) {
            NavigationUtils.hide("album_bottom");
        }
    }

    public final boolean isInfoFragmentAdded() {
        return channelListPresenter != null && channelListPresenter.isAdded();
    }

    /**
     * Each receiver is kept in its own field, so the same instance is at hand for unregistering.
     * Action strings match only exactly, so keep them spelled as they are here.
     */
    public final void registerReceivers() {
        usbReceiver = new UsbReceiver();
        // ACTION_MEDIA_MOUNTED intents carry a file: URI. A filter with no data scheme would not
        // match them.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addDataScheme("file");
        this.registerReceiver(usbReceiver, intentFilter);

        // Connectivity changes and the HOME key's CLOSE_SYSTEM_DIALOGS are system broadcasts. They
        // are registered on the Context, not through LocalBroadcaster.
        networkChangeReceiver = new NetworkChangeReceiver();
        this.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        backKeyReceiver = new UpdateChannelDataReceiver();
        LocalBroadcaster.getInstance(this).register(backKeyReceiver, new IntentFilter("com.ralredor.base.action.UPDATE_CHANNEL_DATA"));

        playChannelReceiver = new PlayChannelReceiver();
        LocalBroadcaster.getInstance(this).register(playChannelReceiver, new IntentFilter("com.ralredor.base.action.PLAY_CHANNEL"));

        networkReceiver = new StreamInvalidReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralredor.base.ACTION_StreamInvalid_Cancle");
        filter.addAction("com.ralredor.base.ACTION_StreamInvalid_Hide");
        filter.addAction("com.ralredor.base.ACTION_StreamInvalid_Refresh");
        filter.addAction("com.ralredor.base.ACTION_REFRESH_SIMPLE");
        filter.addAction("com.ralredor.base.ACTION_SIMPLE_OPENEXIT");
        LocalBroadcaster.getInstance(this).register(networkReceiver, filter);

        appointReceiver = new AppointReceiver();
        IntentFilter appoint = new IntentFilter("com.ralredor.base.action.REGISTER_APPOINT");
        appoint.addAction("com.ralredor.base.action.TIMESHIFT");
        appoint.addAction("com.ralredor.base.action.REGISTER_APPOINT_STATUSs");
        appoint.addAction("com.ralredor.base.action.CANCEL_APPOINT");
        appoint.addAction("com.ralredor.base.action.SWITCH_CHANNEL");
        appoint.addAction("com.ralredor.base.action.SHOW_BOOT_CHOOSE");
        appoint.addAction("com.ralredor.base.action.SHOW_APPOTINT");
        appoint.addAction("com.ralredor.base.action.REPLACE_APPOTINT");
        appoint.addAction("broadcast_appoint_success");
        appoint.addAction("broadcast_cancel_success");
        appoint.addAction("broadcast_appoint_failed");
        LocalBroadcaster.getInstance(this).register(appointReceiver, appoint);

        refreshMenuReceiver = new RefreshMenuReceiver();
        LocalBroadcaster.getInstance(this).register(refreshMenuReceiver, new IntentFilter("com.ralredor.base.action.REFRESH_MENU"));

        keyReceiver = new ShowMenuReceiver();
        LocalBroadcaster.getInstance(this).register(keyReceiver, new IntentFilter("com.ralredor.base.action.SHOW_MENU"));

        autoHideReceiver = new PlayerActionReceiver();
        LocalBroadcaster.getInstance(this).register(autoHideReceiver, new IntentFilter("ACTION_PLAYER"));

        playbackReceiver = new VoiceTipReceiver();
        LocalBroadcaster.getInstance(this).register(playbackReceiver, new IntentFilter("ACTION_VOICE_TIP"));

        voiceBindReceiver = new VoiceBindReceiver();
        LocalBroadcaster.getInstance(this).register(voiceBindReceiver, new IntentFilter("ACTION_VOICE_BIND"));

        //按下HOME健
        closeDialogReceiver = new HomeKeyReceiver();
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // From here on, local receivers are registered against the application context instead of
        // the activity.
        customChannelReceiver = new CustomRefreshReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(customChannelReceiver, new IntentFilter("com.ralredor.base.action.CUSTOM_CHANNEL_SUCCESS"));

        addModeReceiver = new CustomCategoryReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(addModeReceiver, new IntentFilter("com.ralredor.base.action.SHOW_ADD_MODE_SELECT"));

        //刷新常播频道的广播
        clickReceiver = new RefreshFrequentChannelReceiver();

        LocalBroadcaster.getInstance(getApplicationContext()).register(clickReceiver, new IntentFilter("com.ralredor.base.action.REFRESH_FREQUENT_CHANNEL"));

        eventStateReceiver = new EventStateReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(eventStateReceiver, new IntentFilter("com.ralredor.base.action.EVENT_STATE"));

        payRuleReceiver = new ActionDialogReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(payRuleReceiver, new IntentFilter("com.ralredor.base.action.SHOW_PAY_RULE"));


        dialogPresenter = new PayResultReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(dialogPresenter, new IntentFilter("action_pay_result"));

        channelListController = new ChannelActionReceiver();
        IntentFilter payFilter = new IntentFilter("com.ralredor.base.ACTION_CHANNEL_PLAYPAY");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_TRYPAY");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_HIDEPAYQR");
        payFilter.addAction("com.ralredor.base.actoin.ACTION_LOADING_SHOW");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_TRYPAY_UI");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_HIDETIP");
        payFilter.addAction("com.ralredor.base.ACTION_PAY_PRODUCT_CHANGE");
        payFilter.addAction("com.ralredor.base.ACTION_SHOW_LOGIN_FROM_MENUDIALOG");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_PLAYPAY_BYQUERY");
        payFilter.addAction("com.ralredor.base.ACTION_CHANNEL_HIDEPExit");
        payFilter.addAction("PRESS_KEYCODE_ACTION");
        LocalBroadcaster.getInstance(getApplicationContext()).register(channelListController, payFilter);

        menuAdapter = new RedEnvelopeReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(menuAdapter, new IntentFilter("action_receive_red_enve"));

        buglyReceiver = new BuglyUpgradeReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(buglyReceiver, new IntentFilter("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE"));

        linkReceiver = new LockChannelReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(linkReceiver, new IntentFilter("com.ralredor.base.action.LOCK_CHANNEL"));

        channelRecommendReceiver = new ChannelRecommendReceiver();
        IntentFilter channelRequestFilter = new IntentFilter();
        channelRequestFilter.addAction("com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND");
        LocalBroadcaster.getInstance(getApplicationContext()).register(channelRecommendReceiver, channelRequestFilter);

        childModeReceiverField = new ChildModelReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(childModeReceiverField, new IntentFilter("com.ralredor.base.action.CHILID_MODEL"));

        screenDelayReceiver = new ScreenDelayReceiver();
        LocalBroadcaster.getInstance(getApplicationContext()).register(screenDelayReceiver, new IntentFilter("com.ralredor.tvcore.SCREEN_DELAY"));

        pageController = new PluginProductReceiver();
        IntentFilter filterReceiver = new IntentFilter();
        filterReceiver.addAction("PLUGIN_PRODUCT_ACTION");
        filterReceiver.addAction("PLUGIN_PRODUCT_SHOW_POWER");
        filterReceiver.addAction("PLUGIN_PRODUCT_SHOW_PRICY");
        filterReceiver.addAction("plugin_reset_init");
        filterReceiver.addAction("PLUGIN_REFRESH_BG");
        filterReceiver.addAction("PLGUIN_SHOW_INTERCEPT_WINDOW");
        LocalBroadcaster.getInstance(getApplicationContext()).register(pageController, filterReceiver);

        channelSwitchTask = new PlaybackActionReceiver();
        IntentFilter IntentFilter = new IntentFilter();
        IntentFilter.addAction("com.ralredor.base.ACTION_RECORD_CLICKPLAYBACK");
        IntentFilter.addAction("com.ralredor.base.ACTION_SVIDEO_HIDE");
        IntentFilter.addAction("com.ralredor.base.ACTION_REFRESH_PAYQR");
        IntentFilter.addAction("com.ralredor.base.ACTION_SHOW_PLAYBACKTIP");
        IntentFilter.addAction("com.ralredor.base.ACTION_READ_PLAYTIME");
        IntentFilter.addAction("com.ralredor.base.ACTION_HIDE_PLAYBACK");
        IntentFilter.addAction("com.ralredor.base.ACTION_SHOW_PLAYBACK");
        IntentFilter.addAction("com.ralredor.base.ACTION_SHOW_PAY_CHANNELS");
        IntentFilter.addAction("com.ralredor.base.ACTION_AD_HIDE");
        LocalBroadcaster.getInstance(getApplicationContext()).register(channelSwitchTask, IntentFilter);
    }

    /**
     * The play bill stays up while an ad, an overlay tag or either pay QR view is showing.
     */
    public void hidePlayBillAndInfo() {
        if (isAdShowing())
            return;
        Set<String> tags = OverlayState.openTags;
        if (tags != null && tags.size() != 0)
            return;
        if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
            return;
        }
        PlayBillView ppv = playBillView;
        if (ppv != null)
            ppv.hide();
        // streamInvalidView is used without a null check, so it must be set before this path runs.
        streamInvalidView.refresh(this, this);

    }

    /**
     * Always clears the active item first. A pending item is promoted only for one of the three
     * member pay locations, with a non-empty id and a time above 0. In every other case the
     * pending item is cleared too.
     */
    public final void refreshMemberState() {
        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance(this);
        String C = videoPlayerManager.getPayLocation();

        boolean chanReady = TextUtils.equals(C, "会员专属回看内容")
                || TextUtils.equals(C, "会员抢先看内容")
                || TextUtils.equals(C, BackGroundLoginView.payLocationName);
        videoPlayerManager.setActiveItem("", 0L);
        if (!chanReady) {
            videoPlayerManager.setPendingItem("", "", 0L);
        } else {
            String str = videoPlayerManager.getPendingItemId();
            // With location "会员抢先看内容", id "a1" and time 120, "a1"/120 becomes active. With time 0,
            // or an empty id, both active and pending end up cleared.
            long tooken = videoPlayerManager.getPendingItemTime();
            if (!TextUtils.isEmpty(str) && tooken > 0) {
                videoPlayerManager.setActiveItem(str, tooken);
            } else {
                videoPlayerManager.setPendingItem("", "", 0L);
            }
        }
    }

    @Override
    public void onChannelIndexChange(int i) {
        switchToChannel(i, null);
    }

    public void reportAlbumLike() {
        NavigationUtils.hide("albumlike");
    }

    public final boolean isTimeShiftShowing() {
        NavigationItem item = NavigationUtils.find("time_shift");
        return item != null && item.isShowing();
    }

    public final void initLoginListener() {
        PlayerSession.setListener(new ActivityChannelInfoProvider(this));
    }

    public final void reportOfflineImageShow() {
        // Needs a non-null current channel. With id "cctv1", inject on and import off, the
        // recorded value is "cctv1_inject1_import0".
        PreferenceUtils.record(getApplicationContext(), "offline_image_show",
                PlayerController.getCurrentChannel().getId() + "_inject" + (InjectSettings.getInstance(getApplicationContext()).isEnabled() ? 1 : 0) + "_import" + (ImportSettings.getInstance(getApplicationContext()).isEnabled() ? 1 : 0));
    }

    /**
     * Panels and ad views are torn down and pending messages 23, 24 and 6 are cancelled before the
     * list is marked ready.
     */
    @Override
    public void onChannelListLoaded(List<ChannelGroupOuterClass.Channel> list, int selectedIndex) {
        if (null != playbackController)
            playbackController.hide();
        releaseAdViews();
        if (null != bannerController2) {
            bannerController2.hide();
        }
        this.selectedIndex = selectedIndex;

        handler.removeMessages(23);
        handler.removeMessages(24);
        handler.removeMessages(6);
        channelListReady = true;
    }

    public void hideStreamInvalid2() {
        // The visibility check must come before the view is hidden below. Otherwise isDestroyed
        // would never be set.
        if (channelNameText3.getVisibility() == View.VISIBLE) {
            isDestroyed = true;
        }
        channelNameText3.setVisibility(View.GONE);
        if (streamInvalidView != null)
            streamInvalidView.hide();
    }

    public boolean isAdContainerVisible() {
        return floatingContainer != null && floatingContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Tick text depends on the channel-ready flag. The first countdown shows network_will_reload.
     * onFinish clears the flag, so a later countdown shows network_will_reload_again.
     */
    public final void startNetworkCountdown() {
        rightContainer.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.start(new CountdownView.Callback() {
            @Override
            public void onTick(int time) {
                getTitleText(LiveVideoActivity.this).setText(getString(isChannelReady(LiveVideoActivity.this) ? com.belviza.tvlive2.R.string.network_will_reload : com.belviza.tvlive2.R.string.network_will_reload_again, String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                // The flag is cleared before reload(true), so ticks of any later countdown already
                // read false.
                setChannelReady(LiveVideoActivity.this, false);
                getCountdownView2(LiveVideoActivity.this).setVisibility(View.GONE);
                getLoadingContainer(LiveVideoActivity.this).setVisibility(View.VISIBLE);
                getTitleText(LiveVideoActivity.this).setText(com.belviza.tvlive2.R.string.network_reloading);
                getPlayerController(LiveVideoActivity.this).reload(true);
            }
        });
    }

    public final void tryRefreshIfIdle() {
        // Hints are scheduled only when message 9 is not pending and the loading view is not
        // shown.
        if (!handler.hasMessages(9) && !isLoadingShown()) {
            scheduleHideHints(false);
        }
    }

    public class ScreenDelayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // The extra is read as an int and widened to long. A missing extra gives -1, and
                // zero or negative delays are ignored.
                long screenDelay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (screenDelay > 0) {
                    onScreenDelay(LiveVideoActivity.this, screenDelay);
                }
            }
        }
    }

    public class RedEnvelopeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "ReceiveRedEnveReceiver");
            // Anything other than this action is ignored. A match refreshes rewards before the
            // menu options are shown.
            if (!"action_receive_red_enve".equals(intent.getAction())) {
                return;
            }
            RewardManager.refresh(getApplicationContext());
            showMenuOptions(LiveVideoActivity.this, new String[]{"1", "-1"}, "支付结果");
        }
    }

    public class ChildModelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralredor.base.action.CHILID_MODEL".equals(intent.getAction())) {
                getPlayerController(LiveVideoActivity.this).refreshChildMode();
            }
        }
    }

    public class ChannelRecommendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (TextUtils.equals(intent.getAction(), "com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND")) {
                if (intent.hasExtra("channelId")) {
                    String channelId = intent.getStringExtra("channelId");
                    // Requests a recommendation only when the broadcast id equals the current
                    // channel's id. The current channel must be non-null here.
                    if (!TextUtils.isEmpty(channelId) && TextUtils.equals(channelId, PlayerController.getCurrentChannel().getId())) {
                        PlaySourceManager.getInstance().requestRecommend(PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                    }
                }
            }
        }
    }

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public final void trackChannelLoginShow() {
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        ChannelGroupOuterClass.ChannelGroup group = PlayerController.getCurrentGroup();
        // Nothing is tracked when there is no current channel or group.
        if (channel == null || group == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("channelName", channel.getName());
            params.put("channelId", channel.getId());
            params.put("channelGroupName", group.getName());
            // The group id field is filled from the group type.
            params.put("channelGroupId", group.getType());
        } catch (Exception e) {
            // If building the params fails, pendingChannel is left unchanged and no event is sent.
            return;
        }
        // pendingChannel is set only on the path that also sends the event.
        pendingChannel = channel;
        TeaTracker.track("channel_login_show", params);
    }

    @Override
    public void onPlayerReady() {
        updateDefinitionView(false);
        payChannelAdView.hide();
    }
}
