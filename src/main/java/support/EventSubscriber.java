package support;

import android.app.Activity;
import android.content.Context;

/**
 * The screen's subscriptions to the app's events, set up when it starts.
 */
public class EventSubscriber {
    private static final EventSubscriber instance = new EventSubscriber();
    public Context context;
    public Activity activity;

    public static EventSubscriber getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(Activity activity) {
        this.activity = activity;
    }
}
