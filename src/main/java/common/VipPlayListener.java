package common;

import com.ralredor.tvcore.epg.ProgramContent;

/**
 * What the VIP video and pay-programme flows ask of the screen's player.
 */
public interface VipPlayListener {
    void refreshBackground();

    void checkVipTry();

    void playChannel(String channelId);

    void playProgram(ProgramContent content);

    void onChannelLocked(String channelId);

    void onTryEnd(String channelId);

    void replayPayProgram(String channelId);

    void showGuideCountdown();

    void playChannelAt(String channelId, long playTime);

    void openPayPage();
}
