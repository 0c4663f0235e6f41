/*
 * Replays one channel once a play-time query answers. VipPlayerCallback.playChannel creates it
 * with the channel it looked up and passes it to PlaybackController2.queryPlayTime. Only the
 * play-time reply acts, and it acts through the activity's player helper.
 */
package com.ralredor.newlive.home;

import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import core.PlaybackController2;

/**
 * Channel countdown listener
 */
public class ChannelCountdownListener implements PlaybackController2.TryCallback {
    /**
     * The activity and its player helper are read through this callback each time a reply arrives.
     */
    public final VipPlayerCallback playerCallback;
    public final ChannelGroupOuterClass.Channel channel;

    public ChannelCountdownListener(VipPlayerCallback playerCallback, ChannelGroupOuterClass.Channel channel) {
        this.playerCallback = playerCallback;
        this.channel = channel;
    }

    /**
     * The data and delay replies are ignored, so this listener never schedules trial messages.
     */
    @Override
    public void onTryData(VipTryEntity.VipTryData data) {
    }

    @Override
    public void onCheckDelay(long delayMs) {
    }

    @Override
    public void onTryTime(long playEndTime) {
        // A non-positive end time plays the channel from its default position. Otherwise
        // playEndTime is passed unchanged to playAt.
        if (playEndTime <= 0) {
            playerCallback.activity.getPlayerHelper().play(channel);
        } else {
            playerCallback.activity.getPlayerHelper().playAt(channel, playEndTime);
        }
    }
}
