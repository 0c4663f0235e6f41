package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Sessions for the analytics: the first screen started begins a session, the last one stopped
 * ends it; the ended session is logged as an "app_session" event and the stored events are sent.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public int startedCount;
    /** Set when the last screen stopped: the next one started begins a new session. */
    public boolean sessionEnded;

    @Override
    public void onActivityStarted(Activity activity) {
        // The first session began at launch (Moneyball.init).
        if (startedCount++ == 0 && sessionEnded) {
            sessionEnded = false;
            SessionTracker.getInstance().session = new AppSession();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            final AppSession session = SessionTracker.getInstance().session;
            final long endTime = System.currentTimeMillis();
            sessionEnded = true;
            EventThreads.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", session.uid);
                    map.put("launch_time", session.launchTime);
                    map.put("active_delay", session.activeDelay);
                    map.put("duration", endTime - session.launchTime);
                    LogUploader.instance.log(CommonUtils.buildEvent("app_session", map));
                    LogUploader.instance.upload();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityHolder2.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (ActivityHolder2.currentActivity == activity) {
            ActivityHolder2.currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
