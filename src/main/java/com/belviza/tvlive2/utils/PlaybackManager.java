package com.belviza.tvlive2.utils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.player.LiveHost;

import app.core.BaseLiveController;

/**
 * What the player plays now, read from the live screen's running player: whether it plays, and
 * the live channel (its id and name) it is on. The live screen plays live channels only.
 */
public class PlaybackManager {

    private static final PlaybackState PLAYER = new PlaybackState();

    public static PlaybackState getPlayer() {
        return PLAYER;
    }

    public static class PlaybackState {

        public boolean isPlaying() {
            BaseLiveController controller = LiveHost.liveControl;
            return controller != null && controller.isPlaying();
        }

        public boolean isLive() {
            return PlayController.getCurrentChannel() != null;
        }

        public String getLiveId() {
            Channel channel = PlayController.getCurrentChannel();
            return channel == null ? null : channel.getId();
        }

        public String getLiveName() {
            Channel channel = PlayController.getCurrentChannel();
            return channel == null ? null : channel.getName();
        }
    }
}
