package app.core;

/**
 * The showing of one ad for the show-time report: event name, the ad and the start / end times
 * (uptimeMillis; -1 when not set).
 */
public class AdShowTracker {
    public String eventName;
    public AdInfo ad;
    public long startTime = -1L;
    public long endTime = -1L;

    public AdShowTracker(String eventName) {
        this.eventName = eventName;
    }
}
