package app.core;

/**
 * What the ad downloader keeps about the ad download it is working on.
 */
public class AdDownloadHelper {
    public DownloadInfo info;

    /** Forgets the download, once the screen that asked for it has ended. */
    public static void reset(AdDownloadHelper helper) {
        if (helper != null) {
            helper.info = null;
        }
    }
}
