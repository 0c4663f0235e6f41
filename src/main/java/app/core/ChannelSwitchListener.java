/*
 * Runs a channel switch in two phases around an animation. When the animation starts, number entry
 * is locked and the number display fades. When it ends, the menu and number are hidden, entry is
 * unlocked and the channel is played.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * (The live screen's number-key switch; its members are the screen's numChangeEnabled,
 * fadeChannelNum, channelNumText, channelSource and playerController.)
 * Ties a channel change to an animation. Number keys are blocked while it runs, and the switch
 * happens when it ends.
 */
public class ChannelSwitchListener implements Animation.AnimationListener {
    public final LiveVideoActivity activity;
    public final ChannelGroupOuterClass.Channel channel;
    public final String channelName;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public ChannelSwitchListener(LiveVideoActivity liveVideoActivity, ChannelGroupOuterClass.Channel channel, String str) {
        this.activity = liveVideoActivity;
        this.channel = channel;
        this.channelName = str;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LiveVideoActivity liveVideoActivity = this.activity;
        liveVideoActivity.numChangeEnabled = false;
        liveVideoActivity.fadeChannelNum();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.hideMainMenu();
        ChannelGroupOuterClass.ChannelGroup groupOf = this.activity.channelSource.getGroupOfChannel(this.channel);
        this.activity.channelNumText.setVisibility(View.GONE);
        this.activity.numChangeEnabled = true;
        // If the channel is not in the player's current list, the static current group and the
        // player's list are first replaced with the channel's own group, so the list holds the
        // channel before the switch.
        if (!this.activity.playerController.isInCurrentList(this.channel)) {
            LiveVideoActivity liveVideoActivity = this.activity;
            PlayController playerManager = liveVideoActivity.playerController;
            PlayController.currentGroup = groupOf;
            playerManager.channelList = liveVideoActivity.channelSource.getChannelsOf(groupOf);
        }
        // Play statistics start under the name passed to the constructor, before the switch is
        // issued.
        ChannelPlayStats.startPlay(this.channelName);
        this.activity.playerController.switchChannel(this.channel);
        // Resets the saved index that SetSelectionTask later uses to select an entry in the first
        // category list.
        ChannelFragment.selectionIndexes[2] = 0;
    }
}
