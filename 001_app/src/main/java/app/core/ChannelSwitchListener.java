package app.core;

import android.view.animation.Animation;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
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
        liveVideoActivity.numberKeysEnabled = false;
        liveVideoActivity.fadeOutChannelNum();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LiveVideoActivity.tryHideMainMenu(this.activity);
        ChannelGroupOuterClass.ChannelGroup groupOf = this.activity.channelManager.getGroupOf(this.channel);
        // 8 is View.GONE.
        this.activity.changeChannelNumText.setVisibility(8);
        this.activity.numberKeysEnabled = true;
        // A channel outside the current list first makes its own group current, so the player's
        // group and list match the channel being played.
        if (!this.activity.playerManager.isInCurrentList(this.channel)) {
            LiveVideoActivity liveVideoActivity = this.activity;
            PlayerManager playerManager = liveVideoActivity.playerManager;
            PlayerManager.currentGroup = groupOf;
            playerManager.currentChannelList = liveVideoActivity.channelManager.getChannelList(groupOf);
        }
        ChannelPlayStats.startPlay(this.channelName);
        this.activity.playerManager.switchChannel(this.channel);
        // Resets the index that SetSelectionTask restores into the first category list.
        ChannelFragment.selectionIndexes[2] = 0;
    }
}
