package shared;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * What the play bill and the channel cover ask of the screen.
 */
public interface PlaybackInterface {
    void releasePlayer();

    void refreshPlayBill();

    void playChannel(ChannelGroupOuterClass.Channel channel);
}
