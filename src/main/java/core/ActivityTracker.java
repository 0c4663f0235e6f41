/*
 * Keeps one shared instance and a static weak reference to the latest activity passed in, plus a
 * count of track calls.
 */
package core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The screen in front, for the statistics of where the user is.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    public static WeakReference<Activity> current;
    public static int tracked;

    /**
     * The activity argument is ignored; every call returns the same instance.
     */
    public static ActivityTracker getInstance(Activity activity) {
        return instance;
    }

    public void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void track(Activity activity) {
        // A weak reference does not by itself keep a finished activity alive.
        current = new WeakReference<>(activity);
        // Only track counts; register replaces current without changing tracked.
        tracked++;
    }
}
