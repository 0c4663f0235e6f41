/*
 * Handles the pay-program list that replayPayProgram requests from VipManager. It sums a playable
 * span from the leading programs and, if that span is positive, restarts the channel at the first
 * program's start and posts PlayerResetTask to the main thread. Otherwise the trial is ended
 * through PlaybackController2.
 */
package com.ralredor.newlive.home;

import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

import common.AppExecutors;
import common.PayManager;
import core.PlaybackController2;
import shared.PlayerView;
import shared.VipManager;

/**
 * Payment status callback
 */
public class PayStatusCallback implements PayManager.PayCallback {
    public final VipPlayerCallback playerCallback;
    public final String channelId;
    public final ChannelGroupOuterClass.Channel channel;

    public PayStatusCallback(VipPlayerCallback playerCallback, String channelId, ChannelGroupOuterClass.Channel channel) {
        this.playerCallback = playerCallback;
        this.channelId = channelId;
        this.channel = channel;
    }

    @Override
    public void onResult(ChannelListPayResp payResp) {
        // A null or empty list leaves nothing to replay, so the trial ends at once.
        if (payResp == null || payResp.getList() == null || payResp.getList().isEmpty()) {
            PlaybackController2.getInstance().notifyTryEnd(channelId);
            return;
        }

        List<ChannelListPayResp.PayProgram> programs = payResp.getList();
        // The restart point always comes from the first program, multiplied by 1000: a start of
        // 100 gives 100000.
        long playTime = programs.get(0).getStartTime() * 1000;
        long baseTime = 0;

        // Status 3 adds its full span and the walk goes on. Status 1 adds its fragment span,
        // status 0 adds the stored try watch time, and any other status stops with nothing added.
        // Example: [3: 100–160, 1: fragment 0–30] gives 60 + 30 = 90.
        for (int i = 0; i < programs.size(); i++) {
            ChannelListPayResp.PayProgram program = programs.get(i);
            if (program.getStatus() == 3) {
                baseTime += program.getEndTime() - program.getStartTime();
            } else if (program.getStatus() == 1) {
                baseTime += program.getFragmentEnd() - program.getFragmentStart();
                break;
            } else if (program.getStatus() == 0) {
                VipTryEntity.VipTryData vipTryData = VipManager.getInstance().getTryData(channelId);
                if (vipTryData != null) {
                    baseTime += vipTryData.getTryWatchTime();
                }
                break;
            } else {
                break;
            }
        }

        // Only the sign of the sum is used, so a first program of any other status ends the trial.
        if (baseTime <= 0) {
            PlaybackController2.getInstance().notifyTryEnd(channelId);
            return;
        }

        PlayerView player = playerCallback.activity.getPlayerHelper();
        player.stopPlayback();
        player.playAt(channel, playTime);
        AppExecutors.getInstance().runOnMain(new PlayerResetTask(this));
    }
}
