package app.core;

import android.content.Context;
import android.os.SystemClock;

/**
 * The run of one flow ad for the statistics: when it was asked for, shown and ended (uptime
 * millis, -1 for not yet), whether it was clicked and why it failed. reportEnd sends the run
 * (AdFlowReporter), which then starts the next one clean.
 */
public class AdReporter {
    public final String eventName;
    public AdInfo ad;
    public long requestTime = -1;
    public long showTime = -1;
    public long endTime = -1;
    public boolean clicked;
    public String failReason = "no";

    public AdReporter(String eventName) {
        this.eventName = eventName;
    }

    public void reportSuccess() {
        showTime = SystemClock.uptimeMillis();
    }

    public void reportFailure(String reason) {
        failReason = reason;
    }

    /**
     * The ad is gone: the run is sent, unless no ad was asked for.
     */
    public void reportEnd(Context context) {
        if (ad == null) {
            return;
        }
        endTime = SystemClock.uptimeMillis();
        new AdFlowReporter(this, context).execute();
    }
}
