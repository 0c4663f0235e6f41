package shared;

/**
 * The state of the page's player for the log: the channel shown and whether it plays.
 */
public class PlayerState {
    public String channelId;
    public String channelName;
    public String iconUrl;
    public Status status = Status.STOPPED;
    public Status state = Status.STOPPED;

    public PlayerState(String channelId, String channelName, String iconUrl) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.iconUrl = iconUrl;
    }

    public enum Status {
        PLAYING, BUFFERING, STOPPED
    }

    /**
     * A change of the data shown with the player.
     */
    public static class Update {
    }
}
