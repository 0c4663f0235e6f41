/*
 * Wraps a ThreadPoolHolder task so the shared static threadCounter is incremented before the task
 * runs and decremented after it, logging the count each time.
 */
package app.core;

import android.util.Log;

/**
 * 运行任务并记录当前运行的线程数
 */
public class ThreadCountRunnable implements Runnable {
    public final ThreadPoolHolder task;

    /**
     * 创建新的线程计数任务
     *
     * @param task 任务
     */
    public ThreadCountRunnable(ThreadPoolHolder task) {
        this.task = task;
    }

    @Override
    public void run() {
        LogUtil.d("ThreadPlus", StringUtils.newBuilder("thread count: ").append(ThreadPoolHolder.threadCounter.incrementAndGet()).toString());
        try {
            this.task.run();
        } catch (Exception e) {
            // Exceptions are caught and logged so the decrement below still runs; Errors are not
            // caught here.
            Log.w("ThreadPlus", "Thread crashed!", e);
        }
        LogUtil.d("ThreadPlus", StringUtils.newBuilder("thread count: ").append(ThreadPoolHolder.threadCounter.decrementAndGet()).toString());
    }
}
