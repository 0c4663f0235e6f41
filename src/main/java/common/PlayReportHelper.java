package common;

/**
 * Counts the reports of the play of one channel; reset when the channel changes.
 */
public class PlayReportHelper {
    private static final PlayReportHelper instance = new PlayReportHelper();
    public int reports;

    public static PlayReportHelper getInstance() {
        return instance;
    }

    public void reset() {
        reports = 0;
    }
}
