package core;

import android.app.Activity;

import java.util.List;

/**
 * The app's screens, the last one started on top.
 */
public class ActivityStack {
    public static Activity getTopActivity() {
        List<Activity> activities = com.belviza.base.ActivityStack.getInstance().getActivities();
        return activities == null || activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
