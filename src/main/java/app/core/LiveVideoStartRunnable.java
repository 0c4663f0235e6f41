package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * Each run starts the screen's background load (LiveVideoLoadTask: the screen's
 * initBackgroundData task) for the held activity, with no arguments.
 */
public class LiveVideoStartRunnable implements Runnable {
    public final LiveVideoActivity activity;

    public LiveVideoStartRunnable(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LiveVideoActivity activity = this.activity;
        LiveVideoActivity.startBackgroundTask(activity);
    }
}
