package com.letv.core.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of the library's activities that are alive and knows which one is in front.
 */
public final class ActivityLifecycleTracker {

    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity resumedActivity;

    private ActivityLifecycleTracker() {
    }

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    public void onActivityCreated(Activity activity) {
        activities.add(activity);
    }

    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    public void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }
}
