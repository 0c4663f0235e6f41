package app.core;

import android.app.Activity;

/**
 * Holds a strong reference to the given Activity for its own lifetime.
 */
public class ActivityHolder2 {
    public Activity activity;

    /**
     * The activity in the foreground (set by ActivityLifecycleTracker), null when none is.
     */
    public static Activity currentActivity;

    public ActivityHolder2(Activity activity) {
        this.activity = activity;
    }
}
