/*
 * Runnable that, when run, passes its activity to LiveVideoActivity.startBackgroundTask; it keeps
 * the activity reference for as long as the task is held.
 */
package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class LiveVideoTask implements Runnable {
	public final LiveVideoActivity activity;

	public LiveVideoTask(LiveVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		LiveVideoActivity.startBackgroundTask(this.activity);
	}
}
