package com.belviza.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's open screens, in the order they were created.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<Activity>(activities);
    }
}
