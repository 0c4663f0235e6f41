package common;

import shared.PlayerState;

/**
 * What the player session reads of the screen: the channel playing with the player's state.
 */
public interface ChannelInfoProvider {
    PlayerState getChannelInfo();

    void onPlayStart();

    void onProgress(int progress);

    void onPlayPause();

    void onPlayError(int code);

    void onDataUpdate(PlayerState.Update update);

    void onErrorChange(int level);
}
