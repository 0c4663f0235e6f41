/*
 * Receives trial query answers started by VipPlayerCallback.checkVipTry and turns them into UI
 * handler messages. 1282 is timed from the guide show time, 1283 schedules the next check, and
 * 1281 is sent when the remaining time runs out. Try data without a usable guide falls back to
 * requestVipTryStatus.
 */
package com.ralredor.newlive.home;

import android.text.TextUtils;

import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import core.PlaybackController2;

/**
 * VIP trial/watch time listener
 */
public class VipTryListener implements PlaybackController2.TryCallback {
    public final VipPlayerCallback playerCallback;

    public VipTryListener(VipPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void onTryData(VipTryEntity.VipTryData data) {
        // Null data, a pay time of zero or less, or an empty guide word skips the guide and asks
        // for the plain countdown instead.
        if (data == null || data.getGuidePayTime() <= 0 || TextUtils.isEmpty(data.getGuideWord())) {
            VipPlayerCallback.retryVipTryStatus(playerCallback);
            return;
        }

        PlaybackController2.getInstance().setTryData(data);

        int guideShowTime = data.getGuideShowTime();
        // A show time of zero or less posts 1282 at once.
        if (guideShowTime <= 0) {
            LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessage(1282);
        } else {
            long playTime = playerCallback.activity.getPlayerHelper().getPlayedMillis() / 1000;
            // Whole played units are checked against the window. With show 10 and pay 20 the
            // window is 10..30: played 4 posts after 6000, played 15 posts at once, and played 31
            // posts nothing.
            if (playTime > data.getGuidePayTime() + guideShowTime) {
                return;
            }
            if (playTime < guideShowTime) {
                LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessageDelayed(1282, (guideShowTime - playTime) * 1000);
            } else {
                LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessage(1282);
            }
        }
    }

    @Override
    public void onCheckDelay(long delayMs) {
        // Adds 200 to the given delay, so 1000 becomes 1200.
        LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessageDelayed(1283, delayMs + 200);
    }

    @Override
    public void onTryTime(long playEndTime) {
        // Applies the same remaining-time rule as VipCountdownListener.onTryTime, but only the
        // message is scheduled, with no dialog.
        long playDuration = (playEndTime * 1000 - playerCallback.activity.getPlayerHelper().getPlayedMillis()) / 1000;
        if (playDuration <= 0) {
            ChannelGroupOuterClass.Channel channel = playerCallback.activity.getPlayerHelper().getCurrentChannel();
            if (ChannelUtils.isVipVideo(channel)) {
                PlaybackController2.getInstance().notifyTryEnd(channel.getId());
            } else {
                LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessage(1281);
            }
            return;
        }
        LiveVideoActivity.getUiHandler(playerCallback.activity).sendEmptyMessageDelayed(1281, playDuration * 1000);
    }
}
