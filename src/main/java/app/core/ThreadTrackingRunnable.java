/*
 * Wraps a ThreadPoolTask so the shared ThreadPoolTask.threadCounter goes up before the task runs
 * and down after it, with each new value logged.
 */
package app.core;

import android.util.Log;

public class ThreadTrackingRunnable implements Runnable {
  public final ThreadPoolTask task;

  public ThreadTrackingRunnable(ThreadPoolTask task) {
    this.task = task;
  }

  @Override public void run() {
    LogUtil.d("ThreadPlus",
        StringUtils2.newBuilder("thread count: ").append(ThreadPoolTask.threadCounter.incrementAndGet())
            .toString());
    try {
      task.run();
    } catch (Exception e) {
      // Catching Exception lets the decrement below run after a failing task, which keeps the
      // count balanced.
      Log.w("ThreadPlus", "Thread crashed!", e);
    }
    LogUtil.d("ThreadPlus",
        StringUtils2.newBuilder("thread count: ").append(ThreadPoolTask.threadCounter.decrementAndGet())
            .toString());
  }
}
