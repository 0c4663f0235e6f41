/*
 * Animates the channel number text toward the channel number inside the playbill view. It reads
 * both views' screen positions, then shrinks, moves and fades the source text over 400 ms. A
 * ChannelSwitchListener gets the animation events, along with the activity, the poster's channel
 * and the host's number text. PlaybillAnimPoster creates it and posts it with the host and
 * channel.
 */
package com.ralredor.tvlive2.home;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.core.ChannelSwitchListener;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.ArialBlackTextView;
import com.belviza.tvlive2.R;

public class ChannelNumAnimRunnable implements Runnable {
    public final PlaybillAnimPoster poster;

    public ChannelNumAnimRunnable(PlaybillAnimPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        LiveVideoActivity activity = poster.host.activity;
        LiveVideoActivity.PlaybillAnimHost host = poster.host;
        TextView changeChannelNumText = activity.changeChannelNumText;
        int[] oldXY = new int[2];
        // Screen coordinates allow an offset between views in different parents, and they are
        // meaningful only once both views are laid out.
        changeChannelNumText.getLocationOnScreen(oldXY);
        int oldX = oldXY[0];
        int oldY = oldXY[1];
        ChannelGroupOuterClass.Channel channel = poster.channel;
        String channelNumberText = host.channelNumberText;
        // Target: the channel number shown in the playbill view
        TextView textView = (ArialBlackTextView) activity.playBillView.findView(R.id.tv_playbill_channel_num);
        int[] newXY = new int[2];
        textView.getLocationOnScreen(newXY);
        int newX = newXY[0];
        int newY = newXY[1];
        AnimationSet am = new AnimationSet(true);
        am.addAnimation(new ScaleAnimation(1, 0.3f, 1, 0.3f));
        // The deltas move the text from its own position to the target's, shifted 50 pixels
        // further left; for example, a source at x=900 and a target at x=300 give -650.
        am.addAnimation(new TranslateAnimation(0, newX - oldX - 50, 0, newY - oldY));
        am.addAnimation(new AlphaAnimation(1, 0));
        am.setDuration(400);
        // The channel and number text are read when the animation is built and handed to the
        // listener.
        am.setAnimationListener(new ChannelSwitchListener(activity, channel, channelNumberText));
        changeChannelNumText.startAnimation(am);
    }
}
