package com.ralredor.newlive.home;

import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import common.AppExecutors;
import shared.PlayerView;
import shared.VipManager;

/**
 * Pay result of the time-shift pay QR: paid, the rights reload and the channel plays again at the
 * position of the purchase (PurchaseCallback); not paid, the channel plays again at once
 * (ChannelRetryTask).
 */
public class PurchaseRetryCallback implements PayChannelQrView.PayListener {
    public final LiveVideoActivity activity;
    public final PlayerView playerView;
    public final long delayMs;
    public final ChannelGroupOuterClass.Channel channel;

    public PurchaseRetryCallback(LiveVideoActivity activity, PlayerView playerView, long delayMs,
            ChannelGroupOuterClass.Channel channel) {
        this.activity = activity;
        this.playerView = playerView;
        this.delayMs = delayMs;
        this.channel = channel;
    }

    @Override
    public void onPayResult(boolean success) {
        playerView.clearPayState();
        if (success) {
            VipManager.getInstance().reload(new PurchaseCallback(this));
        } else {
            AppExecutors.getInstance().runOnMain(new ChannelRetryTask(this));
        }
    }
}
