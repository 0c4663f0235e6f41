package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * Each run starts a new LiveVideoLoadTask for the held activity, with no arguments.
 */
public class LiveVideoStartRunnable implements Runnable {
    public final LiveVideoActivity activity;

    public LiveVideoStartRunnable(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LiveVideoActivity activity = this.activity;
        new LiveVideoLoadTask(activity).execute(new Void[0]);
    }
}
