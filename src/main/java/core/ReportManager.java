package core;

import android.content.Context;

/**
 * The screen's play reports: the page shown, loading ends and the ads reported.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    public String page = "";
    public int loadings;

    public static ReportManager getInstance() {
        return instance;
    }

    public static ReportManager getInstance(Context context) {
        return instance;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void report(String adId, boolean clicked) {
        Analytics.event("ad_report", adId + "|" + clicked);
    }

    public void onLoadingEnd() {
        loadings++;
    }

    public void flush() {
        Analytics.event("loading_count", page + "|" + loadings);
        loadings = 0;
    }

    public void release() {
        page = "";
    }
}
