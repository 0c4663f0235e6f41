package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class ActivityHolder implements SpeedMonitor.SpeedDisplay
{
    public final LiveVideoActivity activity;

    /**
     * The activity in the foreground (set by ActivityLifecycleTracker), null when none is.
     */
    public static android.app.Activity currentActivity;

    public ActivityHolder(LiveVideoActivity activity)
    {
        this.activity = activity;
    }
}
