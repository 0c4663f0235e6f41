/*
 * Thread that calls initServices on the given activity once when it runs.
 */
package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class LiveVideoWorkerThread extends Thread 
{
	public final LiveVideoActivity activity;


	public LiveVideoWorkerThread(LiveVideoActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.initServices();
	}
}
