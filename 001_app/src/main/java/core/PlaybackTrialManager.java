package core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import common.PrefsHelper;
import shared.PlayerView;

/**
 * The trial of a replayed programme for a viewer who is not a member: whether it may be tried, its
 * length and its end.
 */
public class PlaybackTrialManager {
    private static final PlaybackTrialManager instance = new PlaybackTrialManager();
    public static ChannelGroupOuterClass.Channel trialChannel;
    public static PlayerView trialPlayer;

    public static PlaybackTrialManager getInstance() {
        return instance;
    }

    public boolean canTry(PlayerView player) {
        return isTrialEnabled() && player != null && player.getPlayingChannel() != null;
    }

    public boolean isTrialEnabled() {
        return PrefsHelper.app().getBoolean("playback_trial_enabled", true);
    }

    /**
     * Seconds of a replay trial.
     */
    public int getTrialDuration() {
        return PrefsHelper.app().getInt("playback_trial_seconds", 300);
    }

    public long computeTrialEnd(String channelId, int remainSeconds) {
        return System.currentTimeMillis() + remainSeconds * 1000L;
    }

    public static void setTrialChannel(ChannelGroupOuterClass.Channel channel) {
        trialChannel = channel;
    }

    public static void setTrialPlayer(PlayerView player) {
        trialPlayer = player;
    }
}
