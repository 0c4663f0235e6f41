package core;

import java.util.List;

/**
 * A full-screen recommendation: its title and the channels it offers.
 */
public class RecommendInfo {
    public String title;
    public List<String> channelIds;

    public String getTitle() {
        return title;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }
}
