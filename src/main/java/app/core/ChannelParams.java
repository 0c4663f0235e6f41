package app.core;

import java.util.Map;

/**
 * The channel an APK was packed for, with the other parameters packed beside it.
 */
public class ChannelParams {
    public final String channel;
    public final Map<String, String> extras;

    public ChannelParams(String channel, Map<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }
}
