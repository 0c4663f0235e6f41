/*
 * Wraps a Runnable so that a failure is logged together with the stack captured when the wrapper
 * was created, not only the stack of the running thread.
 */
package app.core;

import android.util.Log;

/**
 * 包装Runnable，捕获执行异常并连同创建时的调用栈一起输出
 */
public final class TrackedRunnable implements Runnable {

    public final Runnable task;
    public final String threadName;
    public final String originStack;

    public TrackedRunnable(Runnable asyncExecutable, String threadName) {
        this.task = asyncExecutable;
        this.threadName = threadName;
        originStack = Log.getStackTraceString(new RuntimeException("origin stacktrace"));
    }

    @Override
    public final void run() {
        // Only Exception is caught, and it is not rethrown; an Error still propagates.
        try {
            task.run();
        } catch(Exception e) {
            e.printStackTrace();
            Logger2.error("TrackerDr", "Thread:" + threadName + " exception\n" + originStack, e);
        }
    }
}
