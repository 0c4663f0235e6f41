package common;

import shared.AppLogger;

/**
 * The trial panel of the menu: it asks for a trial of a channel.
 */
public class TrialPanel {
    public String lastType;
    public int lastChannelId;
    public String lastChannelName;

    public void request(String type, int channelId, String channelName) {
        lastType = type;
        lastChannelId = channelId;
        lastChannelName = channelName;
        AppLogger.info("TrialPanel", "request " + type + " " + channelName);
    }
}
