package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.newlive.load.PagLoadingView;
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.svideo.view.SvideoPlayerView;
import com.ralredor.newlive.widget.BackGroundLoginView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.AdNewRightKey;
import com.ralredor.tvcore.ad.model.AdScreen;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.PlayBillView;
import com.belviza.tvlive2.R;
import java.util.concurrent.atomic.AtomicInteger;
import core.ActionDialog;
import core.ActivityCallback;
import core.AlbumGuide;
import core.AlbumManager;
import core.AlbumPresenter;
import core.Analytics;
import core.AppLogger;
import core.AppSettings;
import core.AutoStartGuide;
import core.BannerController;
import core.BroadcastHelper;
import core.ChannelEventListener;
import core.ChannelHistory;
import core.ChannelInfoPanel;
import core.ChannelListView;
import core.ChannelListener;
import core.ChannelSwitcher;
import core.ClickGuard;
import core.ConfigCenter;
import core.ConnectionListener;
import core.EpgManager;
import core.GuideOverlay;
import core.GuideSettings;
import core.HdAccess;
import core.IdleTimer;
import core.InfoHolder;
import core.InfoLogger;
import core.InfoOverlay;
import core.KeyLock;
import core.LifecycleCallback;
import core.LifecycleListener;
import core.LoginManager;
import core.MemberListener;
import core.MemberManager;
import core.MessageTip;
import core.NavigationUtils;
import core.PlayRecordManager;
import core.PlaySourceManager;
import core.PlaybackController;
import core.PlaybackInterface;
import core.PlayerCallback;
import core.PlayerController;
import core.PlayerEventListener;
import core.PlayerHost;
import core.PlayerListener;
import core.PlayerStateListener;
import core.PlayerView;
import core.PreferenceUtils;
import core.ProgressBarHelper;
import core.ScreenAdManager;
import core.StringUtils;
import core.TextAdManager;
import core.ToastHelper;
import core.ToastUtils;
import core.UiHelper;
import core.ViewListener;
import core.ViewUtils;

// 直播首页：遥控器按键处理与广播接收
public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlayListener, PlayerController.SwitchListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.LoadListener, PlayerController.ErrorListener, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.ProgressListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public RelativeLayout adLayout;
    public AlbumEntity currentAlbum;
    public ImageView logoImage;
    public ChannelBackgroundView channelBackgroundView;
    public PayChannelQrView payChannelQrView;
    public ChannelListView bannerController;
    public PayChannelQrNewView payChannelQrNewView;
    public GlobalSwitchConfig globalSwitchConfig;
    public SvideoPlayerView svideoPlayerView;
    public PlaybackController playbackController;
    public BannerController bannerController2;
    public BackGroundLoginView backgroundLoginView;
    public FrameLayout rightPanel;
    public InfoOverlay infoOverlay;
    public GuideOverlay guideOverlay;
    public AutoStartGuide autoStartGuide;
    public AlbumPresenter channelPresenter;
    public ChannelGroupOuterClass.Channel currentChannel;
    public FrameLayout adContainer4;
    public FrameLayout adContainer5;
    public PlayerView playerController;
    public FrameLayout hintContainer;
    public String channelName;
    public long lastKeyTime;
    public ImageView leftArrowImage;
    public ImageView closeButton;
    public InfoHolder channelInfoHolder;
    public ChannelSwitcher flowAdHelper;
    public PlayerHost adViewHelper;
    public View contentView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public boolean isPaused;
    public FrameLayout menuContainer;
    public TextView nameText;
    public TextView dateText;
    public PlayBillView playBillView;
    public ChannelInfoPanel channelInfoPanel;
    public UiHelper uiHelper;
    public PagLoadingView pagLoadingView;
    /**
     * When false, digit keys are returned unhandled instead of opening the menu.
     */
    public boolean digitKeyEnabled = true;
    public final AtomicInteger pendingCounter = new AtomicInteger(0);
    /**
     * 0 means nothing is recorded. The reopen check requires a positive value.
     */
    public long lastRecordTime = 0L;
    /**
     * -1 means no menu selection is recorded.
     */
    public int selectedIndex = -1;

    /**
     * Reacts only to ACTION_VOICE_BIND. The ACTION_NAME extra picks the bind or unbind toast, and
     * any other value or a missing extra shows nothing.
     */
    public class VoiceBindReceiver extends BroadcastReceiver {
        public VoiceBindReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debug("LiveVideoActivity", "LinkReceiver");
            if (!"ACTION_VOICE_BIND".equals(intent.getAction())) {
                return;
            }
            String action_name = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_NAME_VOICE_BIND".equals(action_name)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
            } else if ("ACTION_NAME_VOICE_REMOVE".equals(action_name)) {
                Toast.makeText(LiveVideoActivity.this.getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any intent with a non-empty action opens ActionDialog with argument 1. The action's value
     * itself is not checked, and a null intent is ignored.
     */
    public class ActionDialogReceiver extends BroadcastReceiver {
        public ActionDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
                ActionDialog.newInstance(1).showDialog(LiveVideoActivity.this.getSupportFragmentManager(), ActionDialog.TAG);
            }
        }
    }


    /**
     * Logging, idle reset and the album guide dismissal run for every key event. Only the first
     * ACTION_DOWN (repeat count 0) is routed below. Every path inside that block returns, so super
     * sees only repeats and other actions.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.info("LiveVideoActivity", "focus:" + hintContainer.findFocus());
        InfoLogger.reportKey(keyCode, hintContainer.findFocus());
        ToastUtils.setShowing(false);
        IdleTimer.reset(LiveApplication.getInstance());
        if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())) {
            AlbumGuide.getInstance().dismiss();
        }

        // Held-key repeats skip all handling here, so holding Up or Down never steps through
        // channels repeatedly.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

            // The short-video player gets the key first when it is visible and navigation is not
            // showing. If it consumes the key, nothing else runs.
            if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE && !NavigationUtils.isShowing()) {
                if (svideoPlayerView.handleKeyEvent(keyCode)) {
                    return true;
                }
            }
            // Order matters for OK. The guide and adContainer5 are checked before the fast-click
            // guard, so they always respond. The pay check comes before the VIP check.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (autoStartGuide.isShowing()) {
                    autoStartGuide.dismiss();
                    // Confirming the guide with OK turns auto-start on. Dismissing it with Back
                    // does not.
                    GuideSettings.getInstance().setAutoStart(true);
                    Analytics.reportGuideResult("引导提示", "是");
                    Analytics.reportGuideClick("引导提示", "引导提示");
                    ToastHelper.showRes(getApplicationContext(), R.string.auto_start_set_success);
                    return true;
                }
                // While adContainer5 is visible, OK switches to the stored current channel instead
                // of opening anything.
                if (adContainer5.getVisibility() == View.VISIBLE) {
                    getPlayerHelper().switchChannel(currentChannel);
                    return true;
                }
                if (ClickGuard.isFastClick()) {
                    return true;
                }
                ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                // On an unauthorized pay channel, OK never reaches the general path. If either QR
                // view is already visible, OK resets the counter and calls handleBack2. Otherwise
                // it opens the new QR view. With no new QR view, the key is consumed and nothing
                // happens.
                if (ChannelUtils.isPay(channel) && !VipManager.getInstance().isAuthorized(channel)) {
                    if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
                        pendingCounter.set(0);
                        handleBack2();
                        return true;
                    }
                    if (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE) {
                        pendingCounter.set(0);
                        handleBack2();
                        return true;
                    }
                    if (payChannelQrNewView != null) {
                        showPayQrIfNeeded(channel);
                        PayChannelQrNewView.reportEnterSetPage(channel.getName(), "OK键", null);
                    }
                    return true;
                }
                // A VIP video for a non-VIP user is blocked only while the background view is
                // intercepting. Otherwise it falls through to the general OK path.
                if (ChannelUtils.isVipVideo(channel)) {
                    if (!MemberManager.getInstance().isVip()) {
                        if (channelBackgroundView != null && channelBackgroundView.isIntercepting()) {
                            return true;
                        }
                    }
                }
                // Every path that calls handleBack2 first resets pendingCounter to 0.
                pendingCounter.set(0);
                handleBack2();
                return true;
            } else {
                // handleKeyEvent runs for every non-OK key before the branches below, so its
                // effect happens even when a later branch consumes the key.
                handleKeyEvent(keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back with the new QR view visible is always consumed. The text ad is
                    // reported before any navigation is dismissed, and the text ad is hidden only
                    // when no navigation was open.
                    if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE) {
                        if (TextAdManager.getInstance().isShowing()) {
                            if (TextAdManager.getInstance().getCurrent() != null) {
                                Analytics.reportTextAd("文字类型", TextAdManager.getInstance().getCurrent().getName(), "否", "是", "否");
                            }
                        }

                        if (NavigationUtils.isShowing()) {
                            NavigationUtils.dismiss();
                            return true;
                        }
                        TextAdManager.getInstance().hide();

                        int payChannelHoldSec = PlayerController.getPayHoldSeconds();
                        long payTipShowTime = PlayerController.getPayTipShowTime();
                        long currentTime = System.currentTimeMillis();
                        // Elapsed whole seconds since the pay tip appeared. For example, a tip
                        // shown 4,500 ms ago gives 4; with a hold of 10 seconds, 4 < 10, so the QR
                        // view is hidden and the preview resumes. A tip time or hold of zero or
                        // less skips this and falls through to the rank check.
                        int currentHoldSec = (int) (currentTime - payTipShowTime) / 1000;
                        if (payTipShowTime > 0 && payChannelHoldSec > 0 && currentHoldSec < payChannelHoldSec) {
                            payChannelQrNewView.hideView();
                            ChannelGroupOuterClass.Channel channel = getPlayerHelper().getCurrentChannel();
                            showPayChannelPreview(channel, payChannelHoldSec == 0 ? VipManager.getInstance().getTrialSeconds(channel) : payChannelHoldSec);
                            return true;
                        }
                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        // Only ranks 3 and 4 restart the current channel from position 0, tagged
                        // "返回键". For any other rank the QR view stays up, and Back is still
                        // consumed.
                        if (channel.getRank() == 3) {
                            payChannelQrNewView.hideView();
                            playChannel(channel, 0L, "返回键");
                        }

                        else if (channel.getRank() == 4) {
                            payChannelQrNewView.hideView();
                            playChannel(channel, 0L, "返回键");
                        }
                        return true;
                    }
                    if (autoStartGuide.isShowing()) {
                        autoStartGuide.dismiss();
                        return true;
                    }

                    // Focus moves to adContainer5, but the key keeps going through the navigation
                    // handling below.
                    if (adContainer5.getVisibility() == View.VISIBLE) {
                        adContainer5.requestFocus();
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())){
                        if (isHdTrialShown()){
                            Analytics.reportAlbumMenu("收起左侧菜单", "混合");
                        }else {
                            Analytics.reportAlbumMenu("退出应用", "混合");
                        }
                    }
                    // dismiss() returning false means no navigation was open. Back then works
                    // through a fixed chain: reopen the recent menu, play bill, info holder,
                    // recent-key menu, time-shift intercept, and finally the exit dialog. The exit
                    // dialog appears only when nothing earlier handled the key.
                    if (!NavigationUtils.dismiss()) {
                        // 短时间内再按返回，重新打开上次的菜单分类
                        if (lastRecordTime > 0 && System.currentTimeMillis() - lastRecordTime < ConfigCenter.getInstance().getMenuReturnWindow()){
                            if(selectedIndex != -1) {
                                if (channelInfoPanel != null) {
                                    channelInfoPanel.dismiss();
                                    // By default the index is paired with "24" and the text is
                                    // empty. Indices 1 and 25 replace the second entry with a
                                    // label and pass that label as the text.
                                    String[] names =  new String[]{selectedIndex + "", 24 + ""};
                                    String text = "";
                                    if (selectedIndex == 1) {
                                        names = new String[]{selectedIndex + "", "我的"};
                                        text = "我的";
                                    } else if (selectedIndex == 25) {
                                        names = new String[]{selectedIndex + "", "专题"};
                                        text =  "专题";
                                    }
                                    // Both markers are cleared before the menu opens, so one
                                    // recorded selection reopens at most once.
                                    selectedIndex = -1;
                                    lastRecordTime = 0;
                                    showMenuWithOptions(names, text);
                                    return true;
                                }
                            }

                        }
                        if (playBillView.getVisibility() == View.VISIBLE) {
                            playBillView.hide();
                            return true;
                        }

                        if (channelInfoHolder != null && channelInfoHolder.isShowing()) {
                            channelInfoHolder.hide();
                            return true;
                        }

                        // A key time within 60 * 1000 ms (60 s) opens the menu with these options
                        // instead of exiting. lastKeyTime is not updated anywhere in this method.
                        if((System.currentTimeMillis()) - lastKeyTime < 60 * 1000){
                            showMenuWithOptions(new String[]{"6", "searchMan"},"返回键");
                            return true;
                        }

                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        // A null channel counts as not rank 4.
                        boolean isRankFour = channel != null && channel.getRank() == 4;
                        // When playback is not live, the play mode is non-zero and the rank is not
                        // 4, Back offers the intercept. If the login view is already showing, Back
                        // goes on to the exit dialog instead.
                        if (playerController.getPlayMode() != 0 && !playerController.isLiveState() && !isRankFour) {
                            if (backgroundLoginView == null || !backgroundLoginView.isShowing()) {
                                showBackLiveIntercept();
                                return true;
                            }
                        }
                        showExitDialog(null);
                    } else {
                        // When navigation was dismissed, a refresh broadcast is sent and any
                        // showing ad is closed. Back is still consumed.
                        Intent intent = new Intent("com.ralredor.base.ACTION_StreamInvalid_Refresh");
                        BroadcastHelper.getInstance(this).send(intent);
                        if (isAdShowing()) {
                            if (adViewHelper != null) {
                                adViewHelper.closeAd();
                            }
                        }
                    }
                    return true;
                } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Disabled digit keys return false so the key is not swallowed here.
                    if (!digitKeyEnabled) {
                        return false;
                    }
                    onDigitKey(keyCode);
                    openMenu();
                    return true;
                }

                // While the product list is shown, Up and Down move the selection and return its
                // result. Left, Right and Menu are consumed so they do not leave the list. Any
                // other key returns false. This is skipped during an HD trial or while navigation
                // is expanded.
                if (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE
                        && payChannelQrNewView.isProductListVisible()
                        && !isHdTrialShown()
                        && !NavigationUtils.isExpanded()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // 上键
                        return payChannelQrNewView.moveProductSelection(keyCode);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // 下键
                        return payChannelQrNewView.moveProductSelection(keyCode);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // 左右键
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        return true;
                    }
                    return false;
                }

                // During an HD trial only the channel up and down keys go on. Every other key
                // returns false unhandled.
                if (isHdTrialShown()
                        && (keyCode != KeyEvent.KEYCODE_CHANNEL_UP)
                        && (keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN)) {
                    return false;
                }

                // CHANNEL_UP counts as Up only when channel keys are enabled. Otherwise it reaches
                // the end of the method and returns false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || (ChannelHistory.isChannelKeyEnabled() && keyCode == KeyEvent.KEYCODE_CHANNEL_UP)) {
                    // The fast-click guard runs before any state change, so rapid presses move at
                    // most one step.
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    // An album whose list is not loaded yet only reports the key and shows the ad.
                    // No switch happens.
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())
                            && !AlbumManager.getInstance().isListLoaded()) {
                        Analytics.reportAlbumKey(this, "上键");
                        showAdIfNeeded("无广告", this);
                        return true;
                    }

                    // The short-video player is released and hidden before switching, so it does
                    // not stay over the new content.
                    if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE) {
                        svideoPlayerView.releaseResources();
                        svideoPlayerView.setVisibility(View.GONE);
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && AlbumManager.getInstance().isSwitchable() ) {
                        if (AlbumManager.getInstance().getVideoAlbums() != null && AlbumManager.getInstance().getVideoAlbums().size() == 1) {
                            ToastHelper.showText(this, getResources().getString(R.string.album_next_tip));
                            return true;
                        }

                        if (shouldHandleClick()) {
                            // A null previous album means the current one is first. A tip is shown
                            // and nothing plays.
                            AlbumEntity upAlbum = AlbumManager.getInstance().getPrevious(AlbumManager.getCurrentAlbum());
                            if(upAlbum == null) {
                                ToastHelper.showText(this, getResources().getString(R.string.album_up_tip));
                            }else {
                                Analytics.reportAlbumSwitch("上下键切换影集列表", "影集");
                                getPlayerHelper().playAlbum(AlbumManager.getInstance().getAlbumList(), upAlbum);
                            }
                        }
                    } else {
                        // The click is recorded before the channel moves.
                        recordClick();
                        onUpKey();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || ((ChannelHistory.isChannelKeyEnabled() && keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN))) {
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel())
                            && !AlbumManager.getInstance().isListLoaded()) {
                        Analytics.reportAlbumKey(this, "下键");
                        showAdIfNeeded("无广告", this);
                        return true;
                    }

                    if (svideoPlayerView != null && svideoPlayerView.getVisibility() == View.VISIBLE) {
                        svideoPlayerView.releaseResources();
                        svideoPlayerView.setVisibility(View.GONE);
                    }
                    if (ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && AlbumManager.getInstance().isSwitchable() ) {
                        if (AlbumManager.getInstance().getVideoAlbums() != null && AlbumManager.getInstance().getVideoAlbums().size() == 1) {
                            ToastHelper.showRes(this, R.string.album_next_tip);
                            return true;
                        }
                        if (shouldHandleClick()) {
                            // A null next album means the current one is last. The same tip as the
                            // single-album case is shown.
                            AlbumEntity downAlbum = AlbumManager.getInstance().getNext(AlbumManager.getCurrentAlbum());
                            if(downAlbum == null) {
                                ToastHelper.showRes(this, R.string.album_next_tip);
                            }else {
                                Analytics.reportAlbumSwitch("上下键切换影集列表", "影集");
                                getPlayerHelper().playAlbum(AlbumManager.getInstance().getAlbumList(), downAlbum);
                            }
                        }
                    } else {
                        recordClick();
                        onDownKey();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left is consumed with no action while adContainer5 or an ad is showing.
                    if (adContainer5.getVisibility() != View.VISIBLE && !isAdShowing()) {
                        boolean payViewShown = (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE)
                                || (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE);
                        // The key lock blocks Left except while a pay QR view is up, so that view
                        // can still take the key.
                        if (KeyLock.getInstance().isLocked() && !payViewShown) {
                            return true;
                        }
                        if (!playerController.isHdAllowed() && ChannelUtils.isHdChannel(PlayerController.getCurrentChannel()) && !HdAccess.hasAccess(this)) {
                            return true;
                        }
                        if (PlayRecordManager.getInstance().isShowing()) {
                            return true;
                        }
                        if (channelBackgroundView != null && channelBackgroundView.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        // A banner with back history takes Left as a step back.
                        if (bannerController2 != null && bannerController2.isShowing() && bannerController2.canGoBack()) {
                            bannerController2.goBack();
                            return true;
                        }

                        // Album Left requires login. It steps to the previous picture or video
                        // depending on the current album type. The key is consumed even when the
                        // matching list is empty.
                        if (!isHdTrialShown() && ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && channelPresenter != null) {
                            if (!MemberManager.getInstance().isLoggedIn()){
                                return true;
                            }
                            if (AlbumManager.getCurrentAlbum() != null && !AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getPictureAlbums().isEmpty()){
                                ViewUtils.setVisible(leftArrowImage, true);
                                channelPresenter.previousPicture();
                            }else if (AlbumManager.getCurrentAlbum() != null && AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getVideoAlbums().isEmpty()){
                                ViewUtils.setVisible(leftArrowImage, true);
                                channelPresenter.previousVideo();
                            }
                            return true;
                        }
                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        // Unauthorized pay channel: a visible new QR view consumes the key. A
                        // visible old QR view is replaced by the new one. Otherwise the new view
                        // opens. Entry is reported as "左键".
                        if (ChannelUtils.isPay(channel) && !VipManager.getInstance().isAuthorized(channel)) {
                            if(payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE){
                                return true;
                            }
                            if(payChannelQrView != null){
                                if(payChannelQrView.getVisibility() == View.VISIBLE){
                                    payChannelQrView.setVisibility(View.GONE);
                                    if(payChannelQrNewView != null){
                                        showPayQrIfNeeded(channel);
                                        PayChannelQrNewView.reportEnterSetPage(channel.getName(),"左键", null);
                                    }
                                    return true;
                                }
                            }
                            if(payChannelQrNewView != null){
                                showPayQrIfNeeded(channel);
                                PayChannelQrNewView.reportEnterSetPage(channel.getName(),"左键", null);
                            }
                            return true;
                        }
                        if (backgroundLoginView != null && backgroundLoginView.isShowing()){
                            return true;
                        }
                        //时移
                        if (globalSwitchConfig.isTimeShiftOpen() && PlayerController.getCurrentChannel() != null && playerController.supportsTimeShift()) {
                            if (!isTimeShiftEnabled()
                                    && (playbackController == null || !playbackController.isShowing())
                                    && (infoOverlay == null || !infoOverlay.isShowing())
                                    && (guideOverlay == null || !guideOverlay.isShowing())
                                    && (bannerController2 == null || !bannerController2.isShowing())
                                    && (channelInfoHolder == null || !channelInfoHolder.hasQuestion())) {
                                if (MemberManager.getInstance().isLoggedIn()) {
                                    // The Right-key time-shift paths record this same preference
                                    // key.
                                    PreferenceUtils.record(getApplication(), "timeshift_click_left");
                                    showPlaybackPanel(0);
                                    showTimeShiftDialog(false);
                                }else {
                                    showLoginMenu("null", 0L, "");
                                }
                            }
                            return true;
                        }
                        // Reached only when time shift is unavailable for this channel.
                        ToastHelper.showRes(getApplication(), R.string.no_shift_time_stream);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // On a video-flow channel, Right follows the material's jump. Type 2 opens a
                    // banner, and any other type goes through LoginManager. Only a present jump
                    // returns here; otherwise handling continues.
                    if (ChannelUtils.isVideoFlow(PlayerController.getCurrentChannel())){
                        FlowInfo flowInfo = AppSettings.getInstance()
                                .getFlowInfo(PlayerController.getCurrentChannel().getId());
                        FlowMaterial flowMaterial = getPlayerHelper().getFlowMaterial();
                        if (getPlayerHelper() != null){
                            Analytics.reportFlowClick(flowInfo.getMode(), getPlayerHelper().getFlowIndex(), flowMaterial);
                        }
                        if (flowMaterial != null){
                            AdJump jump = flowMaterial.getJump();
                            if (jump != null){
                                if (jump.getType() == 2){
                                    showAdBanner(flowMaterial.getJump(), flowMaterial.getLabel());
                                }else {
                                    LoginManager.jump(this, flowMaterial.getJump(), "信息流", flowMaterial.getName(), "");
                                }
                                return true;
                            }
                        }
                    }
                    // A right panel with children plays currentAlbum from the album list.
                    if (rightPanel.getVisibility()==View.VISIBLE){
                        if (rightPanel.getChildCount() > 0) {
                            playerController.playAlbum(AlbumManager.getInstance().getAlbumList(), currentAlbum);
                            showFunctionTip();
                            return true;
                        }
                    }
                    if (TextAdManager.getInstance().isShowing()){
                        // The text ad decides consumption, so false lets the key pass on.
                        return TextAdManager.getInstance().open(this);
                    }
                    boolean payViewShown = (payChannelQrView != null && payChannelQrView.getVisibility() == View.VISIBLE)
                            || (payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE);
                    if(KeyLock.getInstance().isLocked() && !payViewShown){
                        return true;
                    }
                    if (PlayRecordManager.getInstance().isShowing()){
                        return true;
                    }
                    // The flow ad helper's result decides whether the key is consumed.
                    if (flowAdHelper != null && flowAdHelper.isShowing()) {
                        return flowAdHelper.onRightKey();
                    }

                    if (channelBackgroundView != null && channelBackgroundView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    // Most Right actions apply only while adContainer5 is hidden and no ad is
                    // showing. Otherwise the key is consumed with no action.
                    if (adContainer5.getVisibility() != View.VISIBLE && !isAdShowing()) {
                        if (channelInfoHolder != null && channelInfoHolder.hasQuestion()) {
                            showAnswerDialog();
                            return true;
                        }
                        // The play source panel is closed only before playback has a positive play
                        // time.
                        if (PlaySourceManager.getInstance().isShowing() && getPlayerHelper().getPlayTime() <= 0){
                            PlaySourceManager.getInstance().hide();
                            return true;
                        }

                        if (ScreenAdManager.getInstance(this).hasAd()){
                            AdScreen adScreen = ScreenAdManager.getInstance(this).getAdScreen();
                            if (adScreen != null){
                                // Ad type 3 copies the screen ad's SKU, images, pay type and pay
                                // page into a right-key ad. Type 4 needs non-empty recommend
                                // content. Other types fall through.
                                if (adScreen.getAdType() == 3){
                                    hideAllPanels();
                                    AdNewRightKey rightKey = new AdNewRightKey();
                                    rightKey.setpCode(adScreen.getSkuCode());
                                    rightKey.setName(adScreen.getName());
                                    rightKey.setVipBigImage(adScreen.getVipBigImage());
                                    rightKey.setVipSmallImage(adScreen.getVipSmallImage());
                                    rightKey.setVipPayType(adScreen.getVipPayType());
                                    rightKey.setPayUrl(adScreen.getPayH5());
                                    LoginManager.getInstance().showRightKeyAd(hintContainer, this, rightKey);
                                    return true;
                                }else if (adScreen.getRecommendContent() != null
                                        && !adScreen.getRecommendContent().isEmpty()
                                        && adScreen.getAdType() == 4){
                                    hideAllPanels();
                                    LoginManager.getInstance().showRecommend(this, adScreen.getRecommendContent());
                                    return true;
                                }

                            }
                        }

                        // Removing the progress bar, hiding the ad and floating view, and
                        // refreshing the lock all happen together before the key is consumed.
                        if (isAdContainerVisible()) {
                            ProgressBarHelper.getInstance(getApplicationContext()).remove(adLayout);
                            playerController.hideAd();
                            // 隐藏悬浮图片
                            hideFloatingView();
                            refreshLockState();
                            return true;
                        }

                        if (!isHdTrialShown() && ChannelUtils.isAlbum(PlayerController.getCurrentChannel()) && channelPresenter != null) {
                            if (!MemberManager.getInstance().isLoggedIn()){
                                return true;
                            }
                            if (AlbumManager.getCurrentAlbum() != null && !AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getPictureAlbums().isEmpty()){
                                ViewUtils.setVisible(closeButton, true);
                                channelPresenter.nextPicture();
                            }else if (AlbumManager.getCurrentAlbum() != null && AlbumManager.getCurrentAlbum().isVideo()
                                    && !AlbumManager.getInstance().getVideoAlbums().isEmpty()){
                                ViewUtils.setVisible(closeButton, true);
                                channelPresenter.nextVideo();
                            }
                            return true;
                        }
                        if (ChannelUtils.isSongSation(PlayerController.getCurrentChannel())) {
                            showSongRecommendDialog();
                            return true;
                        }
                        // A visible adContainer4 is hidden and the menu opens with option "1",
                        // tagged "其他".
                        if (adContainer4.getVisibility() == View.VISIBLE) {
                            hideAdContainer();
                            showMenuWithOptions(new String[]{"1"}, "其他");
                            return true;
                        }
                        if( bannerController != null){
                            if (bannerController.isShowing()){
                                bannerController.dismiss();
                                return true;
                            }
                        }
                        ChannelGroupOuterClass.Channel channel = playerController.getCurrentChannel();
                        if (ChannelUtils.isPay(channel) && !VipManager.getInstance().isAuthorized(channel)) {
                            if(payChannelQrNewView != null && payChannelQrNewView.getVisibility() == View.VISIBLE){
                                return true;
                            }
                            if(payChannelQrView != null){
                                if(payChannelQrView.getVisibility() == View.VISIBLE){
                                    payChannelQrView.setVisibility(View.GONE);
                                    if(payChannelQrNewView != null){
                                        showPayQrIfNeeded(channel);
                                        PayChannelQrNewView.reportEnterSetPage(channel.getName(),"右键", null);
                                    }
                                    return true;
                                }
                            }
                            if(payChannelQrNewView != null){
                                showPayQrIfNeeded(channel);
                                PayChannelQrNewView.reportEnterSetPage(channel.getName(),"右键", null);
                            }
                            return true;
                        }


                        if (backgroundLoginView != null && backgroundLoginView.isShowing()){
                            return true;
                        }
                        //时移
                        if (globalSwitchConfig.isTimeShiftOpen()) {
                            ChannelGroupOuterClass.Channel channel1 = PlayerController.getCurrentChannel();
                            if (!VipManager.getInstance().isAuthorized(channel1)){
                                return true;
                            }
                            if (channel1 != null && playerController.supportsTimeShift()&& channel1.getRank() == 4) {
                                if (MemberManager.getInstance().isLoggedIn()) {
                                    PreferenceUtils.record(getApplication(), "timeshift_click_left");
                                    showPlaybackPanel(0);
                                    showTimeShiftDialog(false);
                                }else {
                                    showLoginMenu("null", 0, "");
                                }
                                return true;
                            }
                        }

                        // This general time-shift entry needs a positive play time, unlike the
                        // rank-4 block above.
                        if (globalSwitchConfig.isTimeShiftOpen() && PlayerController.getCurrentChannel() != null
                                && playerController.supportsTimeShift() && getPlayerHelper().getPlayTime() > 0L) {
                            if (!isTimeShiftEnabled()
                                    && (playbackController == null || !playbackController.isShowing())
                                    && (infoOverlay == null || !infoOverlay.isShowing())
                                    && (guideOverlay == null || !guideOverlay.isShowing())
                                    && (bannerController2 == null || !bannerController2.isShowing())
                                    && (channelInfoHolder == null || !channelInfoHolder.hasQuestion())) {
                                if (MemberManager.getInstance().isLoggedIn()) {
                                    PreferenceUtils.record(getApplication(), "timeshift_click_left");
                                    showPlaybackPanel(0);
                                    showTimeShiftDialog(false);
                                }else {
                                    showLoginMenu("null", 0L, "");
                                }
                            }
                            return true;
                        }
                        // Default Right: hide the play bill and show the default right-key
                        // content.
                        playBillView.hide();
                        LoginManager.getInstance().showRightKeyDefault(hintContainer, this);
                    }
                    return true;
                } else if ( keyCode == KeyEvent.KEYCODE_MENU) {
                    ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                    if( ChannelUtils.isAlbum(channel)){
                        Analytics.reportAlbumKey(this, "菜单键");
                        showAdIfNeeded("无广告", this);
                        return true;
                    }
                    if(ChannelUtils.isSongSation(channel)){
                        MessageTip.show(this, "点歌台暂不支持按菜单键");
                        return true;
                    }
                    if (backgroundLoginView != null && backgroundLoginView.isShowing()){
                        return true;
                    }
                    if (channelBackgroundView != null && channelBackgroundView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    long cur = playerController.getPlayTime();
                    ChannelGroupOuterClass.Channel channel2 = playerController.getCurrentChannel();
                    if(ChannelUtils.isPay(channel2) && !VipManager.getInstance().isAuthorized(channel2)){
                        return true;
                    }

                    // For a free channel with a positive play time, the program at that time gates
                    // the menu. A logged-out user is blocked, and a non-free program blocks
                    // non-VIP users. An unknown program does not block.
                    if(cur > 0){
                        if(channel2 != null){
                            if(!ChannelUtils.isPay(channel2)){
                                EpgManager epg = EpgManager.getInstance();
                                ProgramContent p = epg.getProgram(channel2.getId(), cur);
                                if(p != null){
                                    if(!MemberManager.getInstance().isLoggedIn()){
                                        return true;
                                    }
                                    if(!epg.isFreeProgram(p)){
                                        if (!MemberManager.getInstance().isVip()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The menu opens before the settings dialog.
                    openMenu();
                    showSettingDialogDefault();
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_HOME){
                    return true;
                }
                // Unhandled keys return false without calling super.
                return false;
            }
        }
        // Reached only for repeated or non-ACTION_DOWN events.
        return super.onKeyDown(keyCode, event);

    }
}
