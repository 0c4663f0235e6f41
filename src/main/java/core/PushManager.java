package core;

import android.content.Context;

/**
 * The push service of the screen: registered with the screen, started after it.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    public Context context;
    public boolean started;

    public static PushManager getInstance() {
        return instance;
    }

    public void register(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        started = context != null;
    }
}
