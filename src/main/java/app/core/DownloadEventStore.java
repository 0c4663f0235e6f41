package app.core;

/**
 * The one store of the ad downloader's download events.
 */
public class DownloadEventStore {
    private static final DownloadEventStore instance = new DownloadEventStore();

    public static DownloadEventStore getInstance() {
        return instance;
    }
}
