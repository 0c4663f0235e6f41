/*
 * Keeps lists of the activity class names that are alive and of those destroyed, plus text stamps
 * of the last created and the last resumed activity, all filled by one lifecycle callback that the
 * constructor registers on the application. Tracking therefore starts as soon as an instance is
 * built. Each resume also checks the listener's header store and, once its headers hold
 * "device_id", writes them to shared preferences as JSON.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker {

    public Application application;
    public Context appContext;
    public ActivityListener listener;
    /**
     * Reads the list fields declared below only when a lifecycle event fires, which is after every
     * field initializer has run, so declaring it above them is harmless.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            String clsName = activity.getClass().getName();
            createdActivities.add(clsName);
            // The stamp is the class name with the current epoch milliseconds in parentheses, e.g.
            // "app.MainActivity(12345)"; each new creation overwrites it.
            createdActivityStamp = clsName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            String clsName = activity.getClass().getName();
            resumedActivityStamp = clsName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
            if (listener != null) {
                // The listener passed to the constructor must be a HeaderSaveListener; any other
                // ActivityListener makes this cast throw.
                HeaderStore store = ((HeaderSaveListener) listener).headerStore;
                // 请求头中已有 device_id 时，仅保存一次
                if (store != null && !store.headerSaved && store.headerSource.getHeaders() != null
                        && store.headerSource.getHeaders().containsKey("device_id")) {
                    Map<String, Object> headers = store.headerSource.getHeaders();
                    JSONObject object = new JSONObject();
                    // Each header is copied into the JSON object; a JSONException on one key is
                    // printed and only that key is dropped.
                    for (String key : headers.keySet()) {
                        try {
                            object.put(key, headers.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // apply() writes asynchronously; headerSaved is set right after, so later
                    // resumes skip this block even before the write lands.
                    store.prefs.edit().putString("header", object.toString()).apply();
                    store.headerSaved = true;
                }
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            String clsName = activity.getClass().getName();
            // remove(Object) drops only the first matching name, so with two live instances of one
            // class, one entry stays; the destroyed list keeps duplicates.
            createdActivities.remove(clsName);
            destroyedActivities.add(clsName);
        }

    };
    //记录所有创建但未销毁的Activity类名
    public List<String> createdActivities = new ArrayList<>();
    //记录已销毁的Activity类名
    public List<String> destroyedActivities = new ArrayList<>();
    public String createdActivityStamp;
    public String resumedActivityStamp;

    public interface ActivityListener {
    }

    public ActivityTracker(Context context, ActivityListener listener) {
        // The application context is cast to Application, which registering the lifecycle
        // callbacks requires.
        this.application = (Application) context.getApplicationContext();
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


}
