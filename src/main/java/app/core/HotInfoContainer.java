package app.core;

/**
 * Holds the process's hot programme tips.
 */
public class HotInfoContainer {
    public static final HotInfoContainer instance = new HotInfoContainer();
    public HotChannelInfo hotChannels;
}
