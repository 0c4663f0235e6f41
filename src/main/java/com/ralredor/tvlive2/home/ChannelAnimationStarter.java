/*
 * Animates the activity's channel-number text toward the channel number shown in the playbill
 * view. It reads both views' on-screen positions and then runs a 400 ms set that shrinks, moves
 * and fades the source text. The poster supplies the task, the channel and the target number. The
 * listener attached last receives the activity, the channel and that number for the animation's
 * events.
 */
package com.ralredor.tvlive2.home;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.ArialBlackTextView;
import com.belviza.tvlive2.R;

import app.core.ChannelAnimationListener;

public class ChannelAnimationStarter implements Runnable {
    public final ChannelAnimationPoster poster;

    public ChannelAnimationStarter(ChannelAnimationPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        LiveVideoActivity.ChannelNumberTask task = poster.task;
        ChannelGroupOuterClass.Channel channel = poster.channel;
        String targetChannelNumber = task.channelNumber;

        LiveVideoActivity activity = task.activity;

        // 源位置：频道号
        TextView sourceText = activity.channelNumInfo;
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels, so both
        // views are measured in one coordinate system.
        int[] sourceLoc = new int[2];
        sourceText.getLocationOnScreen(sourceLoc);
        int sourceLeft = sourceLoc[0];
        int sourceTop = sourceLoc[1];

        // 目标位置：频道预告的频道号
        TextView targetText = (ArialBlackTextView) activity.playBillView.findView(R.id.tv_playbill_channel_num);
        int[] targetLoc = new int[2];
        targetText.getLocationOnScreen(targetLoc);
        int targetLeft = targetLoc[0];
        int targetTop = targetLoc[1];

        // 动画设置：缩放+移动+透明度降低为0
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new ScaleAnimation(1, 0.3f, 1, 0.3f));
        // The move is the target position minus the source position, with 50 more taken off x. For
        // example, a source at (100, 40) and a target at (600, 300) give a move of 450 by 260.
        animationSet.addAnimation(new TranslateAnimation(0,
                (float) (targetLeft - sourceLeft - 50),
                0, (float) (targetTop - sourceTop)));
        animationSet.addAnimation(new AlphaAnimation(1, 0));
        animationSet.setDuration(400);

        animationSet.setAnimationListener(new ChannelAnimationListener(
                activity, channel, targetChannelNumber
        ));
        // The animation runs on the source view, so the channel-number text shrinks, moves and
        // fades toward the playbill number.
        sourceText.startAnimation(animationSet);
    }
}
