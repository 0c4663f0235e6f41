/*
 * Takes the payment result from the pay QR view and starts the follow-up chain. Success posts
 * ResumeTask and reloads VIP data for PaymentResultCallback; failure posts ChannelSwitchTask.
 * Those tasks read the four final fields as their shared state.
 */
package com.ralredor.newlive.home;

import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import common.AppExecutors;
import shared.PlayerView;
import shared.VipManager;

/**
 * Payment QR code callback
 */
public class PayQrCallback implements PayChannelQrNewView.PaySuccessListener {
    public final LiveVideoActivity activity;
    public final PlayerView playerView;
    public final ChannelGroupOuterClass.Channel channel;
    public final long delayMs;

    public PayQrCallback(LiveVideoActivity activity, PlayerView playerView, ChannelGroupOuterClass.Channel channel, long delayMs) {
        this.activity = activity;
        this.playerView = playerView;
        this.channel = channel;
        this.delayMs = delayMs;
    }

    @Override
    public void onPaySuccess(boolean success) {
        // Runs before the channel check, so the switching flag follows the result even after the
        // viewer has changed channel.
        LiveVideoActivity.setSwitching(activity, success);
        // A result for a channel that is no longer current is dropped without clearing pay state
        // or replaying.
        if (!ChannelUtils.isSame(playerView.getCurrentChannel(), channel)) {
            return;
        }

        playerView.clearPayState();

        if (success) {
            AppExecutors.getInstance().runOnMain(new ResumeTask(this));
            VipManager.getInstance().reload(new PaymentResultCallback(this));
        } else {
            AppExecutors.getInstance().runOnMain(new ChannelSwitchTask(this));
        }
    }
}
