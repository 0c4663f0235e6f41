/*
 * Holds a fixed-size download thread pool in a static field and a map of download tasks keyed by
 * int. Each constructor call builds a new pool and replaces the static one. removeFinished keeps
 * only tasks whose running flag is set. removeTask takes a task out of AppHolder.executor when
 * that is set, and otherwise out of this class's pool.
 */
package app.core;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadTaskPool {

    public static volatile ThreadPoolExecutor executor;

	public DownloadTaskPool(int maxConcurrentDownloads){

		// Core and maximum sizes are equal, so at most maxConcurrentDownloads threads run. Further
		// tasks wait in a queue capped at 128, and once it is full the executor's default
		// rejection policy applies.
		executor = new ThreadPoolExecutor(
                maxConcurrentDownloads,
                maxConcurrentDownloads,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                new NamedThreadFactory("DownloadThreadPool-cpu-fixed", true)
			);
		// Lets even core threads exit after 60 seconds idle, so an idle pool keeps no threads
		// alive.
		executor.allowCoreThreadTimeOut(true);

	}
	public int taskCount = 0;

    // 任务列表
    public volatile SparseArray<DownloadTask> tasks = new SparseArray<DownloadTask>();

    public final synchronized void removeFinished() {
        // Copies the running tasks into a fresh array and then swaps the reference, so the loop
        // never removes entries from the array it is indexing.
        SparseArray<DownloadTask> newTasks = new SparseArray<DownloadTask>();
        final int len = tasks.size();
        for (int i = 0; i < len; i++) {
            final int key = tasks.keyAt(i);
            DownloadTask task = tasks.get(key);
            if (task.running.get()) {
                newTasks.put(key, task);
            }
        }

        tasks = newTasks;
    }

    /**
     * 从线程池中移除任务
     *
     * @param task 任务
     */
    public final void removeTask(DownloadTask task) {
    	try {
    		ThreadPoolExecutor poolExecutor;
    		// A non-null AppHolder.executor takes precedence; if it is not a ThreadPoolExecutor
    		// there is no remove to call, and the method returns without doing anything.
    		ExecutorService m = AppHolder.executor;
    		if (m != null) {
    			if (m instanceof ThreadPoolExecutor) {
    				poolExecutor = (ThreadPoolExecutor) m;
    			} else {
    				return;
    			}
    		} else {
    			poolExecutor = executor;
    		}
    		// remove only takes the task out of the work queue; a task that has already started
    		// keeps running.
    		poolExecutor.remove(task);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
}
