/*
 * Turns the remaining trial time, requested by VipPlayerCallback.requestVipTryStatus, into a
 * delayed UI message 1281 and a visible countdown dialog. With no time left it ends the trial at
 * once instead. The dialog is stored as the activity's channel data manager, queued under
 * "vipvideo_countdown_tip", and cleared by CountdownDismissListener.
 */
package com.ralredor.newlive.home;

import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.lang.ref.WeakReference;

import core.NavigationEntry;
import core.DialogEntry;
import common.NavigationUtils;
import core.PlaybackController2;
import common.VipCountdownDialog;

/**
 * VIP trial countdown listener
 */
public class VipCountdownListener implements PlaybackController2.TryCallback {
    public final VipPlayerCallback playerCallback;

    public VipCountdownListener(VipPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Only onTryTime acts for this listener; try data and check delays are ignored.
     */
    @Override
    public void onTryData(VipTryEntity.VipTryData data) {
    }

    @Override
    public void onCheckDelay(long delayMs) {
    }

    @Override
    public void onTryTime(long playEndTime) {
        // playEndTime is scaled by 1000, played millis are subtracted, and the result is divided
        // back with truncation. For example, 120 with 90500 gives 29, and 119500 gives 0.
        long playDuration = (playEndTime * 1000 - playerCallback.activity.getPlayerHelper().getPlayedMillis()) / 1000;
        // At zero or below, a VIP video channel is ended through PlaybackController2, and any
        // other channel gets message 1281 right away.
        if (playDuration <= 0) {
            ChannelGroupOuterClass.Channel channel = playerCallback.activity.getPlayerHelper().getCurrentChannel();
            if (ChannelUtils.isVipVideo(channel)) {
                PlaybackController2.getInstance().notifyTryEnd(channel.getId());
            } else {
                LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessage(1281);
            }
            return;
        }

        // Schedule time-up message
        PlaybackController2.getInstance().setCountdownChannel(playerCallback.activity.getPlayerHelper().getCurrentChannel());
        // The delay is the truncated remainder times 1000, so 29 becomes 29000, which is 500 short
        // of the exact 29500.
        LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessageDelayed(1281, playDuration * 1000);

        // A fresh dialog is set first, so the dismiss listener and countdown below act on that new
        // instance.
        LiveVideoActivity.setChannelDataManager(playerCallback.activity, VipCountdownDialog.newInstance());
        LiveVideoActivity.getChannelDataManager(playerCallback.activity).setOnDismissListener(new CountdownDismissListener(this));
        LiveVideoActivity.getChannelDataManager(playerCallback.activity).setCountdown(playerCallback.activity.getPlayerHelper().getPlayPosition(), playDuration);

        // Reuse the queued dialog item only if it still holds the current dialog
        NavigationEntry dialogQueueItem = NavigationUtils.find("vipvideo_countdown_tip");
        WeakReference<?> dialogRef;
        // An existing entry is reused only when its weak target still points at this dialog;
        // otherwise a new entry is built and registered before show.
        if (dialogQueueItem == null || (dialogRef = dialogQueueItem.target) == null || dialogRef.get() != LiveVideoActivity.getChannelDataManager(playerCallback.activity)) {
            dialogQueueItem = new DialogEntry("VipVideoCountdownDialog", playerCallback.activity, LiveVideoActivity.getChannelDataManager(playerCallback.activity), "vipvideo_countdown_tip", 1) {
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
}
