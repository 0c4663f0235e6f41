/*
 * Wraps a LiveVideoActivity reference as a SpeedMonitor.SpeedDisplay and declares no methods of
 * its own.
 */
package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class ActivityHolder implements SpeedMonitor.SpeedDisplay
{
    public final LiveVideoActivity activity;

    public ActivityHolder(LiveVideoActivity activity)
    {
        this.activity = activity;
    }
}
