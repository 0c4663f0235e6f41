package core;

/**
 * Counts the reports of an ad; reset before each ad request.
 */
public class AdReporter {
    private static final AdReporter instance = new AdReporter();
    public int reports;

    public static AdReporter getInstance() {
        return instance;
    }

    public void reset() {
        reports = 0;
    }
}
