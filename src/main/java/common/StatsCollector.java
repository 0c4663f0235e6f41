package common;

import shared.AppLogger;

/**
 * Collects the channel switches of a session and reports them.
 */
public class StatsCollector {
    private static final StatsCollector instance = new StatsCollector();
    public int reports;

    public static StatsCollector getInstance() {
        return instance;
    }

    public void report() {
        reports++;
        AppLogger.info("StatsCollector", "report " + reports);
    }

    public void clear() {
        reports = 0;
    }
}
