package core;

/**
 * Whether the loop (lunbo) channel's programme timer is paused.
 */
public class ChannelPlayState {
    private static final ChannelPlayState instance = new ChannelPlayState();
    public boolean loopPaused;

    public static ChannelPlayState getInstance() {
        return instance;
    }

    public boolean isLoopPaused() {
        return loopPaused;
    }
}
