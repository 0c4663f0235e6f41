package core;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.TrialManager;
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

    /**
     * A trial only while the pay service granted trial time, as in the main version.
     */
    public boolean isTrialEnabled() {
        return TrialManager.instance.remainingTime() > 0;
    }

    /**
     * Seconds of a replay trial: the trial time the pay service granted.
     */
    public int getTrialDuration() {
        return TrialManager.instance.remainingTime();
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
