/*
 * Implements the activity's VIP playback hooks. It looks channels up through AppSettings and asks
 * PlaybackController2 or VipManager for trial and pay data. Answers go to VipTryListener,
 * VipCountdownListener, ChannelCountdownListener, PayStatusCallback and GuideDismissListener,
 * which call back into the activity. Timed steps use UI handler messages 1281, 1282 and 1283:
 * checkVipTry clears a pending 1283, and openPayPage clears all three. The countdown dialog lives
 * in the activity's channel data manager.
 */
package com.ralredor.newlive.home;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.lang.ref.WeakReference;

import common.AppExecutors;
import shared.AppSettings;
import core.NavigationEntry;
import core.DialogEntry;
import core.MemberManager;
import common.NavigationUtils;
import core.PlaybackController2;
import common.PlaybackSession;
import common.VipCountdownDialog;
import shared.VipManager;
import common.VipPlayListener;

/**
 * Maintenance logic related to VIP trial callback
 */
public class VipPlayerCallback implements VipPlayListener {
    public final LiveVideoActivity activity;

    public VipPlayerCallback(LiveVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * VipTryListener uses this static hop when the try data has no usable guide, falling back to
     * the remaining-time countdown.
     */
    public static void retryVipTryStatus(VipPlayerCallback callback) {
        callback.requestVipTryStatus();
    }

    @Override
    public void refreshBackground() {
        // The background view may be absent, so it is refreshed only when present and visible.
        if (LiveVideoActivity.getChannelBackgroundView(activity) != null && LiveVideoActivity.getChannelBackgroundView(activity).getVisibility() == View.VISIBLE) {
            LiveVideoActivity.getChannelBackgroundView(activity).refresh();
        }
    }

    @Override
    public void checkVipTry() {
        // Removing a pending 1283 first stops an earlier scheduled check from firing alongside the
        // one this new query will schedule through VipTryListener.onCheckDelay.
        LiveVideoActivity.getUiHandler(activity).removeMessages(1283);
        ChannelGroupOuterClass.Channel channel = activity.getPlayerHelper().getCurrentChannel();
        PlaybackController2.queryTryInfo(activity.getPlayerHelper().getPlayPosition(), channel, new VipTryListener(this));
    }

    @Override
    public void playChannel(String channelId) {
        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(channelId, 5);
        PlaybackController2.queryPlayTime(channel, new ChannelCountdownListener(this, channel));
    }

    @Override
    public void playProgram(ProgramContent content) {
        // Missing content, a missing channel id or an unknown channel ends the call with nothing
        // changed.
        if (content == null || TextUtils.isEmpty(content.getChannelId())) {
            return;
        }

        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(content.getChannelId(), 5);
        if (channel == null) {
            return;
        }

        ChannelListPayResp.PayProgram payProgram = content.getPayProgram();
        // A pay program with status 2 for a non-VIP member shows the pay lock and posts 1281 at
        // once instead of playing.
        if (payProgram != null && payProgram.getStatus() == 2 && !MemberManager.getInstance().isVip()) {
            activity.getPlayerHelper().showPayLock(channel);
            LiveVideoActivity.getUiHandler(activity).sendEmptyMessage(1281);
            return;
        }

        // The trial is marked not ended and try data is cleared before playAt. Because
        // showGuideCountdown returns on null try data, it stays idle until VipTryListener stores
        // data for the new program.
        PlaybackController2.getInstance().setTryEnded(false);
        activity.getPlayerHelper().stopPlayback();
        LiveVideoActivity.onPlaybackStart(activity);
        PlaybackController2.getInstance().setTryData(null);
        activity.getPlayerHelper().playAt(channel, content.getStartTime());
    }

    @Override
    public void onChannelLocked(String channelId) {
        final ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(channelId, 5);
        if (channel == null) {
            return;
        }
        activity.getPlayerHelper().showPayLock(channel);
    }

    @Override
    public void onTryEnd(String channelId) {
        // Every pay and countdown surface is torn down before the try-end screen is chosen: the
        // queued countdown entry, the pay QR views, cached channel data, any showing ad and the
        // playback session.
        NavigationUtils.remove("vipvideo_countdown_tip");
        activity.hidePayChannelQr();
        if (LiveVideoActivity.getPayChannelQrView(activity) != null && LiveVideoActivity.getPayChannelQrView(activity).getVisibility() == View.VISIBLE) {
            LiveVideoActivity.getPayChannelQrView(activity).setVisibility(View.GONE);
        }
        LiveVideoActivity.clearChannelCache(activity);

        if (LiveVideoActivity.getAdManager(activity) != null && LiveVideoActivity.getAdManager(activity).isShowing()) {
            LiveVideoActivity.getAdManager(activity).dismiss();
        }
        PlaybackSession.getInstance().reset();

        // A known channel gets the channel-specific try-end view, and an unknown id gets the
        // generic one.
        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(channelId, 5);
        if (channel != null) {
            LiveVideoActivity.getPlayerController(activity).showTryEndForChannel(channel);
        } else {
            LiveVideoActivity.getPlayerController(activity).showTryEnd();
        }

        if (LiveVideoActivity.getChannelBackgroundView(activity) != null) {
            // When present, the background view is tagged with a location and a pay location
            // before it is shown for this channel. Playback is then paused for payment.
            LiveVideoActivity.getChannelBackgroundView(activity).setLocation("vip_vod");
            LiveVideoActivity.getChannelBackgroundView(activity).setPayLocation("7");
            LiveVideoActivity.getChannelBackgroundView(activity).showForChannel(channelId);
        }
        activity.getPlayerHelper().pauseForPay();
    }

    @Override
    public void replayPayProgram(String channelId) {
        // An unknown channel gets a toast instead of a query. Otherwise PayStatusCallback handles
        // the returned pay-program list.
        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(channelId, 5);
        if (channel == null) {
            showToast("查询频道失败");
            return;
        }
        VipManager.getInstance().queryPayPrograms(channel, new PayStatusCallback(this, channelId, channel));
    }

    @Override
    public void showGuideCountdown() {
        // Uses the same three guards as requestVipTryStatus: an added countdown dialog, a shown HD
        // trial, or a showing navigation entry of priority 1 or lower.
        if (LiveVideoActivity.getChannelDataManager(activity) != null && LiveVideoActivity.getChannelDataManager(activity).isAdded()) {
            return;
        }

        if (activity.isHdTrialShown()) {
            return;
        }

        if (NavigationUtils.isShowing()) {
            NavigationEntry dialogQueueItem = NavigationUtils.getCurrentActivity();
            if (dialogQueueItem != null && dialogQueueItem.priority <= 1) {
                return;
            }
        }

        // VipTryListener.onTryData stores the try data, and playProgram and playChannelAt clear
        // it, so a fresh channel gets no guide until its query answers.
        VipTryEntity.VipTryData vipTryData = PlaybackController2.getInstance().getTryData();
        if (vipTryData == null) {
            return;
        }

        long playTime = activity.getPlayerHelper().getPlayedMillis() / 1000;
        // The guide time is show time plus pay time minus whole played units, for example 10 + 20
        // - 12 = 18. A result of zero or less means the window has passed.
        long guideTime = vipTryData.getGuideShowTime() + vipTryData.getGuidePayTime() - playTime;
        if (guideTime <= 0) {
            return;
        }

        // The guide is marked shown before the dialog is built. The dialog is put in guide mode
        // with GuideDismissListener, unlike the trial countdown in VipCountdownListener.
        PlaybackController2.getInstance().setCountdownChannel(activity.getPlayerHelper().getCurrentChannel());
        PlaybackController2.getInstance().markGuideShown();
        LiveVideoActivity.setChannelDataManager(activity, VipCountdownDialog.newInstance());
        LiveVideoActivity.getChannelDataManager(activity).setGuideMode(true);
        LiveVideoActivity.getChannelDataManager(activity).setOnDismissListener(new GuideDismissListener(this));
        LiveVideoActivity.getChannelDataManager(activity).setCountdown(activity.getPlayerHelper().getPlayPosition(), guideTime);

        NavigationEntry dialogQueueItem = NavigationUtils.find("vipvideo_countdown_tip");
        WeakReference<?> dialogRef;
        // The queued entry is reused only if its weak target is the dialog just set; a missing or
        // stale entry is replaced by a newly registered one.
        if (dialogQueueItem == null || (dialogRef = dialogQueueItem.target) == null || dialogRef.get() != LiveVideoActivity.getChannelDataManager(activity)) {
            dialogQueueItem = new DialogEntry("VipVideoCountdownDialog", activity, LiveVideoActivity.getChannelDataManager(activity), "vipvideo_countdown_tip", 1) {
                @Override
                public boolean onShow() {
                    return super.onShow();
                }

                @Override
                public boolean onDismiss() {
                    return super.onDismiss();
                }
            };
            NavigationUtils.register(dialogQueueItem);
        }
        NavigationUtils.show(dialogQueueItem);
    }

    @Override
    public void playChannelAt(String channelId, long playTime) {
        // Uses the same restart order as playProgram, but at a time the caller gives and with no
        // pay-program check.
        ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(channelId, 5);
        if (channel == null) {
            return;
        }

        PlaybackController2.getInstance().setTryEnded(false);
        activity.getPlayerHelper().stopPlayback();
        LiveVideoActivity.onPlaybackStart(activity);
        PlaybackController2.getInstance().setTryData(null);
        activity.getPlayerHelper().playAt(channel, playTime);
    }

    @Override
    public void openPayPage() {
        ChannelGroupOuterClass.Channel channel = activity.getPlayerHelper().getCurrentChannel();
        if (!ChannelUtils.isVipVideo(channel)) {
            return;
        }

        // The pay channel is recorded and the click reported at the current position before any
        // pay UI is shown.
        PlaybackController2.getInstance().setPayChannelId(channel.getId());
        long currentPos = activity.getPlayerHelper().getPlayPosition();
        PlaybackController2.reportPayClick(channel, currentPos);

        VipTryEntity.VipTryData vipTryData = VipManager.getInstance().getTryData(channel.getId());
        // Without try data the defaults apply: an empty image and SKU, and jump type 1, which
        // opens the product dialog.
        String bgImage = "";
        String skuCode = "";
        int jumpType = 1;

        if (vipTryData != null) {
            bgImage = vipTryData.getRightsImage();
            skuCode = vipTryData.getSkuCode();
            jumpType = vipTryData.getJumpType();
        }

        // All three trial messages are cancelled so that no countdown, guide or check fires while
        // paying.
        LiveVideoActivity.getUiHandler(activity).removeMessages(1281);
        LiveVideoActivity.getUiHandler(activity).removeMessages(1282);
        LiveVideoActivity.getUiHandler(activity).removeMessages(1283);

        PlaybackController2.getInstance().setPayChannel(channel, currentPos);
        PlaybackController2.getInstance().setPaySku(skuCode, currentPos);
        PlaybackController2.getInstance().setPaying(true);

        // Jump type 2 requests a menu through a local broadcast, and type 1 opens the product
        // dialog. Any other value shows nothing, though the paying flag is already set.
        if (jumpType == 2) {
            Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
            intent.putExtra("com.ralredor.base.param.MENU_ID", "7-100");
            intent.putExtra("com.ralredor.base.param.AD_POSITION", "会员点播");
            intent.putExtra("com.ralredor.base.param.MENU_PRODUCT_CODE", skuCode);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else if (jumpType == 1) {
            activity.showProductDialog(bgImage, 3, skuCode);
        }
    }

    /**
     * Asks PlaybackController2 for the remaining trial time at the current position, and
     * VipCountdownListener receives the answer. The call is skipped while a countdown dialog, the
     * HD trial or an entry of priority 1 or lower is showing.
     */
    public final void requestVipTryStatus() {
        if (LiveVideoActivity.getChannelDataManager(activity) != null && LiveVideoActivity.getChannelDataManager(activity).isAdded()) {
            return;
        }

        if (activity.isHdTrialShown()) {
            return;
        }

        if (NavigationUtils.isShowing()) {
            NavigationEntry dialogQueueItem = NavigationUtils.getCurrentActivity();
            if (dialogQueueItem != null && dialogQueueItem.priority <= 1) {
                return;
            }
        }

        PlaybackController2.getInstance().requestCountdown(new VipCountdownListener(this), activity.getPlayerHelper().getPlayPosition());
    }

    public final void showToast(String message) {
        AppExecutors.getInstance().runOnMain(new ShowToastTask(this, message));
    }
}
